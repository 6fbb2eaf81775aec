/*
 * Static helpers for holograms in this server version. They hold fixed line spacing, height and
 * view distance, write NMS packets to a player's connection, and rename a cached armor-stand line
 * for one viewer. A static mode, set to 113 at class load, feeds computeModeCode. That code
 * decides showHologram's early return and the crate update in SkullUpdateTask.
 */
package me.PM2.HologramPackets.v1_14_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_14_R1.EntityArmorStand;
import net.minecraft.server.v1_14_R1.Packet;
import net.minecraft.server.v1_14_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_14_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_14_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_14_R1.util.CraftChatMessage;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    public static double lineSpacing;
    public static double lineHeight;
    public static double viewDistance;
    /**
     * Read only through getMode and computeModeCode; zero and non-zero lead to different paths.
     */
    private static int mode;
    
    static {
        Util.lineSpacing = 0.245;
        setMode(113);
        Util.lineHeight = 1.9;
        Util.viewDistance = 16.0;
    }
    
    /**
     * The player must be a CraftPlayer and the object an NMS Packet, or a cast throws
     * ClassCastException.
     */
    public static void sendPacket(final Player player, final Object o) {
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet<?>)o);
    }
    
    public static void showHologram(final Player player, final Entity entity, final String s) {
        // With mode at 113 this is zero, so a missing line returns quietly here.
        final int computeModeCode = computeModeCode();
        final LivingEntity line = CacheManager.getLine(player, entity);
        // The missing line is only skipped while the mode code is zero
        if (computeModeCode == 0 && line == null) {
            return;
        }
        // The cached line must be an armor stand, or this cast fails.
        final EntityArmorStand entityArmorStand = ((CraftArmorStand)line).getHandle();
        // The text is plain text; its colour codes become the component's styles.
        entityArmorStand.setCustomName(CraftChatMessage.fromStringOrNull(s));
        // False makes the packet carry only changed data-watcher entries, such as the new name.
        sendPacket(player, new PacketPlayOutEntityMetadata(entityArmorStand.getId(), entityArmorStand.getDataWatcher(), false));
    }
    
    public static void setMode(final int mode) {
        Util.mode = mode;
    }
    
    public static int getMode() {
        return Util.mode;
    }
    
    /**
     * Yields zero for any non-zero mode and a non-zero value only when mode is zero.
     */
    public static int computeModeCode() {
        int n = 0;
        if (getMode() == 0) {
            n ^= 0x5D;
        }
        return n;
    }
}
