package me.PM2.AdvancedCrates.utils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

/**
 * Hands placeholders on to PlaceholderAPI, when it is installed.
 */
public class PlaceHolderAPIHandler {

    public static String setPlaceholders(Player player, String text) {
        // Calling this fails when PlaceholderAPI is not installed, because its class cannot be
        // resolved.
        return PlaceholderAPI.setPlaceholders(player, text);
    }
}
