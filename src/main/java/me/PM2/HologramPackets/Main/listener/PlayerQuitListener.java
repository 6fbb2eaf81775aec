/*
 * On each player quit, drops that player from the other-player collection of every repeating task
 * helper held by MonthlyCrate, then has the name tag handler remove the player's holograms. The
 * config string array is a static field shared by all instances and set or read through its
 * accessors. When it is null, the handler returns after the cleanup; otherwise it writes the crate
 * flag back through MonthlyCrate.setFlag.
 */
package me.PM2.HologramPackets.Main.listener;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Removes a quitting player from the running task helpers and the name tag handler.
 */
public class PlayerQuitListener implements Listener {

    @SuppressWarnings("FieldCanBeLocal")
    private static String[] configStrings;

    static {
        if (configStrings != null) {
            configStrings = new String[5];
        }
    }

    /**
     * @param event the quit event of the player leaving
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        // Reads the static field once, so the null check below tests the same array that was seen
        // at the start of the call.
        String[] configStringsPl = configStrings;

            // Runs before the null check, so this cleanup happens whether or not config strings
            // have been set.
            MonthlyCrate.repeatingTaskHelpers.forEach(helper -> helper.getOtherPlayers().remove(player));

            NameTagAPI.getNmsHandler().removePlayerHolograms(player);

        try {
            if (configStringsPl == null) {
                return;
            }
            MonthlyCrate.setFlag(MonthlyCrate.getFlag());
        } catch (RuntimeException exception) {
            throw unwrapException(exception);
        }

    }

    public static void setConfigStrings(String[] configStrings) {
        PlayerQuitListener.configStrings = configStrings;
    }

    public static String[] getConfigStrings() {
        return configStrings;
    }

    private static RuntimeException unwrapException(RuntimeException exception) {
        return exception;
    }
}
