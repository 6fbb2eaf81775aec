/*
 * Holds a shared static MonthlyCrate array and removes a player's named handler from that player's
 * Netty connection pipeline; the array gets two empty slots at class load.
 */
package me.PM2.HologramPackets.v1_9_R2.connection;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

	private static MonthlyCrate[] crates;

	static {
		// At class load the field is still null, so this always installs the two-slot array.
		if (getCrates() == null) {
			setCrates(new MonthlyCrate[2]);
		}
	}
	
	public PacketReader() {}
	
	public static void addPlayer(Player player) {}

	public static void removePlayer(Player player) {
		MonthlyCrate[] current = getCrates();
		final Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
		// Removal is queued on the connection's event loop, so it runs later on that channel's I/O
		// thread.
		channel.eventLoop().submit(() -> {
			// The handler is looked up by the player's name.
			channel.pipeline().remove(player.getName());
			return null;
		});
		// The flag is only carried over when no crate array has been set up
		if (current != null) {
			return;
		}
		boolean debug = MonthlyCrate.isDebug();
		MonthlyCrate.setDebug(debug);
	}

    /**
     * Passing null here makes removePlayer go on to re-apply the debug flag.
     */
    public static void setCrates(MonthlyCrate[] crates) {
        PacketReader.crates = crates;
    }

    public static MonthlyCrate[] getCrates() {
        return crates;
    }
}
