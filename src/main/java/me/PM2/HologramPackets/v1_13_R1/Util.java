/*
 * Updates the name of a cached hologram line for one player, using the 1.13 server classes.
 * setArmorStandName finds the line through CacheManager and converts the plain name into a chat
 * component. It sets that component on the armor stand and sends a metadata packet through
 * sendPacket. The enabled flag is the only private state, and isDisabled is simply its inverse.
 */
package me.PM2.HologramPackets.v1_13_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_13_R1.EntityArmorStand;
import net.minecraft.server.v1_13_R1.EntityPlayer;
import net.minecraft.server.v1_13_R1.Packet;
import net.minecraft.server.v1_13_R1.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_13_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_13_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_13_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_13_R1.util.CraftChatMessage;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

	private static boolean enabled = false;

	static{
		// The field is false when the class loads, so this block sets enabled to true.
		if(!isEnabled())
			setEnabled(true);
	}

	public static double lineSpacing = 0.245;
	public static double hologramHeight = 1.9;
	public static double viewDistance = 16;
	
	public static void sendPacket(Player player, Object packet) {
		EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
		PlayerConnection connection = entityPlayer.playerConnection;
		connection.sendPacket((Packet<?>) packet);
	}

	public static void setArmorStandName(Player player, Entity entity, String name) {
		boolean disabled = isDisabled();
		LivingEntity line = CacheManager.getLine(player, entity);
		// Because the flag is true after load, disabled is false unless setEnabled(false) has been
		// called. In that case the method returns whenever no line is cached.
		if(!disabled && line == null) {
			return;
		}
		EntityArmorStand stand = ((CraftArmorStand) line).getHandle();
		// The name is plain text; its colour codes become the component's styles.
		stand.setCustomName(CraftChatMessage.fromStringOrNull(name));
		sendPacket(player, new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false));
	}

	public static void setEnabled(boolean enabled) {
		Util.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled() {
		return !isEnabled();
	}
	
}
