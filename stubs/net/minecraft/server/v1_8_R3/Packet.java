// Stand-in (compile only) for net.minecraft.server.v1_8_R3.Packet (Minecraft server internals).
package net.minecraft.server.v1_8_R3;

public interface Packet<T> { }
