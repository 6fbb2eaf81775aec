// Stand-in for the Bukkit API (org.bukkit.Chunk), written for this project's calls.
package org.bukkit;

import org.bukkit.entity.Entity;

public interface Chunk {
    int getX();
    int getZ();
    World getWorld();
    boolean isLoaded();
    boolean load();
    boolean load(boolean generate);
    boolean unload();
    boolean unload(boolean save);
    Entity[] getEntities();
}
