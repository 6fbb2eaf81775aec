/*
 * Detaches a player's Netty pipeline handler, which is registered under the player's name, for the
 * 1.10 server classes. The inject method has no body, and uninject does the work. uninject reaches
 * the channel through the CraftPlayer handle and queues the removal on the channel's event loop.
 * Only when the static string array is non-null does it go on to read the crate state and write it
 * back.
 */
package me.PM2.HologramPackets.v1_10_R1.connection;

import java.util.concurrent.Callable;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.server.v1_10_R1.EntityPlayer;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

	private static String[] stringCache = null;
	
	static {
		if(getStringCache() != null)
			setStringCache(new String[3]);
	}
	
	public static void inject(Player player) {}
	
	public static void uninject(Player player) {
		EntityPlayer craftPlayer = ((CraftPlayer)player).getHandle();
		@SuppressWarnings("deprecation")
		Channel channel = craftPlayer.playerConnection.networkManager.channel;
		String[] stringCache = getStringCache();
		// The removal runs on the channel's own event loop, so uninject returns before the handler
		// is actually gone.
		channel.eventLoop().submit(new Callable<Object>() {
			
			public Object call() throws Exception {
				channel.pipeline().remove(player.getName());
				return null;
			}
			
		});
		// The array is still null after class load, so this returns here unless setStringCache was
		// given a non-null array.
		if(stringCache == null)
			return;
		boolean state = MonthlyCrate.getState();
		MonthlyCrate.setState(state);
	}

	public static void setStringCache(String[] stringCache) {
		PacketReader.stringCache = stringCache;
	}

	public static String[] getStringCache() {
		return stringCache;
	}
	
}
