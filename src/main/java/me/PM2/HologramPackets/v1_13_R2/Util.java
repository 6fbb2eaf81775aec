/*
 * Static helpers for holograms in this server version. They hold fixed spacing, height and
 * view-distance values, write packets straight to a player's connection, and rename a cached
 * armor-stand line for one viewer. A crate array held here is set to a one-element array at class
 * load. Whether it is null decides both showHologram's early return and the crate update in
 * SkullUpdateTask.
 */
package me.PM2.HologramPackets.v1_13_R2;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_13_R2.EntityArmorStand;
import net.minecraft.server.v1_13_R2.Packet;
import net.minecraft.server.v1_13_R2.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_13_R2.util.CraftChatMessage;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    public static double lineSpacing;
    public static double lineHeight;
    public static double viewDistance;
    /**
     * Only read through getCrates; null or non-null changes the flow of showHologram and
     * SkullUpdateTask.run.
     */
    private static MonthlyCrate[] crates;
    
    static {
        // These values are public and not final, so other code may change them after this block
        // runs.
        Util.lineSpacing = 0.245;
        setCrates(new MonthlyCrate[1]);
        Util.lineHeight = 1.9;
        Util.viewDistance = 16.0;
    }
    
    /**
     * Both casts are checked only at run time: the player must be a CraftPlayer and the object an
     * NMS Packet, or ClassCastException is thrown.
     */
    public static void sendPacket(final Player player, final Object o) {
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet<?>)o);
    }
    
    /**
     * Gets the armor stand that CacheManager keeps for this player and entity, sets its custom
     * name from s, and sends its metadata to this player only.
     */
    public static void showHologram(final Player player, final Entity entity, final String s) {
        final MonthlyCrate[] crates = getCrates();
        final LivingEntity line = CacheManager.getLine(player, entity);
        // The missing line is only skipped while a crate array is set
        if (crates != null && line == null) {
            return;
        }
        // CacheManager must hold an armor stand for this line, since the cast fails for any other
        // living entity.
        final EntityArmorStand entityArmorStand = ((CraftArmorStand)line).getHandle();
        // The text is plain text; its colour codes become the component's styles.
        entityArmorStand.setCustomName(CraftChatMessage.fromStringOrNull(s));
        // With false, the packet carries only the data watcher's changed entries, which include
        // the custom name just set.
        sendPacket(player, new PacketPlayOutEntityMetadata(entityArmorStand.getId(), entityArmorStand.getDataWatcher(), false));
    }
    
    public static void setCrates(final MonthlyCrate[] crates) {
        Util.crates = crates;
    }
    
    public static MonthlyCrate[] getCrates() {
        return Util.crates;
    }
}
