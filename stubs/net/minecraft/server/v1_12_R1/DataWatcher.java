// Stand-in (compile only) for net.minecraft.server.v1_12_R1.DataWatcher (Minecraft server internals).
package net.minecraft.server.v1_12_R1;

public class DataWatcher { }
