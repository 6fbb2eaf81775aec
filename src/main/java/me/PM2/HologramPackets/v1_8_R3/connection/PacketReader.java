/*
 * Detaches a Netty handler registered under the player's name from that player's connection
 * pipeline; the quit hook does nothing.
 */
package me.PM2.HologramPackets.v1_8_R3.connection;

import io.netty.channel.Channel;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

	public static void handlePlayerQuit(Player player) {
		// Nothing
	}

	public static void removePacketHandler(Player player) {
		Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
		// Removal is queued on the channel's own event loop rather than done on the calling
		// thread.
		channel.eventLoop().submit(() -> {
			channel.pipeline().remove(player.getName());
			return null;
		});
	}

}
