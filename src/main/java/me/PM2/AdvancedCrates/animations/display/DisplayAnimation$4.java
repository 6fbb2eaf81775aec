package me.PM2.AdvancedCrates.animations.display;

import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$4 extends BukkitRunnable {
   final DisplayAnimation this$0;
   private static final String[] texts;

   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int length = "".length();
      char partLength = '\b';
      int offset = -1;

      if (length == 0) java.util.Arrays.fill(decoded, ""); else while(true) {
         ++offset;
         String part = decode(27, toXorChars(packed.substring(offset, offset + partLength)));
         decoded[count++] = part;
         if((offset += partLength) >= length) {
            break;
         }

         partLength = packed.charAt(offset);
      }

      texts = decoded;
   }

   public void run() {
      DisplayAnimation animation = this.this$0;
      Location location = this.this$0.location.clone().add(0.5D, 0.0D, 0.5D);
      String firstText;
      if(Utils.isLegacy()) {
         firstText = texts[0];
      } else {
         firstText = null;
      }

      String secondText;
      if(Utils.isLegacy()) {
         secondText = null;
      } else {
         secondText = texts[1];
      }

      animation.showText(location, firstText, secondText, 10);
   }

   DisplayAnimation$4(DisplayAnimation animation) {
      super();
      this.this$0 = animation;
   }

   private static String decode(int key, char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 23;
            break;
         case 1:
            mask = 15;
            break;
         case 2:
            mask = 114;
            break;
         case 3:
            mask = 24;
            break;
         case 4:
            mask = 38;
            break;
         case 5:
            mask = 76;
            break;
         default:
            mask = 90;
            break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 90;
      }

      return chars;
   }
}
