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
    final Map<String, TileEntity> tileEntities = new HashMap<>();

    void sendPacket(final Player player, final Object packet) {
        Util.sendPacket(player, packet);
    }

    /**
     * Task that reads the skull tile entity at a location and sends it to one player.
     */
    static class SkullUpdateTask extends BukkitRunnable {
       final CraftWorld val$cw;
       final Location val$loc;
       final Player val$p;
       final NMSHandler this$0;

       SkullUpdateTask(NMSHandler this$0, CraftWorld world, Location location, Player player) {
          this.this$0 = this$0;
          this.val$cw = world;
          this.val$loc = location;
          this.val$p = player;
       }

       @Override
       public void run() {
          TileEntity tileEntity = this.val$cw.getHandle().getTileEntity(new BlockPosition(this.val$loc.getX(), this.val$loc.getY(), this.val$loc.getZ()));
          // Stores the tile entity under the location's string form, replacing any earlier entry.
          this.this$0.tileEntities.put(this.val$loc.toString(), tileEntity);
          boolean enabled = Util.isEnabled();
          // The block at the location must be a skull, or this cast fails.
          TileEntitySkull skull = (TileEntitySkull) tileEntity;
          // The block change goes out before the skull update packet so the player has the block to
          // apply it to.
          this.val$p.sendBlockChange(this.val$loc, this.val$loc.getBlock().getBlockData());
          this.this$0.sendPacket(this.val$p, skull.getUpdatePacket());
          // The crate state is rewritten only when Util is disabled.
          if(enabled) {
             return;
          }
          boolean status = MonthlyCrate.getStatus();
          MonthlyCrate.setState(status);
       }
    }
}
