package me.PM2.AdvancedCrates.animations.display;

import com.cryptomorin.xseries.XMaterial;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.INMSHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.EulerAngle;

/**
 * The crate's rewards turn on a stand in place of the crate; after 20 ticks the prize stays there under its name
 */
public class DisplayAnimation {
   final Crate crate;
   final Player player;
   final Location location;
   final Location selection;
   final INMSHandler skullHandler;
   final Collection<Player> players = new HashSet<>();
   final List<ArmorStands> stands = new ArrayList<>();
   final List<ArmorStands> extraStands = new ArrayList<>();
   ArmorStands mainStand;
   ArmorStands hologram;
   BukkitTask task;
   Reward reward;
   ItemStack itemStack;
   int openingId;
   private int ticks;

   public DisplayAnimation(Crate crate, Player player, Location location) {
      this.crate = crate;
      this.player = player;
      this.location = location;
      this.selection = location;
      this.skullHandler = crate.getPacketSender();
      this.reward = crate.drawRewards(player).stream().findFirst().orElse(null);
      if(this.reward == null) {
         return;
      }

      for(final Player online : location.getWorld().getPlayers()) {
         if(online != player && online.getLocation().distance(location) <= crate.getRadius()) {
            this.players.add(online);
         }
      }

      player.sendBlockChange(location, Material.AIR, (byte)0);
      this.players.forEach((viewer) -> viewer.sendBlockChange(location, Material.AIR, (byte)0));
      MonthlyCrate.activeCrates++;
      MonthlyCrate.pendingCounts.merge(player.getUniqueId(), 1, Integer::sum);
      this.mainStand = new ArmorStands((new ArmorStandBuilder(location.clone().add(0.5D, 0.0D, 0.5D))).hide().setSmall().disableGravity().build());
      (new StartParticlesTask(this)).runTask(MonthlyCrate.getPlugin());
      this.task = Bukkit.getScheduler().runTaskTimer(MonthlyCrate.getPlugin(), this::turn, 1L, 1L);
      this.openingId = this.task.getTaskId();
   }

   // the stand turns each tick and shows another reward every 4 ticks; at 20 it shows the prize
   private void turn() {
      ++this.ticks;
      this.mainStand.getStand().setHeadPose(new EulerAngle(0.0D, this.ticks * 0.3D, 0.0D));
      if(this.ticks < 20 && this.ticks % 4 == 1) {
         this.mainStand.getStand().getEquipment().setHelmet(this.crate.pickReward(new ArrayList<>()).getItemStack());
         (new TurnParticlesTask(this)).runTask(MonthlyCrate.getPlugin());
      }

      if(this.ticks != 20) {
         return;
      }

      this.itemStack = this.reward.getItemStack();
      this.mainStand.getStand().getEquipment().setHelmet(this.itemStack);
      (new CancelTurnTask(this)).runTask(MonthlyCrate.getPlugin());
      (new NameStandTask(this, this.itemStack.getItemMeta().hasDisplayName() ? this.itemStack.getItemMeta().getDisplayName() : Utils.getItemName(this.itemStack))).runTask(MonthlyCrate.getPlugin());
      (new EndOpeningTask(this)).runTaskLater(MonthlyCrate.getPlugin(), 2L);
      if(!this.crate.isRerollEnabled()) {
         Utils.giveRewards(this.crate, Collections.singletonList(this.reward), this.player);
      }
   }

   void playParticle(Location location, String legacyName, String modernName, int count) {
      Utils.playParticle(location, legacyName, modernName, count);
   }

   // the crate block comes back for a viewer
   void showCrateTo(Player viewer) {
      viewer.sendBlockChange(this.location, this.location.getBlock().getBlockData());
   }

   // opaque flag of the nested tasks: false keeps them on their real path; the setter stores nothing
   static boolean isActive() {
      return false;
   }

   static void setActive(boolean active) {
   }

   static class CancelTurnTask extends BukkitRunnable {
      final DisplayAnimation displayAnimation;

      public void run() {
         this.displayAnimation.task.cancel();
      }

      CancelTurnTask(DisplayAnimation animation) {
         super();
         this.displayAnimation = animation;
      }
   }

   static class EndOpeningTask extends BukkitRunnable {
      final DisplayAnimation displayAnimation;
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
         if(!active && this.displayAnimation.crate.isRerollEnabled()) {
            (new OpenRerollTask(this)).runTask(MonthlyCrate.getPlugin());
         } else {
            this.displayAnimation.crate.getPendingRewards().put("" + this.displayAnimation.openingId, new GiveOutRewards("" + this.displayAnimation.openingId, this.displayAnimation.player, this.displayAnimation.reward, 0.0D, Long.valueOf(System.currentTimeMillis()), this.displayAnimation.crate));
         }

         DisplayAnimation animation = this.displayAnimation;
         Location location = this.displayAnimation.location;
         String firstText = Utils.isLegacy() ? texts[1] : null;
         String secondText = Utils.isLegacy() ? null : texts[0];
         animation.playParticle(location, firstText, secondText, 10);
         (new RestoreCrateTask(this)).runTaskLaterAsynchronously(MonthlyCrate.getPlugin(), 20L);
         if(active) {
            return;
         }

         if(!this.displayAnimation.crate.isRerollEnabled()) {
            (new SendMessagesTask(this)).runTaskLater(MonthlyCrate.getPlugin(), 38L);
         }

         do {
            Bukkit.getScheduler().runTaskLaterAsynchronously(MonthlyCrate.getPlugin(), () -> (new RemoveStandsTask(this)).runTask(MonthlyCrate.getPlugin()), 38L);
         } while(active);

      }

      EndOpeningTask(DisplayAnimation animation) {
         super();
         this.displayAnimation = animation;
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

   static class OpenRerollTask extends BukkitRunnable {
      final EndOpeningTask endOpeningTask;
      private static final String rewardName = decode(85, toXorChars(""));

      public void run() {
         boolean active = DisplayAnimation.isActive();
         String displayName;
         if(!active && this.endOpeningTask.displayAnimation.itemStack.getItemMeta().hasDisplayName()) {
            displayName = this.endOpeningTask.displayAnimation.itemStack.getItemMeta().getDisplayName();
         } else {
            displayName = Utils.getItemName(this.endOpeningTask.displayAnimation.itemStack);
         }

         ItemMeta meta = this.endOpeningTask.displayAnimation.itemStack.getItemMeta();
         meta.setDisplayName(displayName);
         this.endOpeningTask.displayAnimation.itemStack.setItemMeta(meta);
         List items = new ArrayList<>();
         items.add(this.endOpeningTask.displayAnimation.itemStack);
         (new RerollReward(this.endOpeningTask.displayAnimation.player, (String)null, rewardName, this.endOpeningTask.displayAnimation.crate, Arrays.asList(new Reward[]{this.endOpeningTask.displayAnimation.reward}), items, true)).open();
      }

      OpenRerollTask(EndOpeningTask outer) {
         super();
         this.endOpeningTask = outer;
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

   static class RestoreCrateTask extends BukkitRunnable {
      final EndOpeningTask endOpeningTask;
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
         boolean selected = this.endOpeningTask.displayAnimation.crate.getOpeningLocations().containsKey(this.endOpeningTask.displayAnimation.player.getUniqueId());
         reveal: {
            if(!active) {
               if(selected && ((Set)this.endOpeningTask.displayAnimation.crate.getOpeningLocations().get(this.endOpeningTask.displayAnimation.player.getUniqueId())).contains(this.endOpeningTask.displayAnimation.location)) {
                  if(this.endOpeningTask.displayAnimation.crate.getOpenedLocations().containsKey(this.endOpeningTask.displayAnimation.player.getUniqueId())) {
                     ((Set)this.endOpeningTask.displayAnimation.crate.getOpenedLocations().get(this.endOpeningTask.displayAnimation.player.getUniqueId())).add(this.endOpeningTask.displayAnimation.location);
                  } else {
                     this.endOpeningTask.displayAnimation.crate.getOpenedLocations().put(this.endOpeningTask.displayAnimation.player.getUniqueId(), new HashSet<>(Arrays.asList(new Location[]{this.endOpeningTask.displayAnimation.location})));
                  }
               }

               this.endOpeningTask.displayAnimation.players.forEach((viewer) -> {
                  this.endOpeningTask.displayAnimation.showCrateTo(viewer);
               });

               Material blockType;
               Material headMaterial;
               if(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
                  blockType = this.endOpeningTask.displayAnimation.location.getBlock().getType();
                  headMaterial = XMaterial.PLAYER_HEAD.parseMaterial();
               } else {
                  blockType = this.endOpeningTask.displayAnimation.location.getBlock().getType();
                  headMaterial = Material.valueOf(materialNames[1]);
               }

               if(blockType == headMaterial) {
                  this.endOpeningTask.displayAnimation.skullHandler.sendSkull(this.endOpeningTask.displayAnimation.player, this.endOpeningTask.displayAnimation.location);
                  break reveal;
               }
            }

            Map entities = this.endOpeningTask.displayAnimation.crate.getItemsAdderEntities();
            String key = this.endOpeningTask.displayAnimation.location.getBlock().getLocation().toString();
            if(!active && !entities.containsKey(key)) {
               this.endOpeningTask.displayAnimation.player.sendBlockChange(this.endOpeningTask.displayAnimation.location, this.endOpeningTask.displayAnimation.location.getBlock().getType(), this.endOpeningTask.displayAnimation.location.getBlock().getData());
            } else {
               ((ItemsAdderEntity)entities.get(key)).sendRevealedHelmet(this.endOpeningTask.displayAnimation.player);
            }
         }

         MonthlyCrate.activeCrates--;
         boolean statusEmpty = this.endOpeningTask.displayAnimation.crate.getType().isEmpty();
         if(active) {
            if(statusEmpty) {
               MonthlyCrate.pendingCounts.put(this.endOpeningTask.displayAnimation.player.getUniqueId(), MonthlyCrate.pendingCounts.get(this.endOpeningTask.displayAnimation.player.getUniqueId()).intValue() - 1);
            }
         } else {
            if(!statusEmpty && (this.endOpeningTask.displayAnimation.crate.getType().equalsIgnoreCase(materialNames[2]) || this.endOpeningTask.displayAnimation.crate.getType().equalsIgnoreCase(materialNames[0]))) {
               this.endOpeningTask.displayAnimation.crate.spawnPlaceholder(this.endOpeningTask.displayAnimation.selection);
            }

            if(MonthlyCrate.pendingCounts.containsKey(this.endOpeningTask.displayAnimation.player.getUniqueId())) {
               int pending = MonthlyCrate.pendingCounts.get(this.endOpeningTask.displayAnimation.player.getUniqueId());
               if(pending != 0) {
                  MonthlyCrate.pendingCounts.put(this.endOpeningTask.displayAnimation.player.getUniqueId(), MonthlyCrate.pendingCounts.get(this.endOpeningTask.displayAnimation.player.getUniqueId()).intValue() - 1);
               }
            }
         }

         PlayerData data = PlayerData.getOrCreate(MonthlyCrate.getPlugin(), this.endOpeningTask.displayAnimation.player.getUniqueId());
         if(active) {
            data.clearCrate();
         } else {
            data.updateSelection(false, this.endOpeningTask.displayAnimation.selection);
            if(!this.endOpeningTask.displayAnimation.crate.isRerollEnabled()) {
               data.clearCrate();
            }
         }

         if(!MonthlyCrate.isEnabledFlag()) {
            return;
         }

         DisplayAnimation.setActive(!active);
      }

      RestoreCrateTask(EndOpeningTask outer) {
         super();
         this.endOpeningTask = outer;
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

   static class SendMessagesTask extends BukkitRunnable {
      final EndOpeningTask endOpeningTask;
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
         List rewardNames = new ArrayList<>(this.endOpeningTask.displayAnimation.crate.getRewardNames());
         boolean active = DisplayAnimation.isActive();
         String displayName;
         if(!active && this.endOpeningTask.displayAnimation.itemStack.getItemMeta().hasDisplayName()) {
            displayName = this.endOpeningTask.displayAnimation.itemStack.getItemMeta().getDisplayName();
         } else {
            displayName = Utils.getItemName(this.endOpeningTask.displayAnimation.itemStack);
         }

         List lines = rewardNames;
         if(!active) {
            if(rewardNames != null) {
               for(int index = 0; index < rewardNames.size(); ++index) {
                  try {
                     String line = (String)rewardNames.get(index);
                     boolean hasDisplayName = this.endOpeningTask.displayAnimation.itemStack.getItemMeta().hasDisplayName();
                     if(active || hasDisplayName) {
                        String partial = null;
                        String pattern = null;
                        String formatted = null;
                        int step;
                        if(!active) {
                           hasDisplayName = this.endOpeningTask.displayAnimation.itemStack.getItemMeta().getDisplayName().contains("");
                        }

                        if(!hasDisplayName) {
                           step = 1;
                        } else {
                           formatted = line.replace(placeholders[0], Common.translateText(Matcher.quoteReplacement(displayName).replace("", ""))).replace(placeholders[4], Common.stripColors(Common.translateText(Matcher.quoteReplacement(displayName).replace("", "")))).replaceAll(placeholders[3], this.endOpeningTask.displayAnimation.player.getName()).replaceAll(placeholders[2], this.endOpeningTask.displayAnimation.player.getName()).replaceAll(placeholders[6], this.endOpeningTask.displayAnimation.player.getName());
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
                              partial = line.replaceAll(placeholders[5], Common.translateText(Matcher.quoteReplacement(displayName).replace("", ""))).replaceAll(placeholders[1], Common.stripColors(Common.translateText(Matcher.quoteReplacement(displayName).replace("", "")))).replaceAll(placeholders[3], this.endOpeningTask.displayAnimation.player.getName()).replaceAll(placeholders[2], this.endOpeningTask.displayAnimation.player.getName());
                              pattern = placeholders[6];
                              step = 2;
                              continue formatting;
                           default:
                              formatted = partial.replaceAll(pattern, this.endOpeningTask.displayAnimation.player.getName());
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

            lines = new ArrayList<>(this.endOpeningTask.displayAnimation.crate.getAltNameList());
         }

         if(lines != null) {
            int index = 0;

            do {
               if(index >= lines.size()) {
                  return;
               }

               try {
                  String line = (String)lines.get(index);
                  boolean hasDisplayName = this.endOpeningTask.displayAnimation.itemStack.getItemMeta().hasDisplayName();
                  if(active || hasDisplayName) {
                     String partial = null;
                     String pattern = null;
                     String formatted = null;
                     int step;
                     if(!active) {
                        hasDisplayName = this.endOpeningTask.displayAnimation.itemStack.getItemMeta().getDisplayName().contains("");
                     }

                     if(!hasDisplayName) {
                        step = 1;
                     } else {
                        formatted = line.replace(placeholders[0], Common.translateText(Matcher.quoteReplacement(displayName).replace("", ""))).replace(placeholders[4], Common.stripColors(Common.translateText(Matcher.quoteReplacement(displayName).replace("", "")))).replaceAll(placeholders[3], this.endOpeningTask.displayAnimation.player.getName()).replaceAll(placeholders[2], this.endOpeningTask.displayAnimation.player.getName()).replaceAll(placeholders[6], this.endOpeningTask.displayAnimation.player.getName());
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
                           partial = line.replaceAll(placeholders[5], Common.translateText(Matcher.quoteReplacement(displayName).replace("", ""))).replaceAll(placeholders[1], Common.stripColors(Common.translateText(Matcher.quoteReplacement(displayName).replace("", "")))).replaceAll(placeholders[3], this.endOpeningTask.displayAnimation.player.getName()).replaceAll(placeholders[2], this.endOpeningTask.displayAnimation.player.getName());
                           pattern = placeholders[6];
                           step = 2;
                           continue formatting;
                        default:
                           formatted = partial.replaceAll(pattern, this.endOpeningTask.displayAnimation.player.getName());
                           if(!active) {
                              line = formatted;
                              break formatting;
                           }

                           step = 0;
                           continue formatting;
                        }
                     }

                     Common.sendCrateMessage(this.endOpeningTask.displayAnimation.player, line);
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

      SendMessagesTask(EndOpeningTask outer) {
         super();
         this.endOpeningTask = outer;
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

   static class RemoveStandsTask extends BukkitRunnable {
      final EndOpeningTask endOpeningTask;

      public void run() {
         this.endOpeningTask.displayAnimation.mainStand.getStand().remove();
         this.endOpeningTask.displayAnimation.mainStand.clear();
         this.endOpeningTask.displayAnimation.stands.forEach((stand) -> {
            stand.getStand().remove();
            stand.clear();
         });
         this.endOpeningTask.displayAnimation.extraStands.forEach((stand) -> {
            stand.getStand().remove();
            stand.clear();
         });
         this.endOpeningTask.displayAnimation.hologram.getStand().remove();
         this.endOpeningTask.displayAnimation.hologram.clear();
      }

      RemoveStandsTask(EndOpeningTask outer) {
         super();
         this.endOpeningTask = outer;
      }
   }

   static class StartParticlesTask extends BukkitRunnable {
      final DisplayAnimation displayAnimation;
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
         DisplayAnimation animation = this.displayAnimation;
         Location location = this.displayAnimation.location.clone().add(0.5D, 0.0D, 0.5D);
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

         animation.playParticle(location, firstText, secondText, 10);
      }

      StartParticlesTask(DisplayAnimation animation) {
         super();
         this.displayAnimation = animation;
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

   static class TurnParticlesTask extends BukkitRunnable {
      final DisplayAnimation displayAnimation;
      private static final String hologramText = decode(127, toXorChars(""));

      public void run() {
         this.displayAnimation.playParticle(this.displayAnimation.location.clone().add(0.5D, 0.0D, 0.5D), hologramText, null, 10);
      }

      TurnParticlesTask(DisplayAnimation animation) {
         super();
         this.displayAnimation = animation;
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

   static class NameStandTask extends BukkitRunnable {
      final String finalName;
      final DisplayAnimation displayAnimation;

      public void run() {
         this.displayAnimation.hologram = new ArmorStands((new ArmorStandBuilder(this.displayAnimation.location.clone().add(0.5D, 0.8D, 0.5D))).hide().setSmall().disableGravity().setCustomName(true, this.finalName).build());
      }

      NameStandTask(DisplayAnimation animation, String name) {
         super();
         this.displayAnimation = animation;
         this.finalName = name;
      }
   }
}
