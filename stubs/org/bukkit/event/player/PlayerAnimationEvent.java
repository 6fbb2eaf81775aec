// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerAnimationEvent), written for this project's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerAnimationEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final PlayerAnimationType animationType;
    private boolean isCancelled;

    public PlayerAnimationEvent(final Player player, final PlayerAnimationType playerAnimationType) {
        super(player);
        this.animationType = playerAnimationType;
    }

    public PlayerAnimationType getAnimationType() { return animationType; }
    @Override public boolean isCancelled() { return isCancelled; }
    @Override public void setCancelled(final boolean cancel) { this.isCancelled = cancel; }
    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
