/*
 * Base type for crate displays shown at a location: subclasses spawn, despawn and reposition the
 * display, and give its key and its type id through toString. The create factory builds one of
 * each known display, picks the one whose id matches the requested type ignoring case, and passes
 * it the value. A static string array shared with subclasses starts as a one-element array and can
 * be swapped through setStrings.
 */
package me.PM2.AdvancedCrates.displayType;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.NPCUtils;

import org.bukkit.Location;

public abstract class DynamicCratePlaceholder {
    protected final MonthlyCrate plugin;
    private static String[] strings;

    static {
        if (DynamicCratePlaceholder.strings == null) {
            DynamicCratePlaceholder.strings = new String[1];
        }
    }

    public DynamicCratePlaceholder(final MonthlyCrate main) {
        this.plugin = main;
    }

    public abstract void spawn(final Location location);

    public abstract void despawn(final Location location);

    public abstract String getKey();

    public abstract void setValue(final Object value);

    public abstract void adjustLocation(final Location location);

    @Override
    public abstract String toString();

    public static void setStrings(final String[] strings) {
        DynamicCratePlaceholder.strings = strings;
    }

    public static String[] getStrings() {
        return DynamicCratePlaceholder.strings;
    }

    /**
     * The display whose id is type, holding value; null for an empty type (a crate shown as a block) or without Citizens
     */
    public static DynamicCratePlaceholder create(final MonthlyCrate main, final String type, final String value) {
        // An empty type, or Citizens being absent, returns null before any display is built.
        if (type.isEmpty() || !NPCUtils.isCitizensPresent()) {
            return null;
        }
        for (final DynamicCratePlaceholder display : new DynamicCratePlaceholder[]{new Citizens2NPCPlaceHolder(main), new MobPlaceholder(main)}) {
            if (display.toString().equalsIgnoreCase(type)) {
                display.setValue(value);
                return display;
            }
        }
        return null;
    }
}
