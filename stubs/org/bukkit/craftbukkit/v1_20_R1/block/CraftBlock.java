// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.block.CraftBlock): a position in a CraftWorld.
package org.bukkit.craftbukkit.v1_20_R1.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_20_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R1.block.data.CraftBlockData;

public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(final CraftWorld world, final int x, final int y, final int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Always 0 here; CraftBukkit returns the block's legacy data value.
     */
    @Override @Deprecated public byte getData() { return 0; }
    @Override public BlockData getBlockData() { return new CraftBlockData(getType()); }
    @Override public void setBlockData(final BlockData data) { setType(data.getMaterial()); }
    @Override public Block getRelative(final BlockFace face) { return getRelative(face.getModX(), face.getModY(), face.getModZ()); }
    @Override public Block getRelative(final int modX, final int modY, final int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }
    @Override public Material getType() { return world.getType(x, y, z); }
    @Override public void setType(final Material type) { setType(type, true); }
    /**
     * applyPhysics is ignored here; CraftBukkit runs physics updates when it is true.
     */
    @Override public void setType(final Material type, final boolean applyPhysics) {
        if (!type.isBlock()) throw new IllegalArgumentException("Material must be a block: " + type);
        world.setType(x, y, z, type);
    }
    @Override public World getWorld() { return world; }
    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
    @Override public int getZ() { return z; }
    @Override public Location getLocation() { return new Location(world, x, y, z); }
    @Override public Chunk getChunk() { return world.getChunkAt(x >> 4, z >> 4); }
    @Override public BlockState getState() { return new CraftBlockState(this); }
    @Override public boolean isEmpty() { return getType().isAir(); }
    /**
     * Only sets air here and drops nothing; CraftBukkit drops the block's items.
     */
    @Override public boolean breakNaturally() {
        if (isEmpty()) return false;
        world.setType(x, y, z, Material.AIR);
        return true;
    }
    @Override public boolean equals(final Object o) {
        return o instanceof CraftBlock && ((CraftBlock) o).world == world && ((CraftBlock) o).x == x && ((CraftBlock) o).y == y && ((CraftBlock) o).z == z;
    }
    @Override public int hashCode() { return ((y << 24 ^ x) << 8 ^ z) ^ world.hashCode(); }
    @Override public String toString() { return "CraftBlock{pos=" + x + "," + y + "," + z + ",type=" + getType() + '}'; }
}
