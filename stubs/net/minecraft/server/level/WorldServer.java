// Stand-in for Minecraft 1.20.1 server internals (net.minecraft.server.level.WorldServer, Spigot names): a world's server-side handle.
package net.minecraft.server.level;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.entity.TileEntitySkull;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R1.CraftWorld;

public class WorldServer {
    private final CraftWorld world;

    public WorldServer(final CraftWorld world) { this.world = world; }

    public CraftWorld getWorld() { return world; }

    /** getBlockEntity: the block entity at a position, or null where the block has none. */
    public TileEntity c_(final BlockPosition pos) {
        final Material type = world.getType(pos.getX(), pos.getY(), pos.getZ());
        final String n = type.name();
        if (n.endsWith("_HEAD") && !n.equals("PISTON_HEAD") || n.endsWith("_SKULL")) return new TileEntitySkull(pos, type);
        // Banners, beds and other sign woods give null here, unlike the game.
        switch (type) {
            case CHEST: case TRAPPED_CHEST: case ENDER_CHEST: case BARREL: case HOPPER: case FURNACE: case DISPENSER: case DROPPER:
            case BEACON: case OAK_SIGN: case SPAWNER:
                return new TileEntity(pos, type);
            default:
                return null;
        }
    }
}
