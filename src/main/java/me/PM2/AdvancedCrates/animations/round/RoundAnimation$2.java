package me.PM2.AdvancedCrates.animations.round;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$2 extends BukkitRunnable {
   final RoundAnimation outer;
   private static final String[] strings;

   static {
      String[] decoded = new String[5];
      int count = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\u0011';
      int index = -1;
      if (length == 0) java.util.Arrays.fill(decoded, ""); else decoding:
      while (true) {
         int key = 70;
         index++;
         String chunk = encoded.substring(index, index + chunkLength);
         int stage = -1;
         while (true) {
            String value = decodeString(key, toCharsForDecode(chunk));
            switch (stage) {
            case 0:
               decoded[count++] = value;
               if ((index += chunkLength) < length) {
                  chunkLength = encoded.charAt(index);
                  break;
               }
               break decoding;
            default:
               decoded[count++] = value;
               if ((index += chunkLength) < length) {
                  chunkLength = encoded.charAt(index);
                  continue decoding;
               }
               encoded = "";
               length = "".length();
               chunkLength = '\u0019';
               index = -1;
               break;
            }
            key = 126;
            index++;
            chunk = encoded.substring(index, index + chunkLength);
            stage = 0;
         }
      }
      strings = decoded;
   }

   RoundAnimation$2(final RoundAnimation animation) {
      this.outer = animation;
   }

   @Override
   public void run() {
      Reward reward = this.outer.crate.getReward(this.outer.rewardKey);
      ItemStack item = reward.getItemStack().clone();
      ItemMeta itemMeta = item.getItemMeta();
      double amountCheck = reward.getMaxAmount();
      if (amountCheck == 0.0D) {
         amountCheck = reward.getMinAmount();
      }

      // Rewards without a minimum or maximum amount keep their item unchanged
      if (amountCheck != 0.0D) {
         double maxAmount = reward.getMaxAmount();
         double minAmount = reward.getMinAmount();
         double amount = minAmount;
         if (maxAmount < minAmount) {
            MonthlyCrate.errorMessages.add(strings[3] + reward.getName() + strings[2]);
         }

         if (maxAmount > 0.0D && maxAmount != minAmount) {
            if (reward.isDecimal()) {
               try {
                  amount = ThreadLocalRandom.current().nextDouble(minAmount, maxAmount + 0.01D);
               } catch (Exception e) {
                  if (MonthlyCrate.debug) {
                     System.out.println(strings[1] + e.getStackTrace()[0].getLineNumber());
                  }

                  if (MonthlyCrate.debug) {
                     System.out.println(e);
                  }
               }
            } else {
               try {
                  amount = ThreadLocalRandom.current().nextLong((long)minAmount, (long)maxAmount + 1L);
               } catch (Exception e) {
                  if (MonthlyCrate.debug) {
                     System.out.println(strings[1] + e.getStackTrace()[0].getLineNumber());
                  }

                  if (MonthlyCrate.debug) {
                     System.out.println(e);
                  }
               }
            }
         }

         amount = Utils.round(amount, 2);

         String displayName = item.getItemMeta().getDisplayName();
         String placeholder = strings[0];
         String amountText;
         if (reward.isDecimal()) {
            amountText = Double.toString(amount);
         } else {
            amountText = Long.toString((long)amount);
         }

         itemMeta.setDisplayName(displayName.replaceAll(placeholder, amountText));
         item.setItemMeta(itemMeta);
         NBTItem nbtItem = new NBTItem(item);
         if (reward.isDecimal()) {
            nbtItem.setDouble(strings[4], Double.valueOf(amount));
         } else {
            nbtItem.setLong(strings[4], Long.valueOf((long)amount));
         }

         item = nbtItem.getItem();
      }

      if (this.outer.useHolograms) {
         PacketHologram hologram = this.outer.nameHologram;
         ItemMeta meta = item.getItemMeta();
         String name;
         if (meta.getDisplayName().equals("")) {
            name = Utils.getItemName(item);
         } else {
            name = item.getItemMeta().getDisplayName();
         }

         hologram.updateText(name);
      } else {
         ArmorStand stand = this.outer.smallStand.getStand();
         ItemMeta meta = item.getItemMeta();
         String name;
         if (meta.getDisplayName().equals("")) {
            name = Utils.getItemName(item);
         } else {
            name = item.getItemMeta().getDisplayName();
         }

         stand.setCustomName(name);
      }

      HashMap slotIndexes = this.outer.slotIndexes;
      List slots = this.outer.useHolograms ? this.outer.itemHolograms : this.outer.itemStands;
      int index = (Integer) slotIndexes.get(slots);

      // Move the item to the slot matching its material, clearing the previous slot
      if (Utils.isFirstSlotItem(item.getType())) {
         if (index != 0) {
            this.outer.clearSlot(index);
            index = 0;
            slotIndexes.put(slots, index);
         }
      } else if (Utils.isSecondSlotItem(item.getType())) {
         if (index != 1) {
            this.outer.clearSlot(index);
            index = 1;
            slotIndexes.put(slots, index);
         }
      } else {
         if (index != 2) {
            this.outer.clearSlot(index);
            index = 2;
            slotIndexes.put(slots, index);
         }
      }

      this.outer.currentItems.put(this.outer.useHolograms ? this.outer.itemHolograms : this.outer.itemStands, item);
      this.outer.currentRewards.put(this.outer.useHolograms ? this.outer.itemHolograms : this.outer.itemStands, reward);
      if (this.outer.useHolograms) {
         this.outer.itemHolograms.get(index).updateItemWithLines(item);
         this.outer.nameHologram.updateEntityPacket();
      } else {
         ((ArmorStands) this.outer.itemStands.get(index)).getStand().setItemInHand(item);
      }
   }

   private static String decodeString(int key, char[] chars) {
      int length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         byte mask = -1;
         switch(i % 7) {
         case 0:
            mask = 24;
            break;
         case 1:
            mask = 79;
            break;
         case 2:
            mask = 127;
            break;
         case 3:
            mask = 1;
            break;
         case 4:
            mask = 1;
            break;
         case 5:
            mask = 62;
            break;
         default:
            mask = 86;
         }

         chars[i] = (char)(c ^ key ^ mask);
      }

      return (new String(chars)).intern();
   }

   private static char[] toCharsForDecode(String value) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 86);
      }

      return chars;
   }
}
