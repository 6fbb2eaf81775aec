/*
 * Holds public height and distance values and packet helpers for 1.9 armor-stand name lines.
 * sendPacket passes a packet to the player's connection as a raw Packet. applyCustomName fetches
 * the line cached for a player and entity and renames its armor stand. It then sends a metadata
 * packet so only that player sees the change.
 */
package me.PM2.HologramPackets.v1_9_R2;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_9_R2.EntityArmorStand;
import net.minecraft.server.v1_9_R2.Packet;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

     public static double lineHeight = 0.245D;
     public static double standHeight = 1.9D;
     public static double viewDistance = 16.0D;

     public static void sendPacket(Player player, Object packet) {
          ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet)packet);
     }

     public static void applyCustomName(Player player, Entity e, String name) {
          LivingEntity line = CacheManager.getLine(player, e);
          // A missing line means the player has no stand for this entity, so nothing is sent.
          if(line == null) {
             return;
          } else {
             EntityArmorStand stand = ((CraftArmorStand)line).getHandle();
             // The name is set on the server-side stand first, so the metadata packet built next
             // carries it.
             stand.setCustomName(name);
             sendPacket(player, new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false));
          }
     }
}
