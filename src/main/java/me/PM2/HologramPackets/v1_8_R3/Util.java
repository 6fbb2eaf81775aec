/*
 * Holds this version's hologram settings and renames cached hologram lines for a single viewer.
 * applyEntityName looks up the armor stand that CacheManager keeps for the player and entity, sets
 * its name on the server-side handle, then sends a metadata packet through the player's connection
 * so that client shows the change. A ready flag, false at class load, gates renaming through
 * isBlocked.
 */
package me.PM2.HologramPackets.v1_8_R3;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Util
{
	public static double yOffset;
	public static double height;
	public static double range;
	private static boolean ready;

	static {
		Util.yOffset = 0.245;
		Util.height = 1.9;
		setReady(false);
		Util.range = 16.0;
	}


	public static void sendPacket(Player p, Object packet
	) {
		((CraftPlayer)p).getHandle().playerConnection.sendPacket((Packet) packet);
	}

	public static void applyEntityName(Player p, Entity entity, String name) {
		// The cached line must be an armor stand, otherwise the cast throws ClassCastException.
		final CraftArmorStand line = (CraftArmorStand)CacheManager.getLine(p, entity);
		if (!Util.isBlocked() || line != null) {
			final EntityArmorStand es = line.getHandle();
			// Setting the name only changes the server-side entity; the following packet is what
			// makes the client show it.
			es.setCustomName(name);
			// The packet goes only to p, so other players viewing the same line keep the old name.
			sendPacket(p, new PacketPlayOutEntityMetadata(es.getId(), es.getDataWatcher(), false));
		}
	}

	public static void setReady(final boolean pIsReady) {
		Util.ready = pIsReady;
	}

	public static boolean isReady() {
		return Util.ready;
	}

	/**
	 * Blocked is simply not ready, so it stays true until setReady(true) is called.
	 */
	public static boolean isBlocked() {
		return !isReady();
	}
}
