/*
 * Builds an authlib GameProfile that carries a skin texture property and injects it into a skull
 * item's meta. The static block fills four strings once at class load. The constructors use them
 * for the profile's UUID, name and property key, and applyToItem uses the last one as the name of
 * the meta field it sets through reflection.
 */
package me.PM2.AdvancedCrates.rewards;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.lang.reflect.Field;
import java.util.UUID;

import me.PM2.AdvancedCrates.utils.ReflectionNameMapper;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class SkullProfile {

    private GameProfile profile;

    /**
     * Holds four entries, as used below: index 0 is the texture property key, 1 the profile name,
     * 2 a UUID string and 3 the SkullMeta field name.
     */
    private final static String[] strings;

    // Decodes the obfuscated string constants, read as length-prefixed chunks of two packed strings
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\b';
        int index = -1;
        // When the packed source has no characters, all four entries become empty strings and
        // decoding is skipped.
        if (packedLength == 0) { java.util.Arrays.fill(decoded, ""); strings = decoded; } else outer:
        while (true) {
            int key = 79;
            index++;
            // index++ steps past the length character, so each chunk is the chunkLength characters
            // that follow it.
            String chunk = packed.substring(index, index + chunkLength);
            boolean secondPart = false;
            while (true) {
                String value = decodeString(key, toXoredChars(chunk));
                decoded[count++] = value;
                if (secondPart) {
                    // In the second source, running past the end finishes decoding and publishes
                    // the array.
                    if ((index += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(index);
                    } else {
                        strings = decoded;
                        break outer;
                    }
                } else {
                    // Once the first source runs out, the loop switches to the second source: it
                    // restarts index, uses a fixed first chunk length, and decodes with key 46
                    // instead of 79.
                    if ((index += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(index);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '$';
                    index = -1;
                }
                key = 46;
                index++;
                chunk = packed.substring(index, index + chunkLength);
                secondPart = true;
            }
        }
    }

    public SkullProfile(String texture, String id) {
        // From 1.13 on, a fixed UUID and name from strings are used and the id argument is
        // ignored. Before 1.13, an empty id gets a random UUID; any other id must be a valid UUID
        // string, or UUID.fromString throws IllegalArgumentException.
        if(ItemBuilder.getMarkers() != null || MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_13_R1)) {
            this.profile = new GameProfile(UUID.fromString(strings[2]), strings[1]);
        } else {
            this.profile = new GameProfile(id.equals("") ? UUID.randomUUID() : UUID.fromString(id), null);
        }
        PropertyMap propertyMap = profile.getProperties();
        // The same key names both the map entry and the Property, and the texture is stored
        // without a signature.
        propertyMap.put(strings[0], new Property(strings[0], texture));
    }

    public SkullProfile(String texture) {
        if(ItemBuilder.getMarkers() != null || MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_13_R1))
            this.profile = new GameProfile(UUID.fromString(strings[2]), strings[1]);
        else
            this.profile = new GameProfile(UUID.randomUUID(), null);

        PropertyMap propertyMap = profile.getProperties();
        propertyMap.put(strings[0], new Property(strings[0], texture));
    }

    public void applyToItem(ItemStack item) {
        // The cast throws ClassCastException when the item is not a skull.
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        Class<?> metaClass = meta.getClass();
        try {
            // ReflectionNameMapper.remapField maps the field name for the runtime meta class
            // before the lookup.
            Field field = metaClass.getDeclaredField(ReflectionNameMapper.remapField(metaClass, strings[3]));
            field.setAccessible(true);
            field.set(meta, profile);
            field.setAccessible(false);
            // The meta is a copy, so it must be set back. If either reflection step fails, the
            // stack trace is printed and the item stays unchanged.
            item.setItemMeta(meta);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }

    // Prepares an obfuscated string constant for decoding
    private static char[] toXoredChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            // Only single-character chunks get this extra XOR before decodeString runs.
            chars[0] ^= 0x4c;
        }
        return chars;
    }

    // Decodes an obfuscated string constant
    private static String decodeString(int key, char[] chars) {
        // Each char is XORed with the key combined with one of seven masks, picked by position %
        // 7, and the result is interned.
        for (int position = 0; position < chars.length; position++) {
            int mask;
            switch (position % 7) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 76;
                    break;
                case 4:
                    mask = 14;
                    break;
                case 5:
                    mask = 46;
                    break;
                default:
                    mask = 76;
                    break;
            }
            chars[position] = (char) (chars[position] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
