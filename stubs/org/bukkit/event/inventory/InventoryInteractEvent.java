// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryInteractEvent), written for this project's calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {
    private Result result = Result.DEFAULT;

    public InventoryInteractEvent(final InventoryView transaction) { super(transaction); }

    public HumanEntity getWhoClicked() { return getView().getPlayer(); }
    public void setResult(final Result newResult) { result = newResult; }
    public Result getResult() { return result; }
    @Override public boolean isCancelled() { return getResult() == Result.DENY; }
    @Override public void setCancelled(final boolean toCancel) { setResult(toCancel ? Result.DENY : Result.DEFAULT); }
}
