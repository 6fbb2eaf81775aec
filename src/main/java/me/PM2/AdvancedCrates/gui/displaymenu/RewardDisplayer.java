/*
 * Provides the shared base for screens that show a crate's rewards to a player. Subclasses supply
 * render, createInventory and refresh, and show simply calls render. Each instance keeps its
 * crate, the crate's config, a title and an enabled flag. loadTitle reads the title from that
 * config and save writes it back. The static override array is shared by every displayer, and
 * whether it is null changes how getDisplayName and loadTitle behave.
 */
package me.PM2.AdvancedCrates.gui.displaymenu;

import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.entity.Player;

public abstract class RewardDisplayer {
    /**
     * Shared by all instances and subclasses; it is reset to null when the class initializes and
     * changed only through setOverrideStrings.
     */
    private static String[] overrideStrings;

    private final Crate crate;
    private final SimpleConfig config;
    private String title = null;
    private boolean enabled = false;

    /**
     * Slot 0 names the key for the class name, slot 2 the key for the title, and slot 1 the text
     * that getDisplayName replaces with the crate's name.
     */
    private static final String[] configKeys;

    // Decodes the string table
    static {
        String[] decoded = new String[3];
        int index = 0;
        String encoded = "";
        int length = "".length();
        // The first chunk is 16 chars long; each later chunk length is read from the char that
        // follows the previous chunk.
        char chunkLength = '\u0010';
        int position = -1;
        setOverrideStrings(null);
        if (length == 0) java.util.Arrays.fill(decoded, ""); else while (true) {
            position++;
            // Each chunk goes through toXorChars and then transformChars with key 71, and fills
            // the next slot in order.
            String value = transformChars(71, toXorChars(encoded.substring(position, position + chunkLength)));
            decoded[index++] = value;
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        configKeys = decoded;
    }

    public RewardDisplayer(Crate crate) {
        this.crate = crate;
        // The config is fetched once here, while save asks the crate for its config again on each
        // call.
        this.config = crate.getConfig();
    }

    public abstract void render(Player player);
    public abstract InventoryBuilder createInventory(Player player);
    public abstract void refresh();

    public void show(Player p) {
        render(p);
    }

    public String getDisplayName() {
        // While the shared override is set, the stored title is returned as it is, with no
        // colouring and possibly null.
        String[] stringArray = RewardDisplayer.getOverrideStrings();
        if (stringArray != null) {
            return title;
        }
        if (title == null) {
            return Utils.colorize(getCrate().getDisplayName().replace(configKeys[1], getCrate().getName()));
        }
        return Utils.colorize(title);
    }

    public void loadTitle() {
        String[] stringArray = RewardDisplayer.getOverrideStrings();
        // Without the override, a missing key leaves the current title as it was; with the
        // override, the key is read even when it is absent.
        if (stringArray == null && !this.config.contains(configKeys[2])) {
            return;
        }
        this.title = this.config.getString(configKeys[2]);
    }

    public void save() {
        // The simple class name is stored next to the title, so the saved entry records which
        // displayer type wrote it.
        crate.getConfig().set(configKeys[0], this.getClass().getSimpleName());
        crate.getConfig().set(configKeys[2], this.title);
    }

    public Crate getCrate() {
        return crate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static void setOverrideStrings(String[] stringArray) {
        RewardDisplayer.overrideStrings = stringArray;
    }

    public static String[] getOverrideStrings() {
        return overrideStrings;
    }

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        // Only single-char chunks change, XORed with 48; longer chunks come back as they are.
        if (chars.length != 1) return chars;
        chars[0] = (char) (chars[0] ^ 48);
        return chars;
    }

    // XORs each char with the key and a mask that cycles every seven positions
    private static String transformChars(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 30;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 118;
                    break;
                case 4:
                    mask = 16;
                    break;
                case 5:
                    mask = 97;
                    break;
                default:
                    mask = 48;
                    break;
            }
            // Each char is XORed with key^mask; for key 71 at i=3 this is 71^118 = 49, and i=7
            // wraps back to mask 30.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}
