/*
 * Static helpers for holograms in this server version. They hold fixed spacing, height and view
 * distance, send NMS packets to one player's connection, and rename a cached armor-stand line for
 * one viewer. A static string array, given three empty slots at class load, decides whether
 * showHologram skips a missing line. It also decides whether SkullUpdateTask updates the crate
 * state.
 */
package me.PM2.HologramPackets.v1_15_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_15_R1.EntityArmorStand;
import net.minecraft.server.v1_15_R1.Packet;
import net.minecraft.server.v1_15_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_15_R1.util.CraftChatMessage;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    public static double lineSpacing;
    public static double lineHeight;
    public static double viewDistance;
    /**
     * Only read through getLines; its contents are not read in this class, only whether it is
     * null.
     */
    private static String[] lines;
    
    static {
        Util.lineSpacing = 0.245;
        setLines(new String[3]);
        Util.lineHeight = 1.9;
        Util.viewDistance = 16.0;
    }
    
    /**
     * A non-CraftPlayer player or a non-Packet object makes a cast throw ClassCastException.
     */
    public static void sendPacket(final Player player, final Object o) {
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet<?>)o);
    }
    
    public static void showHologram(final Player player, final Entity entity, final String s) {
        final LivingEntity line = CacheManager.getLine(player, entity);
        final String[] lines = getLines();
        // With the array set at class load, a missing cached line makes this method return without
        // sending anything.
        if (lines != null && line == null) {
            return;
        }
        // The cached line must be an armor stand, or this cast throws.
        final EntityArmorStand entityArmorStand = ((CraftArmorStand)line).getHandle();
        // The text is plain text; its colour codes become the component's styles.
        entityArmorStand.setCustomName(CraftChatMessage.fromStringOrNull(s));
        // False limits the packet to changed data-watcher entries, which include the name just
        // set.
        sendPacket(player, new PacketPlayOutEntityMetadata(entityArmorStand.getId(), entityArmorStand.getDataWatcher(), false));
    }
    
    public static void setLines(final String[] lines) {
        Util.lines = lines;
    }
    
    public static String[] getLines() {
        return Util.lines;
    }
}
