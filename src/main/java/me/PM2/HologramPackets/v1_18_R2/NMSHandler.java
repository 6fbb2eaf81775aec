package me.PM2.HologramPackets.v1_18_R2;

import java.util.HashMap;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.entity.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_18_R2.CraftWorld;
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

        SkullUpdateTask(NMSHandler nmsHandler, CraftWorld craftWorld, Location location, Player player) {
            this.handler = nmsHandler;
            this.world = craftWorld;
            this.location = location;
            this.player = player;
        }

        @Override
        public void run() {
            // The int casts truncate toward zero, so the location is expected to sit on whole
            // block coordinates.
            TileEntity tileEntity = this.world.getHandle().c_(new BlockPosition((int)this.location.getX(), (int)this.location.getY(), (int)this.location.getZ()));
            this.handler.tileEntities.put(this.location.toString(), tileEntity);
            // The block must hold a skull tile entity, or this cast throws and nothing is sent to
            // the player.
            TileEntitySkull tileEntitySkull = (TileEntitySkull)tileEntity;
            this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
            this.handler.sendPacket(this.player, tileEntitySkull.f());
            // The try holds only the return. Exceptions from the lookup or the packets therefore
            // never pass through this catch.
            try {
                return;
            }
            catch (RuntimeException runtimeException) {
                throw unwrap(runtimeException);
            }
        }

        private static RuntimeException unwrap(RuntimeException runtimeException) {
            return runtimeException;
        }
    }
}
