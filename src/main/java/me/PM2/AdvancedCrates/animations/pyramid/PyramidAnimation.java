/*
 * Builds a pyramid of armour stands over a crate and fills it with the drawn rewards on a timer.
 * The constructor picks the viewers, hides the crate from them, draws the rewards and spawns one
 * row per animation size: three pose stands, a name stand and the outer stands wearing the crate
 * item. It then starts fill at the crate's speed. Each fill hands the next reward to a
 * ShowRewardTask on the next tick, which puts the item into the right slot of its row, names it
 * and records it as pending. When every reward has been shown, end stops the timer, schedules the
 * removal tasks, gives the rewards, shows the crate and closes the open.
 */
package me.PM2.AdvancedCrates.animations.pyramid;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

/**
 * A pyramid of rows of armour stands over the crate (rows = the animation size), made of the crate's item; the rewards
 * won show one by one, a row each from the top, then the pyramid goes and the rewards are handed out.
 */
public class PyramidAnimation {
    // right-arm poses of a row's three stands: blocks, tools, other items
    private static final double[][] POSES = {{260, 315, 0}, {275, 320, 0}, {350, 325, 345}};
    /**
     * Keyed by a row's list of three pose stands; the value is which of them (0, 1 or 2) holds the
     * row's current item. Each row starts at 0.
     */
    final HashMap<List, Integer> standIndex = new HashMap<>();
    /**
     * The last item shown in each row, keyed like standIndex.
     */
    final HashMap<List, ItemStack> itemMap = new HashMap<>();
    /**
     * Rows from the top down: index 0 is the highest row.
     */
    final List<List<ArmorStands>> standRows = new ArrayList<>();
    /**
     * One name stand per row, floating 0.8 above the row.
     */
    final List<ArmorStands> stands = new ArrayList<>();
    final List<ArmorStands> outerStands = new ArrayList<>();
    final List<Reward> rewards = new ArrayList<>();
    final RepeatingTaskHelper helper = new RepeatingTaskHelper();
    // packet holograms instead of stands need the version handler: real stands
    boolean running = false;
    // the rows are up, so the items show
    boolean reversed;
    final Crate crate;
    final Player player;
    final Location location;
    final Block block;
    final Set<Player> viewers;
    int id;
    /**
     * How many rewards have been passed to a ShowRewardTask; it also indexes the next reward.
     */
    int shown;

    public PyramidAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        this.block = location.getBlock();
        this.viewers = new HashSet<>(Bukkit.getOnlinePlayers());
        // Players stay only if they are in the crate's world and within crate.getRadius(); the
        // opener is kept wherever they are.
        this.viewers.removeIf(viewer -> viewer != player && (viewer.getWorld() != location.getWorld() || viewer.getLocation().distanceSquared(location) > crate.getRadius() * crate.getRadius()));
        this.viewers.forEach(viewer -> this.showCrate(viewer, false));
        this.rewards.addAll(crate.drawRewards(player));
        final int size = Math.max(1, crate.getAnimationSize());
        final ItemStack crateItem = crate.getItem().build();
        for (int row = 0; row < size; row++) {
            // Row r sits (size - 1 - r) * 0.9 above the crate's centre. With size 3, rows 0, 1 and
            // 2 are at +1.8, +0.9 and +0.
            final Location at = location.clone().add(0.5, (size - 1 - row) * 0.9, 0.5);
            final List<ArmorStands> slots = new ArrayList<>();
            for (final double[] pose : POSES) {
                // Each row gets three stands at the same spot, one per POSES entry in order, with
                // the degrees converted to radians.
                slots.add(new ArmorStands(new ArmorStandBuilder(at.clone()).hide().disableGravity().setRightArmPose(new EulerAngle(Math.toRadians(pose[0]), Math.toRadians(pose[1]), Math.toRadians(pose[2]))).build()));
            }
            this.standRows.add(slots);
            this.standIndex.put(slots, 0);
            this.stands.add(new ArmorStands(new ArmorStandBuilder(at.clone().add(0.0, 0.8, 0.0)).hide().disableGravity().setCustomName(true, null).build()));
            // Row r gets stands at x offsets of -0.8r up to 0.8r in steps of 0.8, leaving out the
            // centre: 2r stands. Three rows give 0 + 2 + 4 = 6.
            for (int side = -row; side <= row; side++) {
                if (side != 0) this.outerStands.add(new ArmorStands(new ArmorStandBuilder(at.clone().add(side * 0.8, 0.0, 0.0)).hide().disableGravity().setHelmet(crateItem).build()));
            }
        }
        this.reversed = true;
        // A speed of 0 or below falls back to 20 ticks, one second.
        final long period = crate.getAnimationSpeed() > 0 ? crate.getAnimationSpeed() : 20L;
        // The first fill comes after one period, not at once.
        this.id = Bukkit.getScheduler().runTaskTimer(MonthlyCrate.getInstance(), this::fill, period, period).getTaskId();
        this.helper.setTaskId(this.id);
    }

    // the next reward into its row (the last row takes any more); once all are shown, the end
    void fill() {
        // With no rewards drawn, the first call goes straight to end.
        if (this.shown == this.rewards.size()) {
            this.end();
            return;
        }
        // Rewards beyond the row count all go to the bottom row. With 3 rows and 5 rewards,
        // rewards 0 to 2 fill rows 0 to 2, then rewards 3 and 4 replace row 2's item in turn.
        final int row = Math.min(this.shown, this.standRows.size() - 1);
        // The packet-hologram arguments are null, so the task uses the real stands; shown is
        // advanced here, before the task runs.
        new ShowRewardTask(this, null, this.standRows.get(row), this.rewards.get(this.shown++), null, this.stands.get(row)).runTask(MonthlyCrate.getInstance());
    }

    void end() {
        // The timer stops before removal, so fill is not called again.
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        this.helper.cancelTask();
        for (int row = 0; row < this.standRows.size(); row++) {
            // Each row's removal is its own task on the next tick, while the rewards below are
            // given at once.
            new RemoveRowTask(this, row).runTask(MonthlyCrate.getInstance());
        }
        new RemoveOuterStandsTask(this).runTask(MonthlyCrate.getInstance());
        Utils.giveRewards(this.crate, this.rewards, this.player);
        this.viewers.forEach(viewer -> this.showCrate(viewer, true));
        this.crate.handleOpen(this.player, this.location);
    }

    // the crate block, or its ItemsAdder entity, hidden from a viewer or shown again
    void showCrate(final Player viewer, final boolean shown) {
        // ItemsAdder entities are looked up by the block location's string form; a block without
        // one is hidden by sending air.
        final ItemsAdderEntity entity = this.crate.getItemsAdderEntities().get(this.block.getLocation().toString());
        if (entity == null) {
            viewer.sendBlockChange(this.location, shown ? this.block.getType() : Material.AIR, shown ? this.block.getData() : 0);
        } else if (shown) {
            entity.sendRevealedHelmet(viewer);
        } else {
            entity.sendHiddenHelmet(viewer);
        }
    }

    static class ShowRewardTask extends BukkitRunnable {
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

       ShowRewardTask(PyramidAnimation animation, List stand, List standReal, Reward reward, PacketHologram smallStand, ArmorStands smallStandReal) {
          this.animation = animation;
          this.stand = stand;
          this.standReal = standReal;
          this.reward = reward;
          this.smallStand = smallStand;
          this.smallStandReal = smallStandReal;
       }

       @Override
       public void run() {
          // The row's current slot, read from the list used as the key.
          int index = (Integer)this.animation.standIndex.get(this.animation.running ? this.stand : this.standReal);
          if(this.animation.reversed) {
             ItemStack item = this.reward.getItemStack().clone();

             // each item category has its own slot (0, 1 or 2); move away from the current one if needed
             if(Utils.isFirstSlotItem(item.getType())) {
                // Moving to another slot empties the old one first, so a row never shows two
                // items.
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

             // Amounts are only set when the reward has a non-zero minimum or maximum; otherwise
             // the item is shown as configured.
             if(this.reward.getMaxAmount() != 0.0D || this.reward.getMinAmount() != 0.0D) {
                ItemMeta meta = item.getItemMeta();
                double max = this.reward.getMaxAmount();
                double min = this.reward.getMinAmount();
                // The minimum is the fallback when no random draw is made or when the draw throws.
                double amount = min;
                // A maximum below the minimum is reported through errorMessages with the reward's
                // path; the code still goes on.
                if(max < min) {
                   MonthlyCrate.errorMessages.add(strings[3] + this.reward.getPath() + strings[2]);
                }

                // pick a random amount between the lower and upper bound
                if(max > 0.0D && max != min) {
                   if(this.reward.isDecimal()) {
                      try {
                         // The upper bound is exclusive, so adding 0.01 lets values just past max
                         // come up: min 1 and max 2 draw from [1, 2.01).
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
                         // Adding 1 makes max reachable: min 1 and max 3 give 1, 2 or 3. If max is
                         // below min, nextLong throws, and the catch leaves the amount at min.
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
                   // The first table entry is used as a regular expression, and each match is
                   // replaced by the amount, written as a long unless the reward is decimal.
                   newName = item.getItemMeta().getDisplayName().replaceAll(strings[0], this.reward.isDecimal() ? Double.toString(amount) : Long.toString((long)amount));
                } else {
                   newName = item.getType().name();
                }

                meta.setDisplayName(newName);
                item.setItemMeta(meta);
                // The amount is also stored on the item under the second table entry, typed as a
                // double or a long to match the reward.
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
                // The stand's name is the display name, or the item's name when the display name
                // is empty, or the material name when there is none.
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

             // The slot's item is recorded and then shown in the hand of the stand at index, the
             // slot chosen above.
             this.animation.itemMap.put(this.animation.running ? this.stand : this.standReal, item);
             if(this.animation.running) {
                ((PacketHologram)this.stand.get(index)).updateItemWithLines(item);
             } else {
                ((ArmorStands)this.standReal.get(index)).getStand().setItemInHand(item);
             }
          }

          // The pending entry is keyed by the animation's task id, so every reward of this open
          // uses the same key; the stored amount is 0.0.
          this.animation.crate.getPendingRewards().put("" + this.animation.id, new GiveOutRewards("" + this.animation.id, this.animation.player, this.reward, 0.0D, Long.valueOf(System.currentTimeMillis()), this.animation.crate));
          // With real stands this is skipped, so the timer drives the next fill.
          if(this.animation.running) {
             this.animation.fill();
          }
       }

       private static char[] toChars(String value) {
          char[] chars = value.toCharArray();
          // Only a single character is XORed, with 0x4f; other lengths pass through.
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

             // Each character is XORed with seed ^ key, with the key cycling through seven
             // constants by index modulo 7, so applying the same seed twice restores the input.
             chars[i] = (char)(chars[i] ^ (seed ^ key));
          }

          return (new String(chars)).intern();
       }
    }

    static class RemoveRowTask extends BukkitRunnable {
       /**
        * The row to remove, fixed when the task is made.
        */
       final int finalI;
       final PyramidAnimation owner;

       RemoveRowTask(PyramidAnimation owner, int finalI) {
          this.owner = owner;
          this.finalI = finalI;
       }

       @Override
       public void run() {
          // The three pose stands of the row are removed and cleared, then its name stand.
          this.owner.standRows.get(this.finalI).forEach((stands) -> {
             stands.getStand().remove();
             stands.clear();
          });
          this.owner.stands.get(this.finalI).getStand().remove();
          this.owner.stands.get(this.finalI).clear();
       }
    }

    static class RemoveOuterStandsTask extends BukkitRunnable {
       final PyramidAnimation owner;

       RemoveOuterStandsTask(PyramidAnimation owner) {
          this.owner = owner;
       }

       @Override
       public void run() {
          // All outer stands go in one pass on the main thread.
          this.owner.outerStands.forEach((stands) -> {
             stands.getStand().remove();
             stands.clear();
          });
       }
    }
}
