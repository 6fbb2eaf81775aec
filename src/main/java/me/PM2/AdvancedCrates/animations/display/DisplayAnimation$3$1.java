package me.PM2.AdvancedCrates.animations.display;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$3$1 extends BukkitRunnable {
   final DisplayAnimation$3 this$1;
   private static final String rewardName = decode(85, toXorChars(""));

   public void run() {
      boolean active = DisplayAnimation.isActive();
      String displayName;
      if(!active && this.this$1.this$0.itemStack.getItemMeta().hasDisplayName()) {
         displayName = this.this$1.this$0.itemStack.getItemMeta().getDisplayName();
      } else {
         displayName = Utils.getItemName(this.this$1.this$0.itemStack);
      }

      ItemMeta meta = this.this$1.this$0.itemStack.getItemMeta();
      meta.setDisplayName(displayName);
      this.this$1.this$0.itemStack.setItemMeta(meta);
      List items = new ArrayList<>();
      items.add(this.this$1.this$0.itemStack);
      (new RerollReward(this.this$1.this$0.player, (String)null, rewardName, this.this$1.this$0.crate, Arrays.asList(new Reward[]{this.this$1.this$0.reward}), items, true)).open();
   }

   DisplayAnimation$3$1(DisplayAnimation$3 outer) {
      super();
      this.this$1 = outer;
   }

   private static String decode(int key, char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 88;
            break;
         case 1:
            mask = 34;
            break;
         case 2:
            mask = 50;
            break;
         case 3:
            mask = 76;
            break;
         case 4:
            mask = 36;
            break;
         case 5:
            mask = 63;
            break;
         default:
            mask = 58;
            break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 58;
      }

      return chars;
   }
}
