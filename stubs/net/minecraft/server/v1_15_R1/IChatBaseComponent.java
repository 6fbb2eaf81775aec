// Stand-in (compile only) for net.minecraft.server.v1_15_R1.IChatBaseComponent (Minecraft server internals).
package net.minecraft.server.v1_15_R1;

public interface IChatBaseComponent {
}
