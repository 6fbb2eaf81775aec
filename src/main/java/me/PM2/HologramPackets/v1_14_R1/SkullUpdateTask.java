/*
 * Refreshes one skull block for one player. When scheduled, it finds the tile entity at the
 * location and records it in the handler's map under the location's string form. It then resends
 * the block and the skull's update packet. It may then set the crate state, depending on Util's
 * mode code.
 */
package me.PM2.HologramPackets.v1_14_R1;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.server.v1_14_R1.BlockPosition;
import net.minecraft.server.v1_14_R1.TileEntity;
import net.minecraft.server.v1_14_R1.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_14_R1.CraftWorld;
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
        final TileEntity tileEntity = this.craftWorld.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
        // Util's static block sets mode to 113, which makes this code zero, so run returns after
        // sending unless setMode(0) has been called.
        final int computeModeCode = Util.computeModeCode();
        this.handler.tileEntities.put(this.location.toString(), tileEntity);
        // A non-skull tile entity at the location throws ClassCastException here, after being
        // stored in the map.
        final TileEntitySkull tileEntitySkull = (TileEntitySkull)tileEntity;
        this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
        // The block change carries the block's current data; this packet then carries the skull's
        // tile data.
        this.handler.sendPacket(this.player, tileEntitySkull.getUpdatePacket());
        // The crate state is only updated while the mode code is non-zero
        if (computeModeCode == 0) {
            return;
        }
        MonthlyCrate.setState(MonthlyCrate.isActive());
    }
}
