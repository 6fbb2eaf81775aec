// Stand-in (compile only) for net.minecraft.network.chat.IChatBaseComponent (Minecraft server internals of v1_17_R1 to v1_19_R3).
package net.minecraft.network.chat;

public interface IChatBaseComponent {
}
