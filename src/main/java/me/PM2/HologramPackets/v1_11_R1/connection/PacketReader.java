/*
 * Detaches a player's name-keyed Netty handler from the 1.11 server connection. The inject method
 * is empty. The disabled flag starts false and is the only shared state. uninject reads the flag
 * through isEnabled before it queues the removal, and it reads and rewrites the crate state only
 * when the flag is set.
 */
package me.PM2.HologramPackets.v1_11_R1.connection;

import java.util.concurrent.Callable;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.server.v1_11_R1.EntityPlayer;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

	private static boolean disabled = false;
	
	static {
		if(!isEnabled()) {
			setDisabled(true);
		}
	}
	
	public static void inject(Player player) {}
	
	public static void uninject(Player player) {
		EntityPlayer craftPlayer = ((CraftPlayer)player).getHandle();
		@SuppressWarnings("deprecation")
		Channel channel = craftPlayer.playerConnection.networkManager.channel;
		// The flag is read before the task is queued, so a later setDisabled call does not change
		// this call's path.
		boolean enabled = isEnabled();
		// The removal is queued on the channel's event loop rather than run inline, so it happens
		// on the thread that owns the pipeline.
		channel.eventLoop().submit(new Callable<Object>() {
			
			@Override
			public Object call() throws Exception {
				channel.pipeline().remove(player.getName());
				return null;
			}
			
		});
		if(enabled)
			return;
		boolean state = MonthlyCrate.getState();
		MonthlyCrate.setState(state);
	}

	public static void setDisabled(boolean disabled) {
		PacketReader.disabled = disabled;
	}

	public static boolean isDisabled() {
		return disabled;
	}
	
	public static boolean isEnabled() {
		return !isDisabled();
	}
	
}
