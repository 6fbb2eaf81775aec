// Stand-in for the Bukkit API (org.bukkit.event.world.ChunkUnloadEvent), written for this project's calls.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.HandlerList;

public class ChunkUnloadEvent extends ChunkEvent {
    private static final HandlerList handlers = new HandlerList();
    /**
     * No isSaveChunk or setSaveChunk here, unlike Bukkit.
     */
    private boolean saveChunk;

    public ChunkUnloadEvent(final Chunk chunk) { this(chunk, true); }
    public ChunkUnloadEvent(final Chunk chunk, final boolean save) {
        super(chunk);
        this.saveChunk = save;
    }

    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
