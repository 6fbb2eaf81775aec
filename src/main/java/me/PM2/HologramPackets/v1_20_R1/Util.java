/*
 * Holds this version's hologram settings and a counter, and sends packets by a direct call on the
 * player handle's field c. getStatusCode depends only on the counter.
 */
package me.PM2.HologramPackets.v1_20_R1;

import net.minecraft.network.protocol.Packet;

import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Util
{
    public static double yOffset;
    public static double height;
    public static double range;
    private static int count;

    static {
        Util.yOffset = 0.245;
        Util.height = 1.9;
        Util.range = 16.0;
        // Starting at zero means getStatusCode returns 123 until the count is set to anything
        // else.
        setCount(0);
    }

    /**
     * The argument is cast to Packet, so a non-Packet object throws ClassCastException to the
     * caller instead of being caught.
     */
    public static void sendPacket(Player p, Object packet) {
        ((CraftPlayer)p).getHandle().c.a((Packet)packet);
    }

    public static void applyEntityName(Player p, Entity entity, String name) {
    }

    public static void setCount(int count) {
        Util.count = count;
    }

    public static int getCount() {
        return Util.count;
    }

    public static int getStatusCode() {
        final int c = getCount();
        if (c == 0 ) return 123;
        return 0;
    }
}
