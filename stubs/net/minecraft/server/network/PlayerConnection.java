// Stand-in for Minecraft 1.20.1 server internals (net.minecraft.server.network.PlayerConnection, Spigot names): records what is sent to the player.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;

/**
 * Packets are only recorded in the list, never sent to a client as the game does.
 */
public class PlayerConnection {
    /** Packets (and, from the player's Bukkit side, particles and block changes) sent since the console last asked. */
    public final List<Object> sent = new ArrayList<>();

    /** sendPacket */
    public void a(final Packet<?> packet) { sent.add(packet); }
}
