// Stand-in for Minecraft 1.20.1 server internals (net.minecraft.world.level.block.entity.TileEntity, Spigot names): a block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPosition;
import org.bukkit.Material;

public class TileEntity {
    protected final BlockPosition pos;
    protected final Material type;

    public TileEntity(final BlockPosition pos, final Material type) {
        this.pos = pos;
        this.type = type;
    }

    /** getBlockPos */
    public BlockPosition p() { return pos; }
}
