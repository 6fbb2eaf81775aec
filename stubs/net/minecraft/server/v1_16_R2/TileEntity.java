// Stand-in (compile only) for net.minecraft.server.v1_16_R2.TileEntity (Minecraft server internals).
package net.minecraft.server.v1_16_R2;

public class TileEntity { }
