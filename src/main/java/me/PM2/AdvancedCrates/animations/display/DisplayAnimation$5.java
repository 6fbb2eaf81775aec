package me.PM2.AdvancedCrates.animations.display;

import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$5 extends BukkitRunnable {
   final DisplayAnimation this$0;
   private static final String hologramText = decode(127, toXorChars(""));

   public void run() {
      this.this$0.showText(this.this$0.location.clone().add(0.5D, 0.0D, 0.5D), hologramText, (String)null, 10);
   }

   DisplayAnimation$5(DisplayAnimation animation) {
      super();
      this.this$0 = animation;
   }

   private static String decode(int key, char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 105;
            break;
         case 1:
            mask = 52;
            break;
         case 2:
            mask = 110;
            break;
         case 3:
            mask = 94;
            break;
         case 4:
            mask = 6;
            break;
         case 5:
            mask = 71;
            break;
         default:
            mask = 100;
            break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 100;
      }

      return chars;
   }
}
