package me.PM2.HologramPackets.v1_16_R2;

import java.util.HashMap;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.server.v1_16_R2.BlockPosition;
import net.minecraft.server.v1_16_R2.TileEntity;
import net.minecraft.server.v1_16_R2.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R2.CraftWorld;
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

        @Override
        public void run() {
            // The code is read before the lookup and the packets. When getFlag() is true, setCode
            // receives that earlier reading plus one, so 5 becomes 6.
            int code = Util.checkCode();
            TileEntity tileEntity = world.getHandle()
                    .getTileEntity(new BlockPosition(location.getX(), location.getY(), location.getZ()));
            handler.tileEntities.put(location.toString(), tileEntity);
            // The block must hold a skull tile entity, or this cast throws before any packet is
            // sent.
            TileEntitySkull skull = (TileEntitySkull) tileEntity;

            player.sendBlockChange(location, location.getBlock().getBlockData());
            handler.sendPacket(player, skull.getUpdatePacket());

            if (MonthlyCrate.getFlag()) {
                Util.setCode(code + 1);
            }
        }
    }
}
