package me.PM2.HologramPackets.v1_13_R1;

import java.util.HashMap;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;

import net.minecraft.server.v1_13_R1.BlockPosition;
import net.minecraft.server.v1_13_R1.TileEntity;
import net.minecraft.server.v1_13_R1.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_13_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * What SkullUpdateTask uses of this version's handler. The handler's class name is hidden, so nothing creates one.
 */
public class NMSHandler {
    /**
     * Keys come from Location.toString(), which includes the world, the coordinates, pitch and
     * yaw. Two locations in the same block that differ in yaw get separate entries.
     */
    final Map<String, TileEntity> tileEntities = new HashMap<>();

    void sendPacket(final Player player, final Object packet) {
        Util.sendPacket(player, packet);
    }

    /**
     * Task that reads the skull tile entity at a location and sends it to one player.
     */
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
          // If the block has no tile entity, null is stored in the map. The cast below then
          // passes, and the getUpdatePacket call throws NullPointerException.
          TileEntity tileEntity = this.world.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
          // Stores the tile entity under the location's string form, replacing any earlier entry.
          this.handler.tileEntities.put(this.location.toString(), tileEntity);
          // This is read before any packet is sent, so the value at the start of the task decides
          // the branch below.
          boolean enabled = Util.isEnabled();
          // The block at the location must be a skull, or this cast fails.
          TileEntitySkull skull = (TileEntitySkull) tileEntity;
          // The block change goes out before the skull update packet so the player has the block to
          // apply it to.
          this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
          this.handler.sendPacket(this.player, skull.getUpdatePacket());
          // The crate state is rewritten only when Util is disabled.
          if(enabled) {
             return;
          }
          // The status is read and then written back through setState, in that order.
          boolean status = MonthlyCrate.getStatus();
          MonthlyCrate.setState(status);
       }
    }
}
