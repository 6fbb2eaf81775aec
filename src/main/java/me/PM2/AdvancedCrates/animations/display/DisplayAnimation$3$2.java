package me.PM2.AdvancedCrates.animations.display;

import com.cryptomorin.xseries.XMaterial;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$3$2 extends BukkitRunnable {
   final DisplayAnimation$3 this$1;
   private static final String[] materialNames;

   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int length = "".length();
      char partLength = '\u0003';
      int offset = -1;

      if (length == 0) Arrays.fill(decoded, ""); else while(true) {
         ++offset;
         String part = decode(118, toXorChars(packed.substring(offset, offset + partLength)));
         decoded[count++] = part;
         if((offset += partLength) >= length) {
            break;
         }

         partLength = packed.charAt(offset);
      }

      materialNames = decoded;
   }

   public void run() {
      boolean active = DisplayAnimation.isActive();
      boolean selected = this.this$1.this$0.crate.getOpeningLocations().containsKey(this.this$1.this$0.player.getUniqueId());
      reveal: {
         if(!active) {
            if(selected && ((Set)this.this$1.this$0.crate.getOpeningLocations().get(this.this$1.this$0.player.getUniqueId())).contains(this.this$1.this$0.location)) {
               if(this.this$1.this$0.crate.getOpenedLocations().containsKey(this.this$1.this$0.player.getUniqueId())) {
                  ((Set)this.this$1.this$0.crate.getOpenedLocations().get(this.this$1.this$0.player.getUniqueId())).add(this.this$1.this$0.location);
               } else {
                  this.this$1.this$0.crate.getOpenedLocations().put(this.this$1.this$0.player.getUniqueId(), new HashSet<>(Arrays.asList(new Location[]{this.this$1.this$0.location})));
               }
            }

            this.this$1.this$0.players.forEach((viewer) -> {
               this.this$1.this$0.hideFor(viewer);
            });

            Material blockType;
            Material headMaterial;
            if(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
               blockType = this.this$1.this$0.location.getBlock().getType();
               headMaterial = XMaterial.PLAYER_HEAD.parseMaterial();
            } else {
               blockType = this.this$1.this$0.location.getBlock().getType();
               headMaterial = Material.valueOf(materialNames[1]);
            }

            if(blockType == headMaterial) {
               this.this$1.this$0.skullHandler.sendSkull(this.this$1.this$0.player, this.this$1.this$0.location);
               break reveal;
            }
         }

         Map entities = this.this$1.this$0.crate.getItemsAdderEntities();
         String key = this.this$1.this$0.location.getBlock().getLocation().toString();
         if(!active && !entities.containsKey(key)) {
            this.this$1.this$0.player.sendBlockChange(this.this$1.this$0.location, this.this$1.this$0.location.getBlock().getType(), this.this$1.this$0.location.getBlock().getData());
         } else {
            ((ItemsAdderEntity)entities.get(key)).sendRevealedHelmet(this.this$1.this$0.player);
         }
      }

      MonthlyCrate.activeCrates--;
      boolean statusEmpty = this.this$1.this$0.crate.getType().isEmpty();
      if(active) {
         if(statusEmpty) {
            MonthlyCrate.pendingCounts.put(this.this$1.this$0.player.getUniqueId(), MonthlyCrate.pendingCounts.get(this.this$1.this$0.player.getUniqueId()).intValue() - 1);
         }
      } else {
         if(!statusEmpty && (this.this$1.this$0.crate.getType().equalsIgnoreCase(materialNames[2]) || this.this$1.this$0.crate.getType().equalsIgnoreCase(materialNames[0]))) {
            this.this$1.this$0.crate.spawnPlaceholder(this.this$1.this$0.selection);
         }

         if(MonthlyCrate.pendingCounts.containsKey(this.this$1.this$0.player.getUniqueId())) {
            int pending = MonthlyCrate.pendingCounts.get(this.this$1.this$0.player.getUniqueId());
            if(pending != 0) {
               MonthlyCrate.pendingCounts.put(this.this$1.this$0.player.getUniqueId(), MonthlyCrate.pendingCounts.get(this.this$1.this$0.player.getUniqueId()).intValue() - 1);
            }
         }
      }

      PlayerData data = PlayerData.getOrCreate(MonthlyCrate.getPlugin(), this.this$1.this$0.player.getUniqueId());
      if(active) {
         data.clearCrate();
      } else {
         data.updateSelection(false, this.this$1.this$0.selection);
         if(!this.this$1.this$0.crate.isRerollEnabled()) {
            data.clearCrate();
         }
      }

      if(!MonthlyCrate.isEnabledFlag()) {
         return;
      }

      DisplayAnimation.setActive(!active);
   }

   DisplayAnimation$3$2(DisplayAnimation$3 outer) {
      super();
      this.this$1 = outer;
   }

   private static String decode(int key, char[] chars) {
      for(int index = 0; index < chars.length; ++index) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 87;
            break;
         case 1:
            mask = 30;
            break;
         case 2:
            mask = 48;
            break;
         case 3:
            mask = 16;
            break;
         case 4:
            mask = 70;
            break;
         case 5:
            mask = 31;
            break;
         default:
            mask = 112;
            break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      return (new String(chars)).intern();
   }

   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 112;
      }

      return chars;
   }
}
