package me.PM2.AdvancedCrates.animations.display;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.INMSHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.EulerAngle;

/**
 * The crate's rewards turn on a stand in place of the crate; after 20 ticks the prize stays there under its name
 */
public class DisplayAnimation {
   final Crate crate;
   final Player player;
   final Location location;
   final Location selection;
   final INMSHandler skullHandler;
   final Collection<Player> players = new HashSet<>();
   final List<ArmorStands> stands = new ArrayList<>();
   final List<ArmorStands> extraStands = new ArrayList<>();
   ArmorStands mainStand;
   ArmorStands hologram;
   BukkitTask task;
   Reward reward;
   ItemStack itemStack;
   int rewardIndex;
   private int ticks;

   public DisplayAnimation(Crate crate, Player player, Location location) {
      this.crate = crate;
      this.player = player;
      this.location = location;
      this.selection = location;
      this.skullHandler = crate.getPacketSender();
      this.reward = crate.drawRewards(player).stream().findFirst().orElse(null);
      if(this.reward == null) {
         return;
      }

      for(final Player online : location.getWorld().getPlayers()) {
         if(online != player && online.getLocation().distance(location) <= crate.getRadius()) {
            this.players.add(online);
         }
      }

      player.sendBlockChange(location, Material.AIR, (byte)0);
      this.players.forEach((viewer) -> viewer.sendBlockChange(location, Material.AIR, (byte)0));
      MonthlyCrate.activeCrates++;
      MonthlyCrate.pendingCounts.merge(player.getUniqueId(), 1, Integer::sum);
      this.mainStand = new ArmorStands((new ArmorStandBuilder(location.clone().add(0.5D, 0.0D, 0.5D))).hide().setSmall().disableGravity().build());
      (new DisplayAnimation$4(this)).runTask(MonthlyCrate.getPlugin());
      this.task = Bukkit.getScheduler().runTaskTimer(MonthlyCrate.getPlugin(), this::turn, 1L, 1L);
      this.rewardIndex = this.task.getTaskId();
   }

   // the stand turns each tick and shows another reward every 4 ticks; at 20 it shows the prize
   private void turn() {
      ++this.ticks;
      this.mainStand.getStand().setHeadPose(new EulerAngle(0.0D, this.ticks * 0.3D, 0.0D));
      if(this.ticks < 20 && this.ticks % 4 == 1) {
         this.mainStand.getStand().getEquipment().setHelmet(this.crate.pickReward(new ArrayList<>()).getItemStack());
         (new DisplayAnimation$5(this)).runTask(MonthlyCrate.getPlugin());
      }

      if(this.ticks != 20) {
         return;
      }

      this.itemStack = this.reward.getItemStack();
      this.mainStand.getStand().getEquipment().setHelmet(this.itemStack);
      (new DisplayAnimation$2(this)).runTask(MonthlyCrate.getPlugin());
      (new DisplayAnimation$6(this, this.itemStack.getItemMeta().hasDisplayName() ? this.itemStack.getItemMeta().getDisplayName() : Utils.getItemName(this.itemStack))).runTask(MonthlyCrate.getPlugin());
      (new DisplayAnimation$3(this)).runTaskLater(MonthlyCrate.getPlugin(), 2L);
      if(!this.crate.isRerollEnabled()) {
         Utils.giveRewards(this.crate, Collections.singletonList(this.reward), this.player);
      }
   }

   void showText(Location location, String legacyName, String modernName, int count) {
      Utils.playParticle(location, legacyName, modernName, count);
   }

   // the crate block comes back for a viewer
   void hideFor(Player viewer) {
      viewer.sendBlockChange(this.location, this.location.getBlock().getBlockData());
   }

   // opaque flag of the pieces: false keeps them on their real path; the setter stores nothing
   static boolean isActive() {
      return false;
   }

   static void setActive(boolean active) {
   }
}
