// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.block.CraftBlockState): a copy of a block's type.
package org.bukkit.craftbukkit.v1_20_R1.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_20_R1.block.data.CraftBlockData;

public class CraftBlockState implements BlockState {
    private final Block block;
    private Material type;

    public CraftBlockState(final Block block) {
        this.block = block;
        // Only the material is copied and written back; CraftBukkit's state also carries block
        // data and any tile entity.
        this.type = block.getType();
    }

    @Override public Block getBlock() { return block; }
    @Override public Material getType() { return type; }
    @Override public void setType(final Material type) { this.type = type; }
    @Override public BlockData getBlockData() { return new CraftBlockData(type); }
    @Override public World getWorld() { return block.getWorld(); }
    @Override public Location getLocation() { return block.getLocation(); }
    @Override public boolean update() { return update(false); }
    @Override public boolean update(final boolean force) {
        if (!force && block.getType() != type) return false;
        block.setType(type);
        return true;
    }
}
