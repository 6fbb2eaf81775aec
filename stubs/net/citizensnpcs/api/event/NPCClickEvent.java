// Stand-in for Citizens' NPCClickEvent (a player clicked an NPC).
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Extends Event directly; Citizens' NPCClickEvent extends NPCEvent.
 */
public abstract class NPCClickEvent extends Event implements Cancellable {
    private final NPC npc;
    private final Player clicker;
    private boolean cancelled;

    protected NPCClickEvent(final NPC npc, final Player clicker) {
        this.npc = npc;
        this.clicker = clicker;
    }

    public NPC getNPC() {
        return this.npc;
    }

    public Player getClicker() {
        return this.clicker;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }
}
