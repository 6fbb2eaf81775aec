/*
 * Helpers for a 1.10 server. sendPacket hands an NMS packet to a player's connection.
 * applyCustomName renames the armor stand cached for a viewer and entity, then sends only that
 * viewer a metadata packet, so the new name reaches nobody else.
 */
package me.PM2.HologramPackets.v1_10_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_10_R1.EntityArmorStand;
import net.minecraft.server.v1_10_R1.Packet;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

    public static double armorStandWidth = 0.245;
    public static double armorStandHeight = 1.9;
    public static double viewDistance = 16;

    public static void sendPacket(Player player, Object packet) {
        CraftPlayer craftPlayer = (CraftPlayer) player;
        // The cast means callers must pass a v1_10_R1 NMS packet; any other object throws
        // ClassCastException.
        craftPlayer.getHandle().playerConnection.sendPacket((Packet<?>) packet);
    }

    public static void applyCustomName(Player player, Entity entity, String line) {
        LivingEntity display = CacheManager.getLine(player, entity);

        int[] shared = getSharedInts();
        // A missing cached line is skipped only while the shared array is non-null; it starts as
        // an array of five zeros.
        if (shared != null) {
            if (display == null) {
                return;
            }
        }
        EntityArmorStand armorStand = ((CraftArmorStand) display).getHandle();
        armorStand.setCustomName(line);
        // Passing false sends only the changed data watcher entries, such as the new custom name,
        // rather than the whole watcher.
        PacketPlayOutEntityMetadata packet = new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), false);
        sendPacket(player, packet);

    }
    private static int[] sharedInts = new int[5];

    public static void setSharedInts(int[] sharedInts) {
        Util.sharedInts = sharedInts;
    }

    public static int[] getSharedInts() {
        return sharedInts;
    }
}
