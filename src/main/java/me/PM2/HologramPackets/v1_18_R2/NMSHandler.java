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

        final CraftWorld val$world;
        final Location val$location;
        final Player val$player;
        final NMSHandler this$0;

        SkullUpdateTask(NMSHandler nmsHandler, CraftWorld craftWorld, Location location, Player player) {
            this.this$0 = nmsHandler;
            this.val$world = craftWorld;
            this.val$location = location;
            this.val$player = player;
        }

        @Override
        public void run() {
            TileEntity tileEntity = this.val$world.getHandle().c_(new BlockPosition((int)this.val$location.getX(), (int)this.val$location.getY(), (int)this.val$location.getZ()));
            this.this$0.tileEntities.put(this.val$location.toString(), tileEntity);
            TileEntitySkull tileEntitySkull = (TileEntitySkull)tileEntity;
            int offset = Util.computeOffset();
            this.val$player.sendBlockChange(this.val$location, this.val$location.getBlock().getBlockData());
            this.this$0.sendPacket(this.val$player, tileEntitySkull.f());
            int nextOffset = offset;
            try {
                return;
            }
            catch (RuntimeException runtimeException) {
                throw $closeResource(runtimeException);
            }
        }

        private static RuntimeException $closeResource(RuntimeException runtimeException) {
            return runtimeException;
        }
    }
}
