/*
 * Sends a hologram line's updated name to one player by building a packet reflectively and writing
 * it to that player's connection. sendHologramName takes the line entity from CacheManager and
 * calls a on its armor stand. It then builds the packet from the stand's int id, its DataWatcher
 * and true, and hands it to sendPacket. Every class, field and method name in those lookups passes
 * through ReflectionNameMapper, and the three base names come from lookupNames, which class
 * initialization fills before any method can run. A static MonthlyCrate array decides whether a
 * missing line ends the call early.
 */
package me.PM2.HologramPackets.v1_18_R1;

import java.lang.reflect.Method;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.ReflectionNameMapper;
import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.craftbukkit.v1_18_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_18_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_18_R1.util.CraftChatMessage;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
    public static double lineSpacing = 0.245D;
    public static double height = 1.9D;
    public static double range = 16.0D;

    /**
     * Only whether it is null is read here. When it is non-null, sendHologramName returns early on
     * a missing cache line.
     */
    private static MonthlyCrate[] crates;
    /**
     * Resolved once at class load. Index 1 names the packet class, index 0 the id getter and index
     * 2 the data-watcher getter.
     */
    private static final String[] lookupNames;

    /**
     * Gets the connection by reading a remapped field declared on the player handle's runtime
     * class, then finds a method on the connection's class that takes one Packet and invokes it.
     * getDeclaredField and getDeclaredMethod ignore superclasses, so both members must be declared
     * on those exact classes. Any exception is printed and swallowed, so callers never learn that
     * a send failed.
     */
    public static void sendPacket(Player player, Object packet) {
        try {
            Class<?> playerClass = ((CraftPlayer) player).getHandle().getClass();
            Class<?> playerConnectionClass = playerClass.getDeclaredField(ReflectionNameMapper.remapField(playerClass, "")).get(((CraftPlayer) player).getHandle()).getClass();
            Class<?>[] parameterTypes = {Packet.class};
            Method sendPacketMethod = playerConnectionClass.getDeclaredMethod(ReflectionNameMapper.remapMethod("", playerConnectionClass, parameterTypes), parameterTypes);
            // The same field is read again to obtain the connection instance that the method is
            // invoked on.
            Class<?> playerClass2 = ((CraftPlayer) player).getHandle().getClass();
            sendPacketMethod.invoke(playerClass2.getDeclaredField(ReflectionNameMapper.remapField(playerClass2, "")).get(((CraftPlayer) player).getHandle()), packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void sendHologramName(Player player, Entity entity, String text) {
        MonthlyCrate[] crates = getCrates();

        // This is the per-player entity that CacheManager holds for this hologram entity, and it
        // may be null.
        LivingEntity line = CacheManager.getLine(player, entity);

        // Class initialization sets the array, so by default a null line makes the method return
        // without doing anything.
        if (crates != null) {
            if (line == null) {
                return;
            }
        }
        EntityArmorStand stand = ((CraftArmorStand) line).getHandle();

        // The call to a runs before any reflection, so it still takes effect when the packet
        // lookup below throws.
        stand.a(CraftChatMessage.fromStringOrNull(text));
        try {
            String packetClassName = lookupNames[1];
            String entityIdMethodName = lookupNames[0];
            String dataWatcherMethodName = lookupNames[2];

            // getMethod searches public methods, inherited ones included, unlike the declared-only
            // lookups in sendPacket. Both zero-argument getters are invoked on the stand, the id
            // is unboxed to int, and the constructor gets true as its third argument.
            Object packet = Class.forName(packetClassName)
                    .getConstructor(new Class[]{int.class, DataWatcher.class, Boolean.TYPE})
                    .newInstance(new Object[]{((Integer)stand.getClass().getMethod(ReflectionNameMapper.remapMethod(entityIdMethodName, stand.getClass(), new Class[0]), new Class[0]).invoke(stand, new Object[0])).intValue(),
                            (DataWatcher)stand.getClass().getMethod(ReflectionNameMapper.remapMethod(dataWatcherMethodName, stand.getClass(), new Class[0]), new Class[0]).invoke(stand, new Object[0]),
                            Boolean.valueOf(true)});
            sendPacket(player, packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCrates(MonthlyCrate[] crates) {
        Util.crates = crates;
    }

    public static MonthlyCrate[] getCrates() {
        return crates;
    }

    static {
        // Builds lookupNames by splitting the encoded text into chunks and decoding each one with
        // seed 126. It also sets the crate array to four slots, so getCrates is non-null once the
        // class is loaded.
        String[] names = new String[3];
        int index = 0;
        String encoded = "";
        int length = "".length();
        int chunkLength = 5;
        setCrates(new MonthlyCrate[4]);
        // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk.
        // For example, the first chunk spans 0 to 4, position becomes 5, the char at 5 gives the
        // next length, and the increment makes that chunk start at 6.
        int position = -1;
        // each chunk is preceded by a character holding its length
        if (length == 0) java.util.Arrays.fill(names, ""); else while (true) {
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            // Each decoded chunk fills the next slot, so more than three chunks would overrun
            // names.
            names[index++] = Util.decodeString(126, Util.decodeChars(chunk));
            if ((position += chunkLength) >= length) {
                break;
            }
            // The length is taken as the char's numeric value.
            chunkLength = encoded.charAt(position);
        }
        lookupNames = names;
    }

    /**
     * A single-character chunk gets an extra XOR with 0x62 before decodeString runs; longer chunks
     * pass through unchanged. toCharArray returns a fresh array, so decodeString may overwrite it
     * in place.
     */
    private static char[] decodeChars(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 0x62);
        }
        return chars;
    }

    /**
     * XORs each char with the seed combined with one of seven fixed masks, picked by index modulo
     * 7, so index 7 reuses the index 0 mask and index 8 the index 1 mask. Interning makes equal
     * decoded names share one String instance.
     */
    private static String decodeString(int seed, char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; ++i) {
            int value = chars[i];
            switch (i % 7) {
                case 0: {
                    value ^= seed ^ 8;
                    break;
                }
                case 1: {
                    value ^= seed ^ 0x42;
                    break;
                }
                case 2: {
                    value ^= seed ^ 0x6B;
                    break;
                }
                case 3: {
                    value ^= seed ^ 0x36;
                    break;
                }
                case 4: {
                    value ^= seed ^ 0x73;
                    break;
                }
                case 5: {
                    value ^= seed ^ 6;
                    break;
                }
                default: {
                    value ^= seed ^ 0x62;
                }
            }
            chars[i] = (char)value;
        }
        return new String(chars).intern();
    }
}
