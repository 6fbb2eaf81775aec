// Stand-in for the Bukkit API (org.bukkit.block.BlockState), written for this project's calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface BlockState {
    Block getBlock();
    Material getType();
    void setType(Material type);
    BlockData getBlockData();
    World getWorld();
    Location getLocation();
    boolean update();
    boolean update(boolean force);
}
