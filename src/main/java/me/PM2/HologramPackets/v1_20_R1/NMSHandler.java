/*
 * Resends a skull block and its block-entity packet to one player when the task runs.
 * SkullUpdateTask reads Util's count, stores the block entity at its location in the handler's
 * tileEntities map, resends the block and hands the skull's packet to the handler for
 * Util.sendPacket. Only while MonthlyCrate.isActive() is false is the count set to the value read
 * plus one.
 */
package me.PM2.HologramPackets.v1_20_R1;

import java.util.HashMap;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.entity.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R1.CraftWorld;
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

    static class SkullUpdateTask extends BukkitRunnable
    {
        final CraftWorld cw;
        final Location loc;
        final Player p;
        final NMSHandler handler;

        SkullUpdateTask(NMSHandler handler, CraftWorld cw, Location loc, Player p) {
            this.handler = handler;
            this.cw = cw;
            this.loc = loc;
            this.p = p;
        }

        @Override
        public void run() {
            // The int casts truncate toward zero: x 12.9 gives 12, x -3.7 gives -3.
            final TileEntity tileEntity = cw.getHandle().c_(new BlockPosition((int)loc.getX(), (int)loc.getY(), (int)loc.getZ()));
            int count = Util.getCount();
            handler.tileEntities.put(loc.toString(), tileEntity);
            // A non-skull block entity is already in the map when this cast throws
            // ClassCastException.
            final TileEntitySkull skull = (TileEntitySkull)tileEntity;
            p.sendBlockChange(loc, loc.getBlock().getBlockData());
            handler.sendPacket(p, skull.f());
            if (!MonthlyCrate.isActive()) {
                Util.setCount(++count);
            }
        }
    }
}
