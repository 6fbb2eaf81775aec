package me.PM2.AdvancedCrates.displayType;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.Location;

public abstract class DynamicCratePlaceholder {
    protected final MonthlyCrate crate;
    private static String[] strings;

    static {
        if (DynamicCratePlaceholder.strings == null) {
            DynamicCratePlaceholder.strings = new String[1];
        }
    }

    public DynamicCratePlaceholder(final MonthlyCrate main) {
        this.crate = main;
    }

    public abstract void spawn(final Location p0);

    public abstract void despawn(final Location p0);

    public abstract String getKey();

    public abstract void setValue(final Object p0);

    public abstract void adjustLocation(final Location p0);

    @Override
    public abstract String toString();

    public static void setStrings(final String[] strings) {
        DynamicCratePlaceholder.strings = strings;
    }

    public static String[] getStrings() {
        return DynamicCratePlaceholder.strings;
    }
}
