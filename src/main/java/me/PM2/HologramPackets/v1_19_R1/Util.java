/*
 * Sends packets to a player's connection and pushes per-player text for a cached armor-stand line.
 * sendPacket resolves the connection field and its Packet-taking method by reflection, using names
 * from ReflectionNameMapper, and then invokes that method. sendHologram gets the line from
 * CacheManager, hands it the converted text, builds a packet object from a class named in
 * lookupNames and passes it to sendPacket. The static initializer unpacks those names and also
 * sets counter, which getDisplayFlag reads to decide whether sendHologram may go on without a
 * cached line.
 */
package me.PM2.HologramPackets.v1_19_R1;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.PM2.AdvancedCrates.utils.ReflectionNameMapper;
import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.craftbukkit.v1_19_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R1.util.CraftChatMessage;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    /**
     * Public and static, so any code can change this value for all players at once.
     */
    public static double yOffset = 0.245D;

    public static double heightOffset = 1.9D;

    public static double viewDistance = 16.0D;

    /**
     * Set to 86 by the static initializer; getDisplayFlag depends only on whether it is zero.
     */
    private static int counter = 0;

    /**
     * Index 1 names the class whose constructor sendHologram uses; indexes 0 and 2 name the
     * armor-stand methods whose results become its first two arguments.
     */
    private static final String[] lookupNames;

    // Unpacks the lookup names used by the reflective calls below
    static {
        String[] names = new String[3];
        int count = 0;
        String packed = "";
        int length = packed.length();
        int chunkLength = 2;
        // Runs as the class loads, so getDisplayFlag returns 0 unless setCounter(0) is called
        // later.
        setCounter(86);
        int offset = -1;
        // Empty packed text fills all three slots with empty strings; otherwise chunks are read
        // starting with length 2, and the character after each chunk gives the next chunk's
        // length.
        if (length == 0) java.util.Arrays.fill(names, ""); else while (true) {
            offset++;
            names[count++] = decode(57, toChars(packed.substring(offset, offset + chunkLength)));
            if ((offset += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        lookupNames = names;
    }

    public static void sendPacket(Player player, Object packet) {
        try {
            // The field and method lookups use getDeclared*, so they match only members declared
            // on the runtime class itself, not inherited ones.
            Class<?> playerClass = ((CraftPlayer) player).getHandle().getClass();
            Field connection = playerClass.getDeclaredField(ReflectionNameMapper.remapField(playerClass, ""));
            Object playerConnection = connection.get(((CraftPlayer) player).getHandle());
            Class<?> class_PlayerConnection = playerConnection.getClass();
            Class<?>[] params = new Class[]{Packet.class};
            Method sendPacket = class_PlayerConnection.getDeclaredMethod(ReflectionNameMapper.remapMethod("", class_PlayerConnection, params), params);

            // The connection field is resolved again and its value read fresh to serve as the
            // invocation target.
            Class<?> playerClass2 = ((CraftPlayer) player).getHandle().getClass();
            Field connectionField = playerClass2.getDeclaredField(ReflectionNameMapper.remapField(playerClass2, ""));
            // Any reflective failure is printed and the packet is dropped; nothing is thrown to
            // the caller.
            sendPacket.invoke(connectionField.get(((CraftPlayer) player).getHandle()), new Object[]{packet});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendHologram(Player player, Entity entity, String name) {
        // With counter at 86, i is 0, so the method returns whenever CacheManager has no line for
        // this player and entity.
        int i = getDisplayFlag();
        LivingEntity line = CacheManager.getLine(player, entity);
        if (i == 0 && line == null)
        {
            return;
        }
        // Works on the server-side armor stand behind the Bukkit entity.
        EntityArmorStand nmsArmorStand = ((CraftArmorStand)line).getHandle();
        // fromStringOrNull converts the legacy text into a chat component before it is handed to
        // the handle.
        nmsArmorStand.a(CraftChatMessage.fromStringOrNull(name));


        try
        {
            // Looks up a public constructor that takes an int, a DataWatcher and a boolean, in
            // that order.
            Constructor<?> constructor = Class.forName(lookupNames[1]).getConstructor(new Class[] { int.class, DataWatcher.class, boolean.class });
            Class<?>[] noParams = new Class[0];
            Class<?>[] noParamsData = new Class[0];
            // The arguments are the results of the two remapped no-argument methods on the armor
            // stand, followed by true.
            Object spawn = constructor
                    .newInstance(new Object[] { nmsArmorStand.getClass().getMethod(ReflectionNameMapper.remapMethod(lookupNames[0], nmsArmorStand.getClass(), noParams), noParams).invoke(nmsArmorStand), nmsArmorStand.getClass().getMethod(ReflectionNameMapper.remapMethod(lookupNames[2], nmsArmorStand.getClass(), noParamsData), noParamsData).invoke(nmsArmorStand), Boolean.valueOf(true) });
            sendPacket(player, spawn);
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static void setCounter(int counter) {
        Util.counter = counter;
    }

    public static int getCounter() {
        return counter;
    }

    public static int getDisplayFlag() {
        // Returns 65 only when counter is 0; any other value, including the 86 set at load, gives
        // 0.
        return (getCounter() == 0) ? 65 : 0;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // Single-character chunks get an extra XOR with 0x13 before decode.
        if (chars.length == 1) {
            chars[0] ^= 0x13;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        // Each character is XORed in place with key ^ mask, with mask chosen by index % 7; the
        // result is then interned.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 72;
                    break;
                case 3:
                    mask = 62;
                    break;
                case 4:
                    mask = 39;
                    break;
                case 5:
                    mask = 33;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
