// Stand-in for Minecraft 1.20.1 server internals (net.minecraft.network.protocol.Packet, Spigot names): a packet sent to a client.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
