// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerEvent), written for this project's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {
    protected Player player;

    public PlayerEvent(final Player who) { this.player = who; }
    PlayerEvent(final Player who, final boolean async) {
        super(async);
        this.player = who;
    }

    public final Player getPlayer() { return player; }
}
