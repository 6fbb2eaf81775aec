/*
 * Detaches a named handler from a player's Netty pipeline and holds a shared array of MonthlyCrate
 * values. uninject casts the player to a class named in lookupNames and follows reflective steps
 * resolved through ReflectionNameMapper to reach a Channel. It then schedules removal of the
 * handler registered under the player's name. The static initializer fills lookupNames before any
 * of this, unpacking chunks with toChars and decode. The crates array is static, so setCrates and
 * getCrates act on one array for every caller.
 */
package me.PM2.HologramPackets.v1_19_R1.connection;

import io.netty.channel.Channel;

import java.lang.reflect.Field;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.ReflectionNameMapper;

import org.bukkit.entity.Player;

public class PacketReader {
    /**
     * Starts as four null slots; setCrates replaces the whole array rather than copying into it.
     */
    private static MonthlyCrate[] crates = new MonthlyCrate[4];

    /**
     * Index 1 is the class the player is cast to; index 0 is the method name passed to remapMethod
     * at each method step.
     */
    private static final String[] lookupNames;

    // Unpacks the lookup names used by the reflective calls below
    static {
        String[] names = new String[2];
        int count = 0;
        String packed = "";
        int length = packed.length();
        int chunkLength = 9;
        int offset = -1;
        // An empty packed string fills both slots with empty strings. Otherwise, with a first
        // chunk length of 9, indices 0 to 8 are decoded and offset becomes 9; if text remains, the
        // character at 9 gives the next length, and that chunk is read from index 10.
        if (length == 0) java.util.Arrays.fill(names, ""); else while (true) {
            offset++;
            names[count++] = decode(58, toChars(packed.substring(offset, offset + chunkLength)));
            if ((offset += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        lookupNames = names;
    }

    public static void injectPlayer(Player p) {}

    public static void uninject(Player p) {
        try {
            // If the player is not an instance of that class, cast throws and the catch below ends
            // the call quietly.
            Object craftPlayer = Class.forName(lookupNames[1]).cast(p);
            Class<?> type = craftPlayer.getClass();
            Class<?>[] noParams = new Class[0];
            type = type.getMethod(ReflectionNameMapper.remapMethod(lookupNames[0], type, noParams), noParams).invoke(craftPlayer).getClass();
            type = type.getDeclaredField(ReflectionNameMapper.remapField(type, "")).getClass();
            type = type.getDeclaredField(ReflectionNameMapper.remapField(type, "")).getClass();
            type = type.getDeclaredField(ReflectionNameMapper.remapField(type, "")).get(craftPlayer).getClass();
            type = type.getMethod(ReflectionNameMapper.remapMethod(lookupNames[0], type, noParams), noParams).invoke(craftPlayer).getClass();
            type = type.getDeclaredField(ReflectionNameMapper.remapField(type, "")).getClass();
            type = type.getDeclaredField(ReflectionNameMapper.remapField(type, "")).get(craftPlayer).getClass();
            type = type.getMethod(ReflectionNameMapper.remapMethod(lookupNames[0], type, noParams), noParams).invoke(craftPlayer).getClass();
            Field channelField = type.getDeclaredField(ReflectionNameMapper.remapField(type, ""));
            Class<?> playerType = craftPlayer.getClass();
            // The channel is read from the object returned by the player's remapped no-argument
            // method.
            Channel channel = (Channel)channelField.get(playerType.getMethod(ReflectionNameMapper.remapMethod(lookupNames[0], playerType, noParams), noParams).invoke(craftPlayer));
            // Submitted to the channel's event loop, so the pipeline change happens on the
            // channel's own thread and the caller does not wait for it.
            channel.eventLoop().submit(() -> {
                channel.pipeline().remove(p.getName());
                return null;
            });
        } catch (Exception ignored) {}
    }

    public static void setCrates(MonthlyCrate[] crates) {
        // Stores the caller's array itself, so later changes the caller makes to it are seen here.
        PacketReader.crates = crates;
    }

    public static MonthlyCrate[] getCrates() {
        // Returns the stored array directly, so writes to it change the shared state.
        return crates;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // Single-character chunks are XORed with 0x4a before decode.
        if (chars.length == 1) {
            chars[0] ^= 0x4a;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        // Every character is XORed in place with key ^ mask, where mask repeats every seven
        // indices; the initializer calls this with key 58.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 32;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 119;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        // Interned, so equal results share one instance.
        return new String(chars).intern();
    }
}
