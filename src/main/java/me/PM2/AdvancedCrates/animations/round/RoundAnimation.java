package me.PM2.AdvancedCrates.animations.round;

import com.cryptomorin.xseries.XMaterial;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;
import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.INMSHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

/**
 * In place of the crate the rewards show one after another on stands, each in the hand pose that fits it, under its
 * name; the last one shown is the prize. A second later the prizes are handed out (or offered for reroll) and the crate
 * comes back
 */
public class RoundAnimation {
    // the right-arm poses of the block, tool and other-item stands, in degrees
    static final int[][] POSES = {{260, 315, 0}, {275, 320, 0}, {350, 325, 345}};

    final Crate crate;
    final Player player;
    final String crateName;
    final Location location;
    final Collection<Player> viewers = new ArrayList<>();
    final INMSHandler headHandler;
    final List<Reward> rewards = new ArrayList<>();
    final List<ItemStack> items = new ArrayList<>();
    // packet holograms or real stands: nothing decides, so real stands
    final boolean useHolograms = false;
    PacketHologram nameHologram;
    List<PacketHologram> itemHolograms;
    final List<PacketHologram> holograms = new ArrayList<>();
    final List<ArmorStands> itemStands = new ArrayList<>();
    List<ArmorStands> stands;
    List<ArmorStands> roundStands;
    ArmorStands smallStand;
    final HashMap<List, Integer> slotIndexes = new HashMap<>();
    final HashMap<List, ItemStack> currentItems = new HashMap<>();
    final HashMap<List, Reward> currentRewards = new HashMap<>();
    String rewardKey;
    boolean shouldReset;
    RepeatingTaskHelper helper;
    int id;
    private final int steps;

    public RoundAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.crateName = crate.getName();
        this.location = location;
        this.headHandler = crate.getPacketSender();
        this.steps = Math.max(1, crate.getAnimationCycles()) * 10;
        for (final Reward reward : crate.drawRewards(player)) {
            this.rewards.add(reward);
            this.items.add(reward.getItemStack());
        }
        if (this.rewards.isEmpty()) return;

        for (final Player online : location.getWorld().getPlayers()) {
            if (online != player && online.getLocation().distance(location) <= crate.getRadius()) this.viewers.add(online);
        }
        new HideCrateTask(this, player).runTask(MonthlyCrate.getInstance());
        this.viewers.forEach(viewer -> new HideCrateTask(this, viewer).runTask(MonthlyCrate.getInstance()));
        final Location base = location.clone().add(0.5, 0.0, 0.5);
        for (int i = 0; i < POSES.length; i++) {
            this.itemStands.add(new ArmorStands(new ArmorStandBuilder(base.clone().add(0.0, Round2Animation.ADD_Y[i], 0.0)).hide().disableGravity()
                    .setRightArmPose(new EulerAngle(Math.toRadians(POSES[i][0]), Math.toRadians(POSES[i][1]), Math.toRadians(POSES[i][2]))).build()));
        }
        this.smallStand = new ArmorStands(new ArmorStandBuilder(base.clone().add(0.0, -1.2, 0.0)).hide().disableGravity().setCustomName(true, crate.getDisplayName()).build());
        this.slotIndexes.put(this.itemStands, 0);
        ++MonthlyCrate.openingCount;
        new ShowHologramsTask(this).runTask(MonthlyCrate.getInstance());
        this.helper = new RepeatingTaskHelper();
        this.id = Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), this::next, 1L, Math.max(1, crate.getAnimationSpeed()));
        this.helper.setTaskId(this.id);
    }

    // one step: another reward shows; on the last the first prize stays, the empty stands go and the end follows
    private void next() {
        this.helper.tick();
        final boolean last = this.helper.getTicks() >= this.steps;
        this.rewardKey = (last ? this.rewards.get(0) : this.crate.pickReward(new ArrayList<>())).getPath();
        new ShowRewardTask(this).run();
        if (!last) return;
        Bukkit.getScheduler().cancelTask(this.id);
        this.roundStands = new ArrayList<>(List.of(this.itemStands.get(this.slotIndexes.get(this.itemStands))));
        this.stands = new ArrayList<>(this.itemStands);
        this.stands.removeAll(this.roundStands);
        this.shouldReset = true;
        new RemoveEmptyStandsTask(this).runTask(MonthlyCrate.getInstance());
        new RegisterRewardsTask(this, this.rewards).runTask(MonthlyCrate.getInstance());
        new EndOpeningTask(this, this.rewards).runTaskLater(MonthlyCrate.getInstance(), 20L);
    }

    // the item leaves the slot it was shown in
    void clearSlot(final int index) {
        if (this.useHolograms) {
            this.itemHolograms.get(index).updateItemWithLines(new ItemStack(Material.AIR));
        } else {
            this.itemStands.get(index).getStand().setItemInHand(new ItemStack(Material.AIR));
        }
    }

    // the prize stand and its name go once the prizes are handed out
    void reset() {
        new ClearPrizeStandsTask(this).run();
        this.roundStands = null;
        this.smallStand = null;
    }

    void restoreView(final Player viewer) {
        new ShowCrateTask(this, viewer).runTask(MonthlyCrate.getInstance());
    }

    // over: the helper goes, and the prize stand if it is still there
    void end() {
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        new RemoveRemainingStandsTask(this).runTask(MonthlyCrate.getInstance());
    }

    static class ShowRewardTask extends BukkitRunnable {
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

       ShowRewardTask(final RoundAnimation animation) {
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

    static class ShowHologramsTask extends BukkitRunnable {

        final RoundAnimation animation;

        ShowHologramsTask(RoundAnimation animation) {
            this.animation = animation;
        }


        @Override
        public void run() {
            boolean flag = Round2Animation.primaryFlag();
            Iterator iterator = animation.holograms.iterator();
            while (iterator.hasNext()) {
                ((PacketHologram) iterator.next()).setVisible(true);
                // with the flag set only the first hologram is shown
                if (flag)
                    break;
            }
        }

    }

    static class RemoveEmptyStandsTask extends BukkitRunnable {

        final RoundAnimation animation;

        RemoveEmptyStandsTask(RoundAnimation animation) {
            this.animation = animation;
        }


        @Override
        public void run() {
            animation.stands.forEach(s -> {
                s.getStand().remove();
                s.clear();
            });
        }

    }

    static class ClearPrizeStandsTask extends BukkitRunnable {

        final RoundAnimation parent;

        ClearPrizeStandsTask(RoundAnimation parent) {
            this.parent = parent;
        }


        @Override
        public void run() {
            parent.roundStands.forEach(s -> {
                s.getStand().remove();
                s.clear();
            });
            parent.smallStand.getStand().remove();
            parent.smallStand.clear();
        }

    }

    static class RegisterRewardsTask extends BukkitRunnable {

        final List rewards;
        final RoundAnimation animation;

        RegisterRewardsTask(RoundAnimation animation, List list) {
            this.animation = animation;
            this.rewards = list;
        }


        @Override
        public void run() {
            animation.crate.getPendingRewards().put(animation.id + "", new GiveOutRewards(animation.id + "", animation.player, rewards, System.currentTimeMillis(), animation.crate));

        }

    }

    static class EndOpeningTask extends BukkitRunnable {
       final List rewards;
       final RoundAnimation outer;
       private static final String[] strings;

       // Builds the string table from the packed, encoded chunks
       static {
          String[] decoded = new String[6];
          int count = 0;
          String packed = "";
          int length = "".length();
          char size = '\u0012';
          int pos = -1;
          if (length == 0) { Arrays.fill(decoded, ""); strings = decoded; } else chunks:
          while (true) {
             int key = 86;
             pos++;
             String chunk = packed.substring(pos, pos + size);
             int state = -1;
             while (true) {
                String value = decodeString(key, toXorChars(chunk));
                switch (state) {
                   case 0:
                      decoded[count++] = value;
                      if ((pos += size) < length) {
                         size = packed.charAt(pos);
                         break;
                      }
                      strings = decoded;
                      break chunks;
                   default:
                      decoded[count++] = value;
                      if ((pos += size) < length) {
                         size = packed.charAt(pos);
                         continue chunks;
                      }
                      packed = "";
                      length = "".length();
                      size = '\b';
                      pos = -1;
                      break;
                }
                key = 23;
                pos++;
                chunk = packed.substring(pos, pos + size);
                state = 0;
             }
          }
       }

       EndOpeningTask(RoundAnimation outer, List rewards) {
          this.outer = outer;
          this.rewards = rewards;
       }

       @Override
       public void run() {
          if (!this.outer.crate.isRerollEnabled()) {
             HashMap rewardActions = this.outer.crate.getRewardActions();
             if (rewardActions != null && !rewardActions.isEmpty()) {
                for (String key : (Set<String>) rewardActions.keySet()) {
                   List action = (List) rewardActions.get(key);
                   List entries = (List) action.get(0);
                   List playerLines = (List) action.get(1);
                   List broadcastLines = (List) action.get(2);
                   long upperBound = Long.parseLong((String) ((List) action.get(3)).get(0));
                   long lowerBound = Long.parseLong((String) ((List) action.get(3)).get(1));
                   long delay = lowerBound;

                   try {
                      if (upperBound < lowerBound) {
                         MonthlyCrate.errorMessages.add(new StringBuilder().append(strings[5]).append(this.outer.crateName)
                               .append(strings[0]).append(key).append("").toString());
                      }

                      if (upperBound > 0L && upperBound != lowerBound) {
                         delay = ThreadLocalRandom.current().nextLong(lowerBound, upperBound + 1L);
                      }
                   } catch (Exception e) {
                      if (MonthlyCrate.debug) {
                         System.out.println(e);
                      }
                   }

                   if (playerLines != null) {
                      for (Object line : playerLines) {
                         String text = (String) line;
                         Common.sendCrateMessage(this.outer.player, text.replaceAll(strings[4], this.outer.player.getName())
                               .replaceAll(strings[1], this.outer.player.getName())
                               .replaceAll(strings[2], this.outer.player.getName()));
                      }
                   }

                   if (broadcastLines != null) {
                      for (Player online : Bukkit.getOnlinePlayers()) {
                         for (Object line : broadcastLines) {
                            String text = (String) line;
                            Common.sendCrateMessage(online, text.replaceAll(strings[4], online.getName())
                                  .replaceAll(strings[1], online.getName())
                                  .replaceAll(strings[2], online.getName()));
                         }
                      }
                   }

                   String extra = (String) ((List) action.get(4)).get(0);
                   (new RunActionCommandsTask(this, entries, extra, delay)).runTask(MonthlyCrate.getInstance());
                }
             }

             Utils.giveRewards(this.outer.crate, this.rewards, this.outer.player);
             if (this.outer.shouldReset) {
                this.outer.reset();
             }
          }

          HashMap activeLocations = this.outer.crate.getOpeningLocations();
          if (activeLocations.containsKey(this.outer.player.getUniqueId())
                && ((Set) this.outer.crate.getOpeningLocations().get(this.outer.player.getUniqueId())).contains(this.outer.location)) {
             HashMap usedLocations = this.outer.crate.getOpenedLocations();
             UUID uniqueId = this.outer.player.getUniqueId();
             if (usedLocations.containsKey(uniqueId)) {
                Set used = (Set) this.outer.crate.getOpenedLocations().get(this.outer.player.getUniqueId());
                if (!used.contains(this.outer.location)) {
                   ((Set) this.outer.crate.getOpenedLocations().get(this.outer.player.getUniqueId())).add(this.outer.location);
                }
             } else {
                usedLocations.put(uniqueId, new HashSet<>(Arrays.asList(new Location[]{this.outer.location})));
             }
          }

          this.outer.viewers.forEach(viewer -> this.outer.restoreView(viewer));

          // The head material is resolved differently depending on the server version
          Material blockType;
          Material headType;
          if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
             blockType = this.outer.location.getBlock().getType();
             headType = XMaterial.PLAYER_HEAD.parseMaterial();
          } else {
             blockType = this.outer.location.getBlock().getType();
             headType = Material.valueOf(strings[3]);
          }

          if (blockType == headType) {
             this.outer.headHandler.sendSkull(this.outer.player, this.outer.location);
          } else {
             (new ShowCrateToOpenerTask(this)).runTask(MonthlyCrate.getInstance());
          }

          --MonthlyCrate.openingCount;
          if (MonthlyCrate.remainingOpenings.containsKey(this.outer.player.getUniqueId())) {
             int remaining = MonthlyCrate.remainingOpenings.get(this.outer.player.getUniqueId());
             if (remaining != 0) {
                MonthlyCrate.remainingOpenings.put(this.outer.player.getUniqueId(),
                      MonthlyCrate.remainingOpenings.get(this.outer.player.getUniqueId()).intValue() - 1);
             }
          }

          PlayerData data = PlayerData.getOrCreate(MonthlyCrate.getInstance(), this.outer.player.getUniqueId());
          data.updateSelection(false, this.outer.location);
          if (!this.outer.crate.isRerollEnabled()) {
             data.clearCrate();
          }

          this.outer.end();
          if (this.outer.crate.isRerollEnabled()) {
             (new OpenRerollTask(this)).runTask(MonthlyCrate.getInstance());
          }
       }

       private static char[] toXorChars(String value) {
          char[] chars = value.toCharArray();
          if (chars.length == 1) {
             chars[0] ^= 0x1c;
          }
          return chars;
       }

       private static String decodeString(int key, char[] chars) {
          for (int index = 0; index < chars.length; index++) {
             int mask;
             switch (index % 7) {
                case 0:
                   mask = 53;
                   break;
                case 1:
                   mask = 118;
                   break;
                case 2:
                   mask = 51;
                   break;
                case 3:
                   mask = 82;
                   break;
                case 4:
                   mask = 102;
                   break;
                case 5:
                   mask = 2;
                   break;
                default:
                   mask = 28;
                   break;
             }
             chars[index] = (char) (chars[index] ^ (key ^ mask));
          }
          return new String(chars).intern();
       }
    }

    static class RunActionCommandsTask extends BukkitRunnable {

        final List commands;
        final String permission;
        final long randomNumber;
        final EndOpeningTask parent;


        RunActionCommandsTask(EndOpeningTask parent, List list, String permission, long randomNumber) {
            this.parent = parent;
            this.commands = list;
            this.permission = permission;
            this.randomNumber = randomNumber;
        }


        @Override
        public void run() {
            boolean flag = Round2Animation.secondaryFlag();
            Iterator iterator = commands.iterator();
            while (iterator.hasNext()) {
                String cmd = (String) iterator.next();
                if (!flag) {
                    // without the flag this never gets past the permission check
                    while (true) {
                        parent.outer.player.hasPermission(permission);
                    }
                }

                // no permission or an empty one runs the command for everybody
                if (permission == null || "".equals(permission) || parent.outer.player.hasPermission(permission)) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replaceAll(placeholders[1], parent.outer.player.getName()).replaceAll(placeholders[0], parent.outer.player.getName()).replaceAll(placeholders[2], parent.outer.player.getName()).replaceAll(placeholders[3], Long.toString(randomNumber)));
                }
            }
        }

        private static final String[] placeholders;

        static {
            String[] decoded = new String[4];
            int count = 0;
            String source = "";
            int sourceLength = "".length();
            char chunkLength = '\r';
            int index = -1;
            if (sourceLength == 0) { java.util.Arrays.fill(decoded, ""); placeholders = decoded; } else outer:
            while (true) {
                int key = 2;
                index++;
                String chunk = source.substring(index, index + chunkLength);
                int stage = -1;
                while (true) {
                    String value = decodeString(key, toXorChars(chunk));
                    switch (stage) {
                        case 0:
                            decoded[count++] = value;
                            if ((index += chunkLength) < sourceLength) {
                                chunkLength = source.charAt(index);
                                break;
                            }
                            placeholders = decoded;
                            break outer;
                        default:
                            decoded[count++] = value;
                            if ((index += chunkLength) < sourceLength) {
                                chunkLength = source.charAt(index);
                                continue outer;
                            }
                            source = "";
                            sourceLength = "".length();
                            chunkLength = '\u000f';
                            index = -1;
                            break;
                    }
                    key = 33;
                    index++;
                    chunk = source.substring(index, index + chunkLength);
                    stage = 0;
                }
            }
        }

        private static char[] toXorChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x21;
            }
            return chars;
        }

        private static String decodeString(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 95;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    case 4:
                        mask = 1;
                        break;
                    case 5:
                        mask = 103;
                        break;
                    default:
                        mask = 33;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }

    }

    static class ShowCrateToOpenerTask extends BukkitRunnable {

        final EndOpeningTask parent;

        ShowCrateToOpenerTask(EndOpeningTask parent) {
            this.parent = parent;
        }


        @Override
        public void run() {
            parent.outer.player.sendBlockChange(parent.outer.location, parent.outer.location.getBlock().getType(), parent.outer.location.getBlock().getData());
        }

    }

    static class OpenRerollTask extends BukkitRunnable {

        final EndOpeningTask parent;

        OpenRerollTask(EndOpeningTask parent) {
            this.parent = parent;
        }


        @Override
        public void run() {
            // open up reroll
            new RerollReward(parent.outer.player, null, rerollArgument, parent.outer.crate, parent.rewards, parent.outer.items, true).open();
        }

        private static final String rerollArgument = decodeString(11, toXorChars(""));

        private static char[] toXorChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 5;
            }
            return chars;
        }

        private static String decodeString(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 98;
                        break;
                    case 3:
                        mask = 81;
                        break;
                    case 4:
                        mask = 52;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 5;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }

    }

    static class RemoveRemainingStandsTask extends BukkitRunnable {

        final RoundAnimation parent;

        RemoveRemainingStandsTask(RoundAnimation parent) {
            this.parent = parent;
        }


        @Override
        public void run() {
            final boolean flag = Round2Animation.primaryFlag();

            if (!flag && parent.roundStands != null && !parent.roundStands.isEmpty())
                parent.roundStands.forEach(s -> {
                    s.getStand().remove();
                    s.clear();
                });

            // with the flag set the small stand is only cleared, not removed
            if (flag) {
                parent.smallStand.clear();
            } else if (parent.smallStand != null) {
                parent.smallStand.getStand().remove();
                parent.smallStand.clear();
            }

        }

    }

    static class HideCrateTask extends BukkitRunnable {

        final Player player;
        final RoundAnimation animation;

        HideCrateTask(RoundAnimation animation, Player player) {
            this.animation = animation;
            this.player = player;
        }


        @Override
        public void run() {
            player.sendBlockChange(animation.location, Material.AIR, (byte) 0);
        }

    }

    static class ShowCrateTask extends BukkitRunnable {

        final Player player;
        final RoundAnimation animation;

        ShowCrateTask(RoundAnimation animation, Player player) {
            this.animation = animation;
            this.player = player;
        }


        @Override
        public void run() {
            player.sendBlockChange(animation.location, animation.location.getBlock().getType(), animation.location.getBlock().getData());
        }

    }
}
