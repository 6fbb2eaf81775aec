package me.PM2.HologramPackets.Main.listener;

import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Starts the name tag handler's packet monitoring for a joining player.
 */
public class PlayerJoinListener implements Listener {

    /**
     * @param event the join event of the player arriving
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // This runs on every join, rejoins included. The handler is fetched again for each event,
        // not held by the listener.
        NameTagAPI.getNmsHandler().refreshPlayer(event.getPlayer());
    }
}
