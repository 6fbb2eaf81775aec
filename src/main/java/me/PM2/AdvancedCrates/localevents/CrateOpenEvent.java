package me.PM2.AdvancedCrates.localevents;

import me.PM2.AdvancedCrates.cratesHandler.Crate;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Event fired when a player opens a crate block
 *
 * This event can be cancelled
 *
 */
public class CrateOpenEvent extends Event implements Cancellable {

	/**
	 * Bukkit needs getHandlers and the static getHandlerList to return this same list, shared by
	 * every instance.
	 */
	private static final HandlerList handlerList = new HandlerList();
	private final Player player;
	private final Crate crate;

	boolean cancelled;

	/**
	 * Called before a crate is opened
	 *
	 * @param player player opening the crate
	 * @param crate crate being opened
	 */
	public CrateOpenEvent(final Player player, final Crate crate) {
		// Starts uncancelled; a listener that cancels should stop the opening.
		cancelled = false;
		this.player = player;
		this.crate = crate;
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
	 * Returns the crate being opened.
	 *
	 * @return Crate
	 */
	public Crate getCrate() {
		return crate;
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
	 * @return true if the opening is cancelled
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Set the cancelled state.
	 * @param cancelled if the opening is cancelled
	 */
	public void setCancelled(final boolean cancelled) {
		this.cancelled = cancelled;
	}
}
