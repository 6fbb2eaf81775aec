// Stand-in (compile only) for net.minecraft.server.v1_9_R2.DataWatcher (Minecraft server internals).
package net.minecraft.server.v1_9_R2;

public class DataWatcher { }
