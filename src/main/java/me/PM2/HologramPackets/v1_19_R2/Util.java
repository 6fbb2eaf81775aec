/*
 * Holds this version's hologram settings as static values and sends packets to a player by
 * reflection. Sending reads a field of the player's server-side handle, looks up a method on that
 * object's class that takes one Packet, and invokes it with the packet. ReflectionNameMapper
 * supplies the field and method names for the classes involved, and any failure along the way is
 * printed rather than thrown.
 */
package me.PM2.HologramPackets.v1_19_R2;

import java.lang.reflect.Method;

import me.PM2.AdvancedCrates.utils.ReflectionNameMapper;

import net.minecraft.network.protocol.Packet;

import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Util
{
    /**
     * The three settings are public and mutable, so any caller can change them at runtime; their
     * defaults come from the static block.
     */
    public static double yOffset;
    public static double height;
    public static double range;
    private static String label;

    static {
        Util.yOffset = 0.245;
        Util.height = 1.9;
        setLabel("");
        Util.range = 16.0;
    }

    public static void sendPacket(Player p, Object packet) {
        try {
            // The field name is resolved against the handle's own runtime class, so the lookup
            // follows whatever class the handle actually has.
            Object connection = ((CraftPlayer)p).getHandle().getClass().getDeclaredField(ReflectionNameMapper.remapField(((CraftPlayer)p).getHandle().getClass(), "")).get(((CraftPlayer)p).getHandle());
            Method sendPacket = connection.getClass().getDeclaredMethod(ReflectionNameMapper.remapMethod("", connection.getClass(), new Class[]{Packet.class}), Packet.class);
            sendPacket.invoke(((CraftPlayer)p).getHandle().getClass().getDeclaredField(ReflectionNameMapper.remapField(((CraftPlayer)p).getHandle().getClass(), "")).get(((CraftPlayer)p).getHandle()), packet);
        }
        catch (Exception e) {
            // A missing field or method, a denied access or a failing send ends here, so the
            // packet is silently not delivered and the caller gets no signal.
            e.printStackTrace();
        }
    }

    public static void applyEntityName(Player p, Entity entity, String name) {
    }

    public static void setLabel(String label) {
        Util.label = label;
    }

    public static String getLabel() {
        return Util.label;
    }

}
