package me.PM2.AdvancedCrates.animations.reveal;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class RevealAnimation$1$2 extends BukkitRunnable {
   final RevealAnimation$1 this$1;
   // Crate type names whose locations are tracked after a reveal
   private static final String[] typeNames;

   static {
      String[] names = new String[2];
      int index = 0;
      String packed = "";
      int length = "".length();
      char chunk = '\u0003';
      int pos = -1;
      if (length == 0) Arrays.fill(names, ""); else while (true) {
         pos++;
         String name = decode(74, toChars(packed.substring(pos, pos + chunk)));
         names[index++] = name;
         if ((pos += chunk) >= length) {
            break;
         }
         chunk = packed.charAt(pos);
      }
      typeNames = names;
   }

   RevealAnimation$1$2(RevealAnimation$1 animationTask) {
      this.this$1 = animationTask;
   }

   @Override
   public void run() {
      this.this$1.this$0.done = true;
      this.this$1.this$0.revealed = true;
      UUID uuid = this.this$1.val$pl.getUniqueId();
      Crate crate = this.this$1.val$crate;
      boolean revealed = crate.getOpeningLocations().containsKey(uuid)
            && ((Set) crate.getOpeningLocations().get(uuid)).contains(this.this$1.this$0.location);
      if (revealed) {
         if (crate.getOpenedLocations().containsKey(uuid)) {
            ((Set) crate.getOpenedLocations().get(uuid)).add(this.this$1.this$0.location);
         } else {
            crate.getOpenedLocations().put(uuid, new HashSet<>(Arrays.asList(new Location[]{this.this$1.this$0.location})));
         }
      }

      MonthlyCrate.activeReveals--;
      if (!crate.getType().isEmpty()
            && (crate.getType().equalsIgnoreCase(typeNames[0]) || crate.getType().equalsIgnoreCase(typeNames[1]))) {
         crate.spawnPlaceholder(this.this$1.this$0.location);
      }

      if (MonthlyCrate.cooldowns.containsKey(uuid) && MonthlyCrate.cooldowns.get(uuid) != 0) {
         MonthlyCrate.cooldowns.put(uuid, MonthlyCrate.cooldowns.get(uuid).intValue() - 1);
      }

      PlayerData data = PlayerData.getOrCreate(MonthlyCrate.getPlugin(), uuid);
      data.updateSelection(false, this.this$1.this$0.location);
      if (!crate.isRerollEnabled()) {
         data.clearCrate();
      }

      Set viewers = this.this$1.this$0.viewers;
      viewers.forEach((Consumer<Player>) player -> {
         if (!crate.getOpeningLocations().containsKey(player.getUniqueId())
               || !((Set) crate.getOpeningLocations().get(player.getUniqueId())).contains(this.this$1.this$0.location)) {
            return;
         }

         if (crate.getOpenedLocations().containsKey(player.getUniqueId())) {
            ((Set) crate.getOpenedLocations().get(player.getUniqueId())).add(this.this$1.this$0.location);
         } else {
            crate.getOpenedLocations().put(player.getUniqueId(),
                  new HashSet<>(Arrays.asList(new Location[]{this.this$1.this$0.location})));
         }
      });
      this.this$1.this$0.finish();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x11;
      }
      return chars;
   }

   private static String decode(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 76;
               break;
            case 1:
               mask = 70;
               break;
            case 2:
               mask = 115;
               break;
            case 3:
               mask = 31;
               break;
            case 4:
               mask = 36;
               break;
            case 5:
               mask = 6;
               break;
            default:
               mask = 17;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
