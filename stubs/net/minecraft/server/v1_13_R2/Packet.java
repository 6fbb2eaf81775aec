// Stand-in (compile only) for net.minecraft.server.v1_13_R2.Packet (Minecraft server internals).
package net.minecraft.server.v1_13_R2;

public interface Packet<T> { }
