/*
 * Detaches a Netty handler registered under the player's name from that player's connection
 * pipeline; the quit hook does nothing.
 */
package me.PM2.HologramPackets.v1_9_R1.connection;

import io.netty.channel.Channel;

import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

    public static void handlePlayerQuit(Player player) {
        // Nothing
    }

    public static void removePacketHandler(Player p) {
        Channel channel = ((CraftPlayer) p).getHandle().playerConnection.networkManager.channel;
        // The pipeline change is submitted to the channel's event loop instead of running on the
        // caller's thread.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(p.getName());
            return null;
        });
    }

}
