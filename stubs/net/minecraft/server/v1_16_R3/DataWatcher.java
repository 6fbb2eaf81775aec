// Stand-in (compile only) for net.minecraft.server.v1_16_R3.DataWatcher (Minecraft server internals).
package net.minecraft.server.v1_16_R3;

public class DataWatcher { }
