// Stand-in (compile only) for net.minecraft.server.v1_13_R2.IChatBaseComponent (Minecraft server internals).
package net.minecraft.server.v1_13_R2;

public interface IChatBaseComponent {
}
