/*
 * Removes a player's Netty handler, named after the player, from their connection pipeline; inject
 * has an empty body. The guard array is set once at class load and, while it stays non-null,
 * uninject returns right after queuing the removal.
 */
package me.PM2.HologramPackets.v1_16_R3.connection;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader{
	private static int[] guardState;

	static {
		if (getGuardState() == null) {
			setGuardState(new int[1]);
		}
	}

	public static void inject(Player player) {
	}
	
	public static void uninject(Player player) {
		Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
		int[] cachedState = getGuardState();
		boolean flag;

		try {
			// submit queues the removal on the channel's event loop, so it runs later on that
			// thread and uninject returns before it completes.
			channel.eventLoop().submit(() -> {
				channel.pipeline().remove(player.getName());
				return null;
			});
			// Only when the guard has been set to null is the MonthlyCrate flag read and written
			// back unchanged.
			if (cachedState != null) return;
			flag = MonthlyCrate.getGuardFlag();
		} catch (RuntimeException e) {
			throw unwrap(e);
		}
		MonthlyCrate.setGuardFlag(flag);
	}

	public static void setGuardState(int[] cache) {guardState = cache;}
	public static int[] getGuardState() {return guardState;}

	private static RuntimeException unwrap(RuntimeException _ex) {
		return _ex;
	}
}
