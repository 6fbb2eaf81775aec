// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.CraftChunk), written for this project's calls.
package org.bukkit.craftbukkit.v1_20_R1;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.event.world.ChunkUnloadEvent;

/**
 * Load state here is only a flag, so unloading fires ChunkUnloadEvent just once until the next
 * load, and entities come from scanning the whole world.
 */
public class CraftChunk implements Chunk {
    private final CraftWorld world;
    private final int x, z;
    private boolean loaded = true;

    CraftChunk(final CraftWorld world, final int x, final int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override public int getX() { return x; }
    @Override public int getZ() { return z; }
    @Override public World getWorld() { return world; }
    @Override public boolean isLoaded() { return loaded; }
    @Override public boolean load() { return load(true); }
    /**
     * The generate argument is ignored and this always returns true, unlike CraftBukkit, where the
     * load can fail.
     */
    @Override public boolean load(final boolean generate) {
        loaded = true;
        return true;
    }
    @Override public boolean unload() { return unload(true); }
    @Override public boolean unload(final boolean save) {
        if (!loaded) return true;
        world.getServer().getPluginManager().callEvent(new ChunkUnloadEvent(this, save));
        loaded = false;
        return true;
    }
    @Override public Entity[] getEntities() {
        final List<Entity> list = new ArrayList<>();
        for (final Entity e : world.getEntities()) {
            if (e.getLocation().getBlockX() >> 4 == x && e.getLocation().getBlockZ() >> 4 == z) list.add(e);
        }
        return list.toArray(new Entity[0]);
    }
    @Override public boolean equals(final Object o) {
        return o instanceof CraftChunk && ((CraftChunk) o).world == world && ((CraftChunk) o).x == x && ((CraftChunk) o).z == z;
    }
    @Override public int hashCode() { return 31 * (31 * world.hashCode() + x) + z; }
    @Override public String toString() { return "CraftChunk{x=" + x + "z=" + z + '}'; }
}
