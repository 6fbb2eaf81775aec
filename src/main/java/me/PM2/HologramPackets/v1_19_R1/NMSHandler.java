package me.PM2.HologramPackets.v1_19_R1;

import java.util.HashMap;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.entity.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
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
        final NMSHandler outer;

        SkullUpdateTask(NMSHandler handler, CraftWorld world, Location location, Player player) {
            this.outer = handler;
            this.world = world;
            this.location = location;
            this.player = player;
        }

        @Override
        public void run() {
            // The int casts truncate toward zero, so the location is expected to sit on whole
            // block coordinates.
            TileEntity skullEntity = this.world.getHandle().c_(new BlockPosition((int) this.location.getX(), (int) this.location.getY(), (int) this.location.getZ()));
            outer.tileEntities.put(location.toString(), skullEntity);

            // The flag is read before the packets are sent. When isFlagSet() is true, setCounter
            // receives that reading plus one, so 3 becomes 4.
            int i = Util.getDisplayFlag();
            TileEntitySkull te = (TileEntitySkull) skullEntity;
            player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
            outer.sendPacket(player, te.f());
            if (MonthlyCrate.isFlagSet()) {
                i++;
                Util.setCounter(i);
            }
        }
    }
}
