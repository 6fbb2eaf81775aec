// Stand-in for PlaceholderAPI: the stand-in server installs no expansion, so no placeholder is replaced.
package me.clip.placeholderapi;

import org.bukkit.OfflinePlayer;

public final class PlaceholderAPI {

    public static String setPlaceholders(OfflinePlayer player, String text) {
        return text;
    }
}
