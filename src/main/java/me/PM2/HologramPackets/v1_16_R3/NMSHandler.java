package me.PM2.HologramPackets.v1_16_R3;

import java.util.HashMap;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.TileEntity;
import net.minecraft.server.v1_16_R3.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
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
        final NMSHandler nmsHandler;

        SkullUpdateTask(NMSHandler handler, CraftWorld world, Location location, Player player) {
            super();
            this.nmsHandler = handler;
            this.world = world;
            this.location = location;
            this.player = player;
        }

        @Override
        public void run() {
            TileEntity tileEntity = this.world.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
            this.nmsHandler.tileEntities.put(this.location.toString(), tileEntity);
            // The block must hold a skull tile entity, or this cast throws outside the try below.
            TileEntitySkull skull = (TileEntitySkull)tileEntity;

            try {
                player.sendBlockChange(location, this.location.getBlock().getBlockData());
                this.nmsHandler.sendPacket(this.player, skull.getUpdatePacket());
                // When checkGuard() is false, setCachedStrings gets a two-element array of nulls.
                // This happens only after both packets are sent.
                if(!MonthlyCrate.checkGuard())
                    Util.setCachedStrings(new String[2]);
            } catch (RuntimeException e) {
                // unwrap returns its argument, so the same RuntimeException is rethrown with its
                // original stack trace.
                throw unwrap(e);
            }
        }

        private static RuntimeException unwrap(RuntimeException _ex) { return _ex; }
    }
}
