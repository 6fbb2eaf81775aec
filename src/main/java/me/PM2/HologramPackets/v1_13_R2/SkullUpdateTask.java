/*
 * Refreshes one skull block for one player. When the scheduler runs it, it looks up the tile
 * entity at the location and stores it in the handler's map, keyed by the location's string form.
 * It then resends the block and the skull's update packet. Afterwards it may set the crate state,
 * depending on the crate array held by Util.
 */
package me.PM2.HologramPackets.v1_13_R2;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.TileEntity;
import net.minecraft.server.v1_13_R2.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class SkullUpdateTask extends BukkitRunnable {
    final Location location;
    final Player player;
    final CraftWorld craftWorld;
    final NMSHandler handler;
    
    SkullUpdateTask(final NMSHandler handler, final CraftWorld craftWorld, final Location location, final Player player) {
        this.handler = handler;
        this.craftWorld = craftWorld;
        this.location = location;
        this.player = player;
    }
    
    @Override
    public void run() {
        // The block position is built from the location's double coordinates, so the tile entity
        // found is the one in the block that contains that point.
        final TileEntity tileEntity = this.craftWorld.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
        this.handler.tileEntities.put(this.location.toString(), tileEntity);
        final MonthlyCrate[] crates = Util.getCrates();
        // This cast assumes a skull at the location; any other tile entity throws
        // ClassCastException here, after it has already been put into the map.
        final TileEntitySkull tileEntitySkull = (TileEntitySkull)tileEntity;
        this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
        // The block change carries the block's current data, and this packet then carries the
        // skull's tile data.
        this.handler.sendPacket(this.player, tileEntitySkull.getUpdatePacket());
        // The crate state is only updated while no crate array is set
        if (crates != null) {
            // Util's static block sets a one-element array, so this return is taken unless
            // setCrates(null) has been called since.
            return;
        }
        MonthlyCrate.setState(MonthlyCrate.isEnabledFlag());
    }
}
