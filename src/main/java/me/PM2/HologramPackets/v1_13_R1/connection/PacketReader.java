/*
 * Removes a player's name-keyed Netty handler from the 1.13 server connection, and inject is
 * empty. uninject captures the static code and queues the pipeline removal on the channel's event
 * loop. When the code is non-zero, it also reads the crate status and passes it to setState.
 * checkCode maps the current code to one of two fixed values.
 */
package me.PM2.HologramPackets.v1_13_R1.connection;

import java.util.concurrent.Callable;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.server.v1_13_R1.EntityPlayer;

import org.bukkit.craftbukkit.v1_13_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

	private static int code = 0;

	static {
		if(getCode() != 0) {
			setCode(94);
		}
	}

	public static void inject(Player player) {}

	public static void uninject(Player player) {
		// The code is read before the removal is queued, so the branch below uses the value held
		// at entry.
		int code = getCode();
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
		if(code == 0)
			return;
		boolean status = MonthlyCrate.getStatus();
		MonthlyCrate.setState(status);
	}

	public static void setCode(int code) {
		PacketReader.code = code;
	}

	public static int getCode() {
		return code;
	}

	public static int checkCode() {
		// This returns 59 when the code is 0, as it is after class load, and returns 0 for any
		// other code.
		return getCode() == 0 ? 59 : 0;
	}

}
