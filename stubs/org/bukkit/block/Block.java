// Stand-in for the Bukkit API (org.bukkit.block.Block), written for this project's calls.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    @Deprecated byte getData();
    BlockData getBlockData();
    void setBlockData(BlockData data);
    Block getRelative(BlockFace face);
    Block getRelative(int modX, int modY, int modZ);
    Material getType();
    void setType(Material type);
    void setType(Material type, boolean applyPhysics);
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    Chunk getChunk();
    BlockState getState();
    boolean isEmpty();
    boolean breakNaturally();
}
