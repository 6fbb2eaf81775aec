package de.tr7zw.advancedcrates.nbtapi.utils.annotations;

import de.tr7zw.advancedcrates.nbtapi.NbtApiException;
import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.lang.reflect.Method;

import me.PM2.AdvancedCrates.MonthlyCrate;

public class CheckUtil {

    private static String[] b;
    private static final String[] messages;

    static {
        String[] decoded = new String[3];
        int index = 0;
        b(new String[1]);
        String packed = "";
        int length = packed.length();
        char chunkLength = '\u0018';
        int pos = -1;
        // The packed table holds length-prefixed chunks
        if (length == 0) java.util.Arrays.fill(decoded, ""); else while (true) {
            pos++;
            decoded[index++] = decode(87, toCharArray(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        messages = decoded;
    }

    public static boolean isAvailable(Method method) {
    	boolean available = true;
    	String[] cache = b();
    	int versionId = MinecraftVersion.getVersion().getVersionId();
    	if (cache != null) {
    		if (versionId < method.getAnnotation(AvailableSince.class).version().getVersionId()) {
                throw new NbtApiException(messages[1] + method.getName() + messages[2] + method.getAnnotation(AvailableSince.class)
						.version() + messages[0]);
            }
            return available;
        }
    	MonthlyCrate.setFlag(MonthlyCrate.getFlag());
		return (versionId & 1) != 0;
    }

    public static void b(String[] b) {
        CheckUtil.b = b;
    }

    public static String[] b() {
        return b;
    }

    private static char[] toCharArray(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x18;
        }
        return chars;
    }

    private static String decode(int secret, char[] chars) {
        int i = 0;
        while (chars.length > i) {
            switch (i % 7) {
                case 0:
                    chars[i] = (char) (chars[i] ^ (secret ^ 36));
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ (secret ^ 94));
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ (secret ^ 93));
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ (secret ^ 47));
                    break;
                case 4:
                    chars[i] = (char) (chars[i] ^ (secret ^ 27));
                    break;
                case 5:
                    chars[i] = (char) (chars[i] ^ (secret ^ 78));
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ (secret ^ 24));
                    break;
            }
            i++;
        }
        return new String(chars).intern();
    }
}
