package me.PM2.AdvancedCrates.animations.quick;

import java.util.ArrayList;

import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

class QuickCrate$3 extends BukkitRunnable {
   private static final String rerollName = decodeString(121, toCharBuffer(""));
   final QuickCrate quickCrate;

   QuickCrate$3(QuickCrate quickCrate) {
      this.quickCrate = quickCrate;
   }

   public void run() {
      Bukkit.getOnlinePlayers().forEach((onlinePlayer) -> {
         this.quickCrate.getSpawnedEntities().forEach((entity) -> {
            this.quickCrate.entityManager.hideEntityFrom(onlinePlayer, entity);
         });
      });
      this.quickCrate.getHolograms().forEach(PacketHologram::scheduleRemoval);
      if (this.quickCrate.crate.isRerollEnabled()) {
         ArrayList rewardItems = new ArrayList();
         this.quickCrate.rewards.forEach((reward) -> {
            rewardItems.add(reward.getItemBuilder().build());
         });
         (new RerollReward(this.quickCrate.player, null, rerollName, this.quickCrate.crate, this.quickCrate.rewards, rewardItems, true)).open();
      } else {
         this.quickCrate.crate.getPendingRewards().put("" + this.quickCrate.openingId, new GiveOutRewards("" + this.quickCrate.openingId, this.quickCrate.player, this.quickCrate.rewards, System.currentTimeMillis(), this.quickCrate.crate));
         Utils.giveRewards(this.quickCrate.crate, this.quickCrate.rewards, this.quickCrate.player);
      }
   }

   private static char[] toCharBuffer(String value) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 63;
      }

      return chars;
   }

   // XOR-decodes an obfuscated string literal
   private static String decodeString(int key, char[] chars) {
      int index = 0;
      int length = chars.length;
      char[] buffer = chars;
      int seed = key;

      while(length > index) {
         char[] target = buffer;
         int mask = seed;
         int position = index;
         char current = buffer[index];
         short salt;
         switch(index % 7) {
         case 0:
            salt = 105;
            break;
         case 1:
            salt = 85;
            break;
         case 2:
            salt = 71;
            break;
         case 3:
            salt = 26;
            break;
         case 4:
            salt = 86;
            break;
         case 5:
            salt = 116;
            break;
         default:
            salt = 63;
         }

         target[position] = (char)(current ^ salt ^ mask);
         ++index;
      }

      return (new String(buffer)).intern();
   }
}
