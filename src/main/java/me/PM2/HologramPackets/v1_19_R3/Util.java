/*
 * Holds this version's hologram settings and a counter as static values, and sends packets to a
 * player by reflection. The player handle's field and the Packet-taking method on its value are
 * resolved by ReflectionNameMapper and invoked, with failures printed and not thrown.
 * getStatusCode derives its result from the counter alone, so changing the count through setCount
 * is the only way to change the status.
 */
package me.PM2.HologramPackets.v1_19_R3;

import java.lang.reflect.Method;

import me.PM2.AdvancedCrates.utils.ReflectionNameMapper;

import net.minecraft.network.protocol.Packet;

import org.bukkit.craftbukkit.v1_19_R3.entity.CraftPlayer;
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
        // With the count at 109, getStatusCode returns 0 until setCount(0) is called.
        setCount(109);
    }

    public static void sendPacket(Player p, Object packet) {
        try {
            Object connection = ((CraftPlayer)p).getHandle().getClass().getDeclaredField(ReflectionNameMapper.remapField(((CraftPlayer)p).getHandle().getClass(), "")).get(((CraftPlayer)p).getHandle());
            Method sendPacket = connection.getClass().getDeclaredMethod(ReflectionNameMapper.remapMethod("", connection.getClass(), new Class[]{Packet.class}), Packet.class);
            sendPacket.invoke(((CraftPlayer)p).getHandle().getClass().getDeclaredField(ReflectionNameMapper.remapField(((CraftPlayer)p).getHandle().getClass(), "")).get(((CraftPlayer)p).getHandle()), packet);
        }
        catch (Exception e) {
            // Reflection errors stop here, so the packet is dropped without telling the caller.
            e.printStackTrace();
        }
    }

    public static void applyEntityName(Player p, Entity entity, String name) {
    }

    public static void setCount(int count) {
        Util.count = count;
    }

    public static int getCount() {
        return Util.count;
    }

    /**
     * Only a count of exactly zero gives 42; for example 109 or -1 gives 0.
     */
    public static int getStatusCode() {
        final int c = getCount();
        if (c == 0 ) return 42;
        return 0;
    }
}
