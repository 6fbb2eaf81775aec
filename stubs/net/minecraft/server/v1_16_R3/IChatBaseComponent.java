// Stand-in (compile only) for net.minecraft.server.v1_16_R3.IChatBaseComponent (Minecraft server internals).
package net.minecraft.server.v1_16_R3;

public interface IChatBaseComponent {
}
