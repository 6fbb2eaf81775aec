package me.PM2.AdvancedCrates.animations.reveal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The crate vanishes and after a second its rewards pop out of the spot and are handed out; 8 seconds after the
 * start they are gone and the crate is back.
 */
public class RevealAnimation {
    final Crate crate;
    final Player player;
    final Location location;
    final INMSHandler spawner = NameTagAPI.getNmsHandler();
    final Set<Player> viewers = new HashSet<>();
    final List<Reward> rewards = new ArrayList<>();
    final List<Object> entities = new ArrayList<>();
    final List<Object> spawnPackets = new ArrayList<>();
    final List<Object> destroyPackets = new ArrayList<>();
    final List<Item> items = new ArrayList<>();
    boolean spawned;
    boolean done;
    boolean revealed;
    int id;
    // What the crate shows while it waits, hidden during the opening: its block, the opener's holograms of it and,
    // when the crate is one, its ItemsAdder entity
    final Active display;
    final Active holograms;
    Active effect;
    final RepeatingTaskHelper helper = new RepeatingTaskHelper();

    interface Active {
        void setActive(boolean active);
    }

    public RevealAnimation(final Crate crate, final Player pl, final Location location) {
        this.crate = crate;
        this.player = pl;
        this.location = location;
        Bukkit.getOnlinePlayers().stream().filter(online -> online != pl && Utils.isInRange(online, location)).forEach(this.viewers::add);
        final Block block = location.getBlock();
        this.display = active -> this.players().forEach(player -> player.sendBlockChange(location, active ? block.getType() : Material.AIR, active ? block.getData() : 0));
        this.holograms = active -> crate.getHolograms(pl.getUniqueId(), location).forEach(hologram -> {
            if (active) hologram.show(pl); else crate.getHologramHandler().destroy(pl, hologram.getEntity());
        });
        final ItemsAdderEntity entity = crate.getItemsAdderEntities().get(block.getLocation().toString());
        if (entity != null) this.effect = active -> this.players().forEach(player -> {
            if (active) entity.sendRevealedHelmet(player); else entity.sendHiddenHelmet(player);
        });
        this.display.setActive(false);
        this.holograms.setActive(false);
        if (this.effect != null) this.effect.setActive(false);
        MonthlyCrate.activeReveals++;
        MonthlyCrate.cooldowns.merge(pl.getUniqueId(), 1, Integer::sum);
        new ScheduleEndTask(this, crate, pl).runTask(MonthlyCrate.getPlugin());
        this.helper.setTaskId(Bukkit.getScheduler().scheduleSyncDelayedTask(MonthlyCrate.getPlugin(), this::reveal, 20L));
        this.id = this.helper.getTaskId();
    }

    Set<Player> players() {
        final Set<Player> players = new HashSet<>(this.viewers);
        players.add(this.player);
        return players;
    }

    // The rewards are drawn and pop out, then are handed out
    void reveal() {
        new DrawRewardsTask(this).run();
        this.players().forEach(player -> this.spawnPackets.forEach(packet -> this.spawner.sendPacketTo(player, packet)));
        new GiveRewardsTask(this).run();
    }

    void stop() {
        this.helper.cancelTask();
        if (this.spawned) this.players().forEach(player -> this.destroyPackets.forEach(packet -> this.spawner.sendPacketTo(player, packet)));
    }

    void finish() {
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
    }

    static class ScheduleEndTask extends BukkitRunnable {
       final Crate crate;
       final Player player;
       final RevealAnimation animation;

       ScheduleEndTask(RevealAnimation animation, Crate crate, Player player) {
          this.animation = animation;
          this.crate = crate;
          this.player = player;
       }

       @Override
       public void run() {
          (new ShowCrateAgainTask(this)).runTaskLater(MonthlyCrate.getPlugin(), 160L);
          (new FinishOpeningTask(this)).runTaskLater(MonthlyCrate.getPlugin(), 160L);
       }
    }

    static class ShowCrateAgainTask extends BukkitRunnable {
       final ScheduleEndTask scheduleEndTask;

       ShowCrateAgainTask(ScheduleEndTask animationTask) {
          this.scheduleEndTask = animationTask;
       }

       @Override
       public void run() {
          this.scheduleEndTask.animation.stop();
          this.scheduleEndTask.animation.done = true;
          this.scheduleEndTask.animation.items.forEach(Item::remove);
          this.scheduleEndTask.animation.display.setActive(true);
          this.scheduleEndTask.animation.holograms.setActive(true);
          RevealAnimation animation = this.scheduleEndTask.animation;
          if (animation.effect != null) {
             animation.effect.setActive(true);
          }

          animation.finish();
       }
    }

    static class FinishOpeningTask extends BukkitRunnable {
       final ScheduleEndTask scheduleEndTask;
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

       FinishOpeningTask(ScheduleEndTask animationTask) {
          this.scheduleEndTask = animationTask;
       }

       @Override
       public void run() {
          this.scheduleEndTask.animation.done = true;
          this.scheduleEndTask.animation.revealed = true;
          UUID uuid = this.scheduleEndTask.player.getUniqueId();
          Crate crate = this.scheduleEndTask.crate;
          boolean revealed = crate.getOpeningLocations().containsKey(uuid)
                && ((Set) crate.getOpeningLocations().get(uuid)).contains(this.scheduleEndTask.animation.location);
          if (revealed) {
             if (crate.getOpenedLocations().containsKey(uuid)) {
                ((Set) crate.getOpenedLocations().get(uuid)).add(this.scheduleEndTask.animation.location);
             } else {
                crate.getOpenedLocations().put(uuid, new HashSet<>(Arrays.asList(new Location[]{this.scheduleEndTask.animation.location})));
             }
          }

          MonthlyCrate.activeReveals--;
          if (!crate.getType().isEmpty()
                && (crate.getType().equalsIgnoreCase(typeNames[0]) || crate.getType().equalsIgnoreCase(typeNames[1]))) {
             crate.spawnPlaceholder(this.scheduleEndTask.animation.location);
          }

          if (MonthlyCrate.cooldowns.containsKey(uuid) && MonthlyCrate.cooldowns.get(uuid) != 0) {
             MonthlyCrate.cooldowns.put(uuid, MonthlyCrate.cooldowns.get(uuid).intValue() - 1);
          }

          PlayerData data = PlayerData.getOrCreate(MonthlyCrate.getPlugin(), uuid);
          data.updateSelection(false, this.scheduleEndTask.animation.location);
          if (!crate.isRerollEnabled()) {
             data.clearCrate();
          }

          Set viewers = this.scheduleEndTask.animation.viewers;
          viewers.forEach((Consumer<Player>) player -> {
             if (!crate.getOpeningLocations().containsKey(player.getUniqueId())
                   || !((Set) crate.getOpeningLocations().get(player.getUniqueId())).contains(this.scheduleEndTask.animation.location)) {
                return;
             }

             if (crate.getOpenedLocations().containsKey(player.getUniqueId())) {
                ((Set) crate.getOpenedLocations().get(player.getUniqueId())).add(this.scheduleEndTask.animation.location);
             } else {
                crate.getOpenedLocations().put(player.getUniqueId(),
                      new HashSet<>(Arrays.asList(new Location[]{this.scheduleEndTask.animation.location})));
             }
          });
          this.scheduleEndTask.animation.finish();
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

    static class DrawRewardsTask extends BukkitRunnable {
       final RevealAnimation animation;

       DrawRewardsTask(RevealAnimation animation) {
          this.animation = animation;
       }

       @Override
       public void run() {
          for (int i = 0; i < this.animation.crate.getRewardAmount(); i++) {
             this.animation.rewards.add(this.animation.crate.pickReward(new ArrayList<>()));
          }

          for (Reward reward : (List<Reward>) this.animation.rewards) {
             Object item = this.animation.spawner.createItemAt(this.animation.location.clone().add(0.5D, 1.0D, 0.5D), reward.getItemStack(), false, true);
             this.animation.entities.add(item);
             this.animation.spawnPackets.add(this.animation.spawner.getEntityId(item));
             this.animation.spawnPackets.add(this.animation.spawner.getEntityWatcher(item));
             this.animation.spawnPackets.add(this.animation.spawner.getEntityView(item));
             this.animation.destroyPackets.add(this.animation.spawner.getEntityTracker(item));
          }

          this.animation.spawned = true;
       }
    }

    static class GiveRewardsTask extends BukkitRunnable {
       final RevealAnimation animation;

       GiveRewardsTask(RevealAnimation animation) {
          this.animation = animation;
       }

       @Override
       public void run() {
          this.animation.crate.getPendingRewards().put("" + this.animation.id, new GiveOutRewards("" + this.animation.id, this.animation.player, this.animation.rewards, System.currentTimeMillis(), this.animation.crate));
          Utils.giveRewards(this.animation.crate, this.animation.rewards, this.animation.player);
       }
    }
}
