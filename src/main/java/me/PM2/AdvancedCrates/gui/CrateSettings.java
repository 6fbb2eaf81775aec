package me.PM2.AdvancedCrates.gui;

import me.PM2.AdvancedCrates.MonthlyCrate;

/**
 * Resets the plug-in's settings from the main menu.
 */
public class CrateSettings {

    /** Puts the jar's default config.yml back in place of the settings file and reads the plug-in's files again. */
    public static void reset() {
        final MonthlyCrate plugin = MonthlyCrate.getInstance();
        // true overwrites the existing settings file, and the reload after it makes the plug-in
        // read the new one.
        plugin.saveResource("config.yml", true);
        plugin.onPluginReload();
    }
}
