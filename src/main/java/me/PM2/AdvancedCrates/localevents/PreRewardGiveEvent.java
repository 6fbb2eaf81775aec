package me.PM2.AdvancedCrates.localevents;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Event fired before a reward is given
 *
 * This event can be cancelled
 *
 */
public class PreRewardGiveEvent extends Event implements Cancellable {

	private static final HandlerList handlerList = new HandlerList();
	private final Player player;

	boolean cancelled;

	/**
	 * Called before a reward is given
	 *
	 * @param player player to receive the rewards
	 */
	public PreRewardGiveEvent(final Player player) {
		cancelled = false;
		this.player = player;
	}

	/**
	 * Returns the player involved.
	 *
	 * @return Player
	 */
	public Player getPlayer() {
		return player;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public HandlerList getHandlers() {
		return handlerList;
	}

	/**
	 * Get the handler list of this event
	 *
	 * @return handler list
	 */
	public static HandlerList getHandlerList() {
		return handlerList;
	}

	/**
	 * If has been cancelled.
	 *
	 * @return true if prereward is cancelled
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Set the cancelled state.
	 * @param cancelled if prereward is cancelled
	 */
	public void setCancelled(final boolean cancelled) {
		this.cancelled = cancelled;
	}
}
