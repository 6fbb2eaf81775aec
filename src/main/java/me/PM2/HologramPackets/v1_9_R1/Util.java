/*
 * Holds public height and distance values and packet helpers for 1.9 armor-stand name lines.
 * sendPacket hands a packet to the player's connection. applyCustomName looks up the cached line
 * for a player and entity, renames its armor stand, and sends a metadata packet so that player's
 * client shows the new name.
 */
package me.PM2.HologramPackets.v1_9_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_9_R1.EntityArmorStand;
import net.minecraft.server.v1_9_R1.Packet;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_9_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

	public static double lineHeight = 0.245D;
	public static double standHeight = 1.9D;
	public static double viewDistance = 16.0D;

	public static void sendPacket(Player player, Object packet) {
		((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet<?>) packet);
	}

	public static void applyCustomName(Player player, Entity e, String name) {
		LivingEntity line = CacheManager.getLine(player,e);
		// Without a cached line there is nothing to rename, so no packet is sent.
		if(line == null) return;

		EntityArmorStand stand = ((CraftArmorStand) line).getHandle();
		stand.setCustomName(name);

		sendPacket(player, new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false));
	}
	
}
