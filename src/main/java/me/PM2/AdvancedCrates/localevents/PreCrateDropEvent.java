package me.PM2.AdvancedCrates.localevents;

import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Event fired before a crate is rewarded
 * 
 * This event can be cancelled
 * 
 */
public class PreCrateDropEvent extends Event implements Cancellable {

	private static final HandlerList handlerList = new HandlerList();

	private Player player = null;
	private List<ItemStack> items;
	private boolean cancelled;
	private boolean forced = false;
	private boolean rewarded = false;

	/**
	 * Called before a crate is rewarded
	 * 
	 * @param player player to receive the rewards
	 * @param items list of items given
	 * @param rewarded if crate was rewarded properly
	 * 
	 */
	public PreCrateDropEvent(final Player player, final List<ItemStack> items, final boolean rewarded) {
		this.cancelled = false;
		this.player = player;
		this.items = items;
		this.forced = !rewarded;
		this.rewarded = rewarded;
	}

	/**
	 * Called before a crate is rewarded with a single item
	 * 
	 * @param player player to receive the reward
	 * @param stack item given
	 * @param rewarded if crate was rewarded properly
	 * 
	 */
	public PreCrateDropEvent(final Player player, final ItemStack stack, final boolean rewarded) {
		this(player, Arrays.asList(new ItemStack[] { stack }), rewarded);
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
	 * Get the player who triggered the event
	 * 
	 * @return player
	 * 
	 */
	public Player getPlayer() {
		return player;
	}

	/**
	 * If event is cancelled
	 * 
	 * @return true if event is cancelled
	 * 
	 */
	public boolean isCancelled() {
		return this.cancelled;
	}

	/**
	 * Set cancellation state
	 * 
	 * @param cancelled cancellation state
	 */
	public void setCancelled(final boolean cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * If crate was rewarded
	 * 
	 * @return true if crate was rewarded
	 * 
	 */
	public boolean isRewarded() {
		return rewarded;
	}

	/**
	 * If crate was rewarded by force
	 * 
	 * @return true if crate was rewarded by force
	 * 
	 */
	public boolean isForced() {
		return forced;
	}

	/**
	 * Get the list of items given as reward
	 * 
	 * @return list of items given as reward
	 * 
	 */
	public List<ItemStack> getItems() {
		return items;
	}
}
