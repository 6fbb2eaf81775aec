/*
 * Renames one player's view of a cached hologram line, using the 1.11 server classes.
 * setArmorStandName asks CacheManager for the line tied to the player and entity. It then sets the
 * custom name on the underlying armor stand and hands a metadata packet to sendPacket, which
 * writes it to that player's connection. The crates array is the only private static state and is
 * reached through its getter and setter.
 */
package me.PM2.HologramPackets.v1_11_R1;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_11_R1.EntityArmorStand;
import net.minecraft.server.v1_11_R1.EntityPlayer;
import net.minecraft.server.v1_11_R1.Packet;
import net.minecraft.server.v1_11_R1.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_11_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

	private static MonthlyCrate[] crates = null;

	static{
		if(getCrates() != null)
			setCrates(null);
	}

	/**
	 * These are public and mutable, so a change here is seen by every later reader of the class.
	 */
	public static double lineSpacing = 0.245;
	public static double hologramHeight = 1.9;
	public static double viewDistance = 16;
	
	/**
	 * The packet arrives as Object and is cast to Packet, so any other argument fails with a
	 * ClassCastException.
	 */
	public static void sendPacket(Player player, Object packet) {
		EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
		PlayerConnection connection = entityPlayer.playerConnection;
		connection.sendPacket((Packet<?>) packet);
	}
	
	public static void setArmorStandName(Player player, Entity entity, String name) {
		MonthlyCrate[] crates = getCrates();
		LivingEntity line = CacheManager.getLine(player, entity);
		// This stops only when both the crate array and the looked-up line are null. In every
		// other case the line is cast to CraftArmorStand below.
		if(crates == null && line == null) {
			return;
		}
		EntityArmorStand stand = ((CraftArmorStand) line).getHandle();
		stand.setCustomName(name);
		// The metadata packet carries the stand's id and data watcher and goes only to this
		// player's connection.
		sendPacket(player, new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false));
	}

	public static void setCrates(MonthlyCrate[] crates) {
		Util.crates = crates;
	}

	public static MonthlyCrate[] getCrates() {
		return crates;
	}

}
