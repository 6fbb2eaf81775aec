/*
 * Reads typed values from the configuration that FileHandler holds, and returns a caller's default
 * when a path is absent or its text fails validation. Each getter fetches the configuration again,
 * checks contains(path), then reads the raw string and checks it with a Utils test before parsing.
 * Item and sound names are resolved through XSeries matching. A static pattern, built once at
 * class load by the two private helpers, is stripped from sound text before it is split.
 */
package me.PM2.AdvancedCrates.files;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.Optional;

import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.utils.SoundData;
import me.PM2.AdvancedCrates.utils.Utils;

import org.apache.logging.log4j.status.StatusLogger;
import org.bukkit.configuration.file.FileConfiguration;

public class FileDataLoader {

    /**
     * Read again on every getter call, so later changes to its configuration are seen.
     */
    private final FileHandler fileHandler;

    private static final String replacementPattern = decryptString(0x45, toCharBuffer(""));

    public FileDataLoader(FileHandler fileHandler){
        this.fileHandler = fileHandler;
    }

    public String getString(final String path, final StatusLogger logger){
        final FileConfiguration file = fileHandler.getConfig();
        // An absent path yields an empty string, never null.
        if(!file.contains(path)) {
            return "";
        }

        return file.getString(path);
    }

    public ItemBuilder getItemBuilder(final String path, final ItemBuilder defaultItem) {
        final FileConfiguration file = fileHandler.getConfig();
        if (!file.contains(path)) {
            return defaultItem;
        }
        // Semicolons become colons, so "WOOL;14" is matched as "WOOL:14".
        String material = file.getString(path).replace(";", ":");

        Optional<XMaterial> material2 = XMaterial.matchXMaterial(material);
        if(material2.isPresent()){
            return new ItemBuilder(material2.get());
        }else{
            return defaultItem;
        }
    }

    public SoundData getSound(final String path) {
        final FileConfiguration file = fileHandler.getConfig();
        if (!file.contains(path)) {
            // A missing path gives the first XSound constant with volume and pitch 0.
            return new SoundData(XSound.values()[0], 0f, 0f);
        }

        String string = file.getString(path);
        // Once the pattern is removed, text like "ENTITY_PLAYER_LEVELUP,2,1.5" splits into a name,
        // volume 2 and pitch 1.5.
        String[] splitParams = string.replaceAll(replacementPattern, "").split(",");
        String type = splitParams[0];
        SoundData data;
        Optional<XSound> sound = XSound.matchXSound(type);
        if(sound.isPresent()){
            data = new SoundData(sound.get());
        }else{
            // Unknown sound: the silent fallback is returned as is
            return new SoundData(XSound.values()[0], 0f, 0f);
        }

        // The volume must be an integer, so "2.5" or a missing field falls back to 5.
        if (splitParams.length >= 2 && Utils.isInteger(splitParams[1])) {
            data.setVolume(Integer.parseInt(splitParams[1]));
        } else {
            data.setVolume(5);
        }

        // Checked as a double but parsed as a float, so extra precision is lost.
        if (splitParams.length >= 3 && Utils.isDouble(splitParams[2])) {
            data.setPitch(Float.parseFloat(splitParams[2]));
        } else {
            data.setPitch(1f);
        }
        return data;
    }

    public int getInt(final String path, final int defaultInt) {
        final FileConfiguration file = fileHandler.getConfig();
        if (!file.contains(path)) {
            return defaultInt;
        }
        String number = file.getString(path);
        // Text that does not pass the integer test returns the default rather than throwing.
        return Utils.isInteger(number) ? Integer.parseInt(number) : defaultInt;
    }

    public double getDouble(final String path, final double defaultDouble) {
        final FileConfiguration file = fileHandler.getConfig();
        if (!file.contains(path)) {
            return defaultDouble;
        }
        String number = file.getString(path);
        if(Utils.isDouble(number)){
            return Double.parseDouble(number);
        }
        return defaultDouble;
    }

    public long getLong(final String path, final long defaultLong) {
        final FileConfiguration file = fileHandler.getConfig();
        if (!file.contains(path)) {
            return defaultLong;
        }
        String number = file.getString(path);
        if(Utils.isLong(number)){
            return Long.parseLong(number);
        }
        return defaultLong;
    }

    public boolean getBoolean(final String path, final boolean defaultBoolean) {
        final FileConfiguration file = fileHandler.getConfig();
        if (!file.contains(path)) {
            return defaultBoolean;
        }
        String value = file.getString(path);
        // Only text that passes the boolean test is parsed; anything else returns the default.
        return Utils.isBoolean(value) ? Boolean.parseBoolean(value) : defaultBoolean;
    }

    private static char[] toCharBuffer(String str) {
        char[] arr = str.toCharArray();

        // Only a one-character string is changed, by XOR with 114; longer strings come back
        // unchanged as an array.
        if (arr.length == 1) {
            arr[0] = (char)(arr[0] ^ 114);
        }
        return arr;
    }

    // XORs each char with the mask and a key repeating every 7 chars
    private static String decryptString(int mask, char[] chars) {
        // The key index is index % 7, so with mask 0x45, index 0 and index 7 both XOR with 0x45 ^
        // 0x50 = 0x15.
        for (int index = 0, length = chars.length; length > index; index++)
            chars[index] = (char) (chars[index] ^ (mask ^ switch (index % 7) {
                case 0:
                    yield 0x50;
                case 1:
                    yield 0x43;
                case 2:
                    yield 0x47;
                case 3:
                    yield 0x44;
                case 4:
                    yield 0x5e;
                case 5:
                    yield 0x4c;
                default:
                    yield 0x72;
            }));

        // The result is interned, so equal results share one String instance.
        return new String(chars).intern();
    }
}
