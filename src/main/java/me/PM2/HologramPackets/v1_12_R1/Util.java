/*
 * Renames one player's view of a cached hologram line for the 1.12 server classes.
 * setArmorStandName looks up the line for the player and entity through CacheManager and sets the
 * name on the armor stand behind it. It then sends a metadata packet through sendPacket to that
 * player's connection alone. idCache is the one private static field and is reached only through
 * its getter and setter.
 */
package me.PM2.HologramPackets.v1_12_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_12_R1.EntityArmorStand;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

	private static int[] idCache = null;

	static{
		if(getIdCache() != null)
			setIdCache(null);
	}

	public static double lineSpacing = 0.245;
	public static double hologramHeight = 1.9;
	public static double viewDistance = 16;
	
	/**
	 * Goes from the Bukkit player to its server-side handle and then its connection. The Object
	 * argument must be a Packet, or the cast fails.
	 */
	public static void sendPacket(Player player, Object packet) {
		EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
		PlayerConnection connection = entityPlayer.playerConnection;
		connection.sendPacket((Packet<?>) packet);
	}
	
	public static void setArmorStandName(Player player, Entity entity, String name) {
		int[] idCache = getIdCache();
		LivingEntity line = CacheManager.getLine(player, entity);
		// This returns early only when idCache and the cached line are both null.
		if(idCache == null && line == null) {
			return;
		}
		// Only a CraftArmorStand works here, because the cast is needed to reach the server-side
		// stand that holds the custom name.
		EntityArmorStand stand = ((CraftArmorStand) line).getHandle();
		stand.setCustomName(name);
		sendPacket(player, new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false));
	}

	public static void setIdCache(int[] idCache) {
		Util.idCache = idCache;
	}

	public static int[] getIdCache() {
		return idCache;
	}

}
