package me.PM2.AdvancedCrates.animations.display;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$3$3 extends BukkitRunnable {
   final DisplayAnimation$3 this$1;
   private static final String[] placeholders;

   static {
      String[] decoded = new String[7];
      int count = 0;
      String packed = "";
      int length = "".length();
      char partLength = '\u0011';
      int offset = -1;

      if (length == 0) java.util.Arrays.fill(decoded, ""); else outer:
      while(true) {
         int key = 18;
         ++offset;
         String part = packed.substring(offset, offset + partLength);
         int pass = -1;

         while(true) {
            String value = decode(key, toXorChars(part));
            switch(pass) {
            case 0:
               decoded[count++] = value;
               if((offset += partLength) < length) {
                  partLength = packed.charAt(offset);
                  break;
               }

               break outer;
            default:
               decoded[count++] = value;
               if((offset += partLength) < length) {
                  partLength = packed.charAt(offset);
                  continue outer;
               }

               packed = "";
               length = "".length();
               partLength = '\u0013';
               offset = -1;
               break;
            }

            key = 47;
            ++offset;
            part = packed.substring(offset, offset + partLength);
            pass = 0;
         }
      }

      placeholders = decoded;
   }

   public void run() {
      List rewardNames = new ArrayList<>(this.this$1.this$0.crate.getRewardNames());
      boolean active = DisplayAnimation.isActive();
      String displayName;
      if(!active && this.this$1.this$0.itemStack.getItemMeta().hasDisplayName()) {
         displayName = this.this$1.this$0.itemStack.getItemMeta().getDisplayName();
      } else {
         displayName = Utils.getItemName(this.this$1.this$0.itemStack);
      }

      List lines = rewardNames;
      if(!active) {
         if(rewardNames != null) {
            for(int index = 0; index < rewardNames.size(); ++index) {
               try {
                  String line = (String)rewardNames.get(index);
                  boolean hasDisplayName = this.this$1.this$0.itemStack.getItemMeta().hasDisplayName();
                  if(active || hasDisplayName) {
                     String partial = null;
                     String pattern = null;
                     String formatted = null;
                     int step;
                     if(!active) {
                        hasDisplayName = this.this$1.this$0.itemStack.getItemMeta().getDisplayName().contains("");
                     }

                     if(!hasDisplayName) {
                        step = 1;
                     } else {
                        formatted = line.replace(placeholders[0], Common.translateText(Matcher.quoteReplacement(displayName).replace("", ""))).replace(placeholders[4], Common.stripColors(Common.translateText(Matcher.quoteReplacement(displayName).replace("", "")))).replaceAll(placeholders[3], this.this$1.this$0.player.getName()).replaceAll(placeholders[2], this.this$1.this$0.player.getName()).replaceAll(placeholders[6], this.this$1.this$0.player.getName());
                        step = 0;
                     }

                     // Placeholders are applied in steps; the last step replaces the remaining player placeholder
                     formatting:
                     while(true) {
                        switch(step) {
                        case 0:
                           line = formatted;
                           if(active) {
                              step = 1;
                              continue formatting;
                           }

                           break formatting;
                        case 1:
                           partial = line.replaceAll(placeholders[5], Common.translateText(Matcher.quoteReplacement(displayName).replace("", ""))).replaceAll(placeholders[1], Common.stripColors(Common.translateText(Matcher.quoteReplacement(displayName).replace("", "")))).replaceAll(placeholders[3], this.this$1.this$0.player.getName()).replaceAll(placeholders[2], this.this$1.this$0.player.getName());
                           pattern = placeholders[6];
                           step = 2;
                           continue formatting;
                        default:
                           formatted = partial.replaceAll(pattern, this.this$1.this$0.player.getName());
                           if(!active) {
                              line = formatted;
                              break formatting;
                           }

                           step = 0;
                           continue formatting;
                        }
                     }

                     for(Player online : Bukkit.getOnlinePlayers()) {
                        Common.sendCrateMessage(online, line);
                     }
                  }
               } catch (Exception exception) {
                  if(MonthlyCrate.debug) {
                     System.out.println(exception);
                  }
               }
            }
         }

         lines = new ArrayList<>(this.this$1.this$0.crate.getAltNameList());
      }

      if(lines != null) {
         int index = 0;

         do {
            if(index >= lines.size()) {
               return;
            }

            try {
               String line = (String)lines.get(index);
               boolean hasDisplayName = this.this$1.this$0.itemStack.getItemMeta().hasDisplayName();
               if(active || hasDisplayName) {
                  String partial = null;
                  String pattern = null;
                  String formatted = null;
                  int step;
                  if(!active) {
                     hasDisplayName = this.this$1.this$0.itemStack.getItemMeta().getDisplayName().contains("");
                  }

                  if(!hasDisplayName) {
                     step = 1;
                  } else {
                     formatted = line.replace(placeholders[0], Common.translateText(Matcher.quoteReplacement(displayName).replace("", ""))).replace(placeholders[4], Common.stripColors(Common.translateText(Matcher.quoteReplacement(displayName).replace("", "")))).replaceAll(placeholders[3], this.this$1.this$0.player.getName()).replaceAll(placeholders[2], this.this$1.this$0.player.getName()).replaceAll(placeholders[6], this.this$1.this$0.player.getName());
                     step = 0;
                  }

                  formatting:
                  while(true) {
                     switch(step) {
                     case 0:
                        line = formatted;
                        if(active) {
                           step = 1;
                           continue formatting;
                        }

                        break formatting;
                     case 1:
                        partial = line.replaceAll(placeholders[5], Common.translateText(Matcher.quoteReplacement(displayName).replace("", ""))).replaceAll(placeholders[1], Common.stripColors(Common.translateText(Matcher.quoteReplacement(displayName).replace("", "")))).replaceAll(placeholders[3], this.this$1.this$0.player.getName()).replaceAll(placeholders[2], this.this$1.this$0.player.getName());
                        pattern = placeholders[6];
                        step = 2;
                        continue formatting;
                     default:
                        formatted = partial.replaceAll(pattern, this.this$1.this$0.player.getName());
                        if(!active) {
                           line = formatted;
                           break formatting;
                        }

                        step = 0;
                        continue formatting;
                     }
                  }

                  Common.sendCrateMessage(this.this$1.this$0.player, line);
               }
            } catch (Exception exception) {
               if(active) {
                  continue;
               }

               if(MonthlyCrate.debug) {
                  System.out.println(exception);
               }
            }

            ++index;
         } while(!active);
      }
   }

   DisplayAnimation$3$3(DisplayAnimation$3 outer) {
      super();
      this.this$1 = outer;
   }

   private static String decode(int key, char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 84;
            break;
         case 1:
            mask = 46;
            break;
         case 2:
            mask = 46;
            break;
         case 3:
            mask = 118;
            break;
         case 4:
            mask = 6;
            break;
         case 5:
            mask = 110;
            break;
         default:
            mask = 95;
            break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 95;
      }

      return chars;
   }
}
