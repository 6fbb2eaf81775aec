package me.PM2.AdvancedCrates.animations.pyramid;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

class PyramidAnimation$1 extends BukkitRunnable {
   final List stand;
   final List standReal;
   final Reward reward;
   final PacketHologram smallStand;
   final ArmorStands smallStandReal;
   final PyramidAnimation animation;
   private static final String[] strings;

   // Decodes the encrypted string table in chunks; the first chunk uses seed 90, the rest seed 42
   static {
      String[] decoded = new String[5];
      int count = 0;
      String data = "";
      int length = "".length();
      char chunk = '\u0011';
      int pos = -1;
      if (length == 0) { java.util.Arrays.fill(decoded, ""); strings = decoded; } else outer:
      while(true) {
         int seed = 90;
         pos++;
         String part = data.substring(pos, pos + chunk);
         int stage = -1;

         while(true) {
            String value = decrypt(seed, toChars(part));
            switch(stage) {
            case 0:
               decoded[count++] = value;
               if((pos += chunk) < length) {
                  chunk = data.charAt(pos);
                  break;
               }

               strings = decoded;
               break outer;
            default:
               decoded[count++] = value;
               if((pos += chunk) < length) {
                  chunk = data.charAt(pos);
                  continue outer;
               }

               data = "";
               length = "".length();
               chunk = '\u0019';
               pos = -1;
               break;
            }

            seed = 42;
            pos++;
            part = data.substring(pos, pos + chunk);
            stage = 0;
         }
      }
   }

   PyramidAnimation$1(PyramidAnimation animation, List stand, List standReal, Reward reward, PacketHologram smallStand, ArmorStands smallStandReal) {
      this.animation = animation;
      this.stand = stand;
      this.standReal = standReal;
      this.reward = reward;
      this.smallStand = smallStand;
      this.smallStandReal = smallStandReal;
   }

   @Override
   public void run() {
      int index = (Integer)this.animation.standIndex.get(this.animation.running ? this.stand : this.standReal);
      if(this.animation.reversed) {
         ItemStack item = this.reward.getItemStack().clone();

         // each item category has its own slot (0, 1 or 2); move away from the current one if needed
         if(Utils.isFirstSlotItem(item.getType())) {
            if(index != 0) {
               if(this.animation.running) {
                  ((PacketHologram)this.stand.get(index)).updateItemWithLines(new ItemStack(Material.AIR));
               } else {
                  ((ArmorStands)this.standReal.get(index)).getStand().setItemInHand(new ItemStack(Material.AIR));
               }

               index = 0;
               this.animation.standIndex.put(this.animation.running ? this.stand : this.standReal, index);
            }
         } else if(Utils.isSecondSlotItem(item.getType())) {
            if(index != 1) {
               if(this.animation.running) {
                  ((PacketHologram)this.stand.get(index)).updateItemWithLines(new ItemStack(Material.AIR));
               } else {
                  ((ArmorStands)this.standReal.get(index)).getStand().setItemInHand(new ItemStack(Material.AIR));
               }

               index = 1;
               this.animation.standIndex.put(this.animation.running ? this.stand : this.standReal, index);
            }
         } else if(index != 2) {
            if(this.animation.running) {
               ((PacketHologram)this.stand.get(index)).updateItemWithLines(new ItemStack(Material.AIR));
            } else {
               ((ArmorStands)this.standReal.get(index)).getStand().setItemInHand(new ItemStack(Material.AIR));
            }

            index = 2;
            this.animation.standIndex.put(this.animation.running ? this.stand : this.standReal, index);
         }

         if(this.reward.getMaxAmount() != 0.0D || this.reward.getMinAmount() != 0.0D) {
            ItemMeta meta = item.getItemMeta();
            double max = this.reward.getMaxAmount();
            double min = this.reward.getMinAmount();
            double amount = min;
            if(max < min) {
               MonthlyCrate.errorMessages.add(strings[3] + this.reward.getPath() + strings[2]);
            }

            // pick a random amount between the lower and upper bound
            if(max > 0.0D && max != min) {
               if(this.reward.isDecimal()) {
                  try {
                     amount = ThreadLocalRandom.current().nextDouble(min, max + 0.01D);
                  } catch (Exception e) {
                     if(MonthlyCrate.debug) {
                        System.out.println(strings[4] + e.getStackTrace()[0].getLineNumber());
                     }

                     if(MonthlyCrate.debug) {
                        System.out.println(e);
                     }
                  }
               } else {
                  try {
                     amount = ThreadLocalRandom.current().nextLong((long)min, (long)max + 1L);
                  } catch (Exception e) {
                     if(MonthlyCrate.debug) {
                        System.out.println(strings[4] + e.getStackTrace()[0].getLineNumber());
                     }

                     if(MonthlyCrate.debug) {
                        System.out.println(e);
                     }
                  }
               }
            }

            String newName;
            if(item.getItemMeta().hasDisplayName()) {
               newName = item.getItemMeta().getDisplayName().replaceAll(strings[0], this.reward.isDecimal() ? Double.toString(amount) : Long.toString((long)amount));
            } else {
               newName = item.getType().name();
            }

            meta.setDisplayName(newName);
            item.setItemMeta(meta);
            NBTItem nbtItem = new NBTItem(item);
            if(this.reward.isDecimal()) {
               nbtItem.setDouble(strings[1], Double.valueOf(amount));
            } else {
               nbtItem.setLong(strings[1], Long.valueOf((long)amount));
            }

            item = nbtItem.getItem();
         }

         if(this.animation.running) {
            String name;
            if(item.getItemMeta().hasDisplayName()) {
               name = item.getItemMeta().getDisplayName();
               if(name.equals("")) {
                  name = Utils.getItemName(item);
               } else {
                  name = item.getItemMeta().getDisplayName();
               }
            } else {
               name = item.getType().name();
            }

            this.smallStand.updateText(name);
            this.smallStand.updateItemPacket();
         } else {
            ArmorStand armorStand = this.smallStandReal.getStand();
            String name;
            if(item.getItemMeta().hasDisplayName()) {
               name = item.getItemMeta().getDisplayName();
               if(name.equals("")) {
                  name = Utils.getItemName(item);
               } else {
                  name = item.getItemMeta().getDisplayName();
               }
            } else {
               name = item.getType().name();
            }

            armorStand.setCustomName(name);
         }

         this.animation.itemMap.put(this.animation.running ? this.stand : this.standReal, item);
         if(this.animation.running) {
            ((PacketHologram)this.stand.get(index)).updateItemWithLines(item);
         } else {
            ((ArmorStands)this.standReal.get(index)).getStand().setItemInHand(item);
         }
      }

      this.animation.crate.getPendingRewards().put("" + this.animation.id, new GiveOutRewards("" + this.animation.id, this.animation.crateName, this.reward, 0.0D, Long.valueOf(System.currentTimeMillis()), this.animation.crate));
      if(this.animation.running) {
         this.animation.fill();
      }
   }

   private static char[] toChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 0x4f;
      }

      return chars;
   }

   private static String decrypt(int seed, char[] chars) {
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 7) {
         case 0:
            key = 74;
            break;
         case 1:
            key = 109;
            break;
         case 2:
            key = 110;
            break;
         case 3:
            key = 88;
            break;
         case 4:
            key = 67;
            break;
         case 5:
            key = 40;
            break;
         default:
            key = 79;
         }

         chars[i] = (char)(chars[i] ^ (seed ^ key));
      }

      return (new String(chars)).intern();
   }
}
