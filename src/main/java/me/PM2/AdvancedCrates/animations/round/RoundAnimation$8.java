package me.PM2.AdvancedCrates.animations.round;

import com.cryptomorin.xseries.XMaterial;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$8 extends BukkitRunnable {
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
            String value = decString_1(key, decString_2(chunk));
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

   RoundAnimation$8(RoundAnimation outer, List rewards) {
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
               (new RoundAnimation$8$1(this, entries, extra, delay)).runTask(MonthlyCrate.getInstance());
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
         (new RoundAnimation$8$2(this)).runTask(MonthlyCrate.getInstance());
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
         (new RoundAnimation$8$3(this)).runTask(MonthlyCrate.getInstance());
      }
   }

   private static char[] decString_2(String string1) {
      char[] chars = string1.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x1c;
      }
      return chars;
   }

   private static String decString_1(int key, char[] chars) {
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
