package me.PM2.AdvancedCrates.animations.display;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$3 extends BukkitRunnable {
   final DisplayAnimation this$0;
   private static final String[] texts;

   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int length = "".length();
      char partLength = '\u0004';
      int offset = -1;

      if (length == 0) java.util.Arrays.fill(decoded, ""); else while(true) {
         ++offset;
         String part = decode(19, toXorChars(packed.substring(offset, offset + partLength)));
         decoded[count++] = part;
         if((offset += partLength) >= length) {
            break;
         }

         partLength = packed.charAt(offset);
      }

      texts = decoded;
   }

   public void run() {
      boolean active = DisplayAnimation.isActive();
      if(!active && this.this$0.crate.isRerollEnabled()) {
         (new DisplayAnimation$3$1(this)).runTask(MonthlyCrate.getPlugin());
      } else {
         this.this$0.crate.getPendingRewards().put("" + this.this$0.rewardIndex, new GiveOutRewards("" + this.this$0.rewardIndex, this.this$0.player, this.this$0.reward, 0.0D, Long.valueOf(System.currentTimeMillis()), this.this$0.crate));
      }

      DisplayAnimation animation = this.this$0;
      Location location = this.this$0.location;
      String firstText = Utils.isLegacy() ? texts[1] : null;
      String secondText = Utils.isLegacy() ? null : texts[0];
      animation.showText(location, firstText, secondText, 10);
      (new DisplayAnimation$3$2(this)).runTaskLaterAsynchronously(MonthlyCrate.getPlugin(), 20L);
      if(active) {
         return;
      }

      if(!this.this$0.crate.isRerollEnabled()) {
         (new DisplayAnimation$3$3(this)).runTaskLater(MonthlyCrate.getPlugin(), 38L);
      }

      do {
         Bukkit.getScheduler().runTaskLaterAsynchronously(MonthlyCrate.getPlugin(), () -> (new DisplayAnimation$3$4$1(this)).runTask(MonthlyCrate.getPlugin()), 38L);
      } while(active);

   }

   DisplayAnimation$3(DisplayAnimation animation) {
      super();
      this.this$0 = animation;
   }

   private static String decode(int key, char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 55;
            break;
         case 1:
            mask = 59;
            break;
         case 2:
            mask = 73;
            break;
         case 3:
            mask = 118;
            break;
         case 4:
            mask = 106;
            break;
         case 5:
            mask = 56;
            break;
         default:
            mask = 15;
            break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 15;
      }

      return chars;
   }
}
