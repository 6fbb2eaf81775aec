// Stand-in (compile only) for net.minecraft.server.v1_16_R3.TileEntity (Minecraft server internals).
package net.minecraft.server.v1_16_R3;

public class TileEntity { }
