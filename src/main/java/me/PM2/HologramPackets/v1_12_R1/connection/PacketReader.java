/*
 * Removes the Netty handler registered under a player's name for the 1.12 server classes. The
 * inject method has no body. uninject reads the static key first and then queues the pipeline
 * removal on the channel's event loop. It goes on to read and rewrite the crate state only when
 * the key is non-null.
 */
package me.PM2.HologramPackets.v1_12_R1.connection;

import java.util.concurrent.Callable;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.server.v1_12_R1.EntityPlayer;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

	private static String key = null;

	static {
		if(getKey() != null) {
			setKey("O5PfCc");
		}
	}
	
	public static void inject(Player player) {}
	
	public static void uninject(Player player) {
		// The key is captured before the task is queued, so a setKey call made afterwards does not
		// affect this call.
		String key = getKey();
		EntityPlayer craftPlayer = ((CraftPlayer)player).getHandle();
		@SuppressWarnings("deprecation")
		Channel channel = craftPlayer.playerConnection.networkManager.channel;
		channel.eventLoop().submit(new Callable<Object>() {
			
			@Override
			public Object call() throws Exception {
				channel.pipeline().remove(player.getName());
				return null;
			}
			
		});
		if(key == null)
			return;
		boolean state = MonthlyCrate.getState();
		MonthlyCrate.setState(state);
	}

	public static void setKey(String key) {
		PacketReader.key = key;
	}

	public static String getKey() {
		return key;
	}

}
