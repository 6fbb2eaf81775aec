package me.PM2.AdvancedCrates.animations.quick;

import com.cryptomorin.xseries.XMaterial;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class QuickCrate$2 extends BukkitRunnable {
   final Crate crate;
   final Player player;
   final Block block;
   final QuickCrate quickCrate;

   QuickCrate$2(QuickCrate quickCrate, Crate crate, Player player, Block block) {
      this.quickCrate = quickCrate;
      this.crate = crate;
      this.player = player;
      this.block = block;
   }

   public void run() {
      this.quickCrate.ended = true;
      this.quickCrate.viewers.forEach((viewer) -> {
         if (this.crate.getOpeningLocations().containsKey(viewer.getUniqueId())) {
            if (((Set)this.crate.getOpeningLocations().get(viewer.getUniqueId())).contains(this.quickCrate.crateLocation)) {
               if (!this.crate.getOpenedLocations().containsKey(viewer.getUniqueId())) {
                  this.crate.getOpenedLocations().put(viewer.getUniqueId(), new HashSet(Arrays.asList(this.quickCrate.crateLocation)));
               } else {
                  ((Set)this.crate.getOpenedLocations().get(viewer.getUniqueId())).add(this.quickCrate.crateLocation);
               }
            }
         }
      });
      this.crate.handleOpen(this.player, this.quickCrate.crateLocation);
      // The crate block is gone or hidden: show the player the original block again
      if (this.quickCrate.crateLocation.getBlock().getType() == Material.AIR || this.quickCrate.crateLocation.getBlock().getType() == XMaterial.BARRIER.parseMaterial()) {
         String var1 = this.block.getLocation().toString();
         if (this.crate.getItemsAdderEntities().containsKey(var1)) {
            ((ItemsAdderEntity)this.crate.getItemsAdderEntities().get(var1)).sendRevealedHelmet(this.player);
         } else {
            this.player.sendBlockChange(this.block.getLocation(), this.block.getType(), this.block.getData());
         }
      }

      this.quickCrate.finish();
   }
}
