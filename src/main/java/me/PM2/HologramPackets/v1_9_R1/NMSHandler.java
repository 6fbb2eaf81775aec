/*
 * Resends a skull block and its block-entity packet to one player when the task runs.
 * SkullUpdateTask stores the block entity at its location in the handler's tileEntities map under
 * the location's toString(), then resends the block. It then hands the skull's update packet to
 * the handler, which forwards it through Util.sendPacket; no counter or flag is touched.
 */
package me.PM2.HologramPackets.v1_9_R1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.v1_9_R1.BlockPosition;
import net.minecraft.server.v1_9_R1.TileEntity;
import net.minecraft.server.v1_9_R1.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * What SkullUpdateTask uses of this version's handler. The handler's class name is hidden, so nothing creates one.
 */
public class NMSHandler {
    final Map<String, TileEntity> tileEntities = new HashMap<>();

    void sendPacket(final Player player, final Object packet) {
        Util.sendPacket(player, packet);
    }

    static class SkullUpdateTask extends BukkitRunnable {
    	final CraftWorld world;
    	final Location location;
    	final Player player;
    	final NMSHandler handler;

    	SkullUpdateTask(NMSHandler handler, CraftWorld world, Location location, Player player) {
    		this.handler = handler;
    		this.world = world;
    		this.location = location;
    		this.player = player;
    	}

    	public void run() {
    		TileEntity tileEntity = this.world.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
    		this.handler.tileEntities.put(this.location.toString(), tileEntity);
    		// Stored before this cast, so a non-skull block entity stays mapped when
    		// ClassCastException is thrown; a null passes the cast and fails on getUpdatePacket.
    		TileEntitySkull s = (TileEntitySkull)tileEntity;
    		this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
    		this.handler.sendPacket(this.player, s.getUpdatePacket());
    	}
    }
}
