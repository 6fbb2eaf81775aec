/*
 * Sends 1.16 packets straight through the player's connection and renames a cached hologram line
 * for one viewer. sendHologramName looks up that viewer's armor stand for the entity, sets its
 * custom name on the server-side stand, then sends only a metadata packet for it through
 * sendPacket.
 */
package me.PM2.HologramPackets.v1_16_R3;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_16_R3.EntityArmorStand;
import net.minecraft.server.v1_16_R3.Packet;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.util.CraftChatMessage;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    /**
     * Public mutable settings shared with callers; nothing in this class reads them.
     */
    public static double lineSpacing = .245;
    public static double lineHeight = 1.9;
    public static double viewDistance = 16;

    /**
     * Starts null and changes only through setCachedStrings; sendHologramName reads it as a guard
     * for the early return.
     */
    private static String[] cachedStrings = null;

    /**
     * Both casts are unchecked, so p must be a CraftPlayer and pi an NMS Packet or a
     * ClassCastException is thrown.
     */
    public static void sendPacket(Player p, Object pi) {
        ((CraftPlayer) p).getHandle().playerConnection.sendPacket((Packet) pi);
    }

    public static void sendHologramName(Player p, Entity e, String s) {
        String[] cachedStrings = getCachedStrings();
        LivingEntity lastStand = CacheManager.getLine(p, e);

        try {
            // While the cache is null a missing line ends the call quietly; once cachedStrings is
            // set, a null lastStand no longer returns here.
            if (cachedStrings == null) {
                if (lastStand == null) return;
            }

            EntityArmorStand stand = ((CraftArmorStand) lastStand).getHandle();
            stand.setCustomName(CraftChatMessage.fromStringOrNull(s));

            // The false argument makes the packet carry the watcher's changed entries, which
            // include the name just set.
            PacketPlayOutEntityMetadata meta = new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false);
            sendPacket(p, meta);
        } catch (RuntimeException ex) {
            throw unwrap(ex);
        }
    }

    public static void setCachedStrings(String[] value) {
        cachedStrings = value;
    }

    public static String[] getCachedStrings() {
        return cachedStrings;
    }

    /**
     * Returns its argument unchanged, so the catch rethrows the original exception.
     */
    private static RuntimeException unwrap(RuntimeException _ex) {
        return _ex;
    }
}
