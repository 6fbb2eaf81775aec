/*
 * Runs a short crate opening in which each drawn reward rises out of the crate on an armour stand
 * before it is handed out. The constructor hides the crate from nearby players, draws the rewards
 * and spawns one hidden, gravity-free stand per reward below the crate, wearing the reward as a
 * helmet. A one-tick timer lifts the stands until the ended flag is set. RerollOrGiveTask hands
 * out or offers the rewards at tick 40, RestoreCrateTask records the opening and ends the show at
 * tick 41, and TimeoutTask ends it at tick 100 if that has not happened yet. These tasks share the
 * ended flag and the helper's entry in MonthlyCrate.repeatingTaskHelpers, and finish runs its
 * cleanup only once.
 */
package me.PM2.AdvancedCrates.animations.quick;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.INMSHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The short opening: the rewards won rise out of the crate on armour stands for two seconds, then they are handed out
 * (or offered for a reroll) and the crate comes back.
 */
public class QuickCrate {
    /**
     * Filled once in the constructor; reward i is worn by stand i.
     */
    final List<Reward> rewards = new ArrayList<>();
    final List<ArmorStands> stands = new ArrayList<>();
    // the show's packet entities and holograms: none, its stands are real
    final List<Entity> spawnedEntities = new ArrayList<>();
    final List<PacketHologram> holograms = new ArrayList<>();
    /**
     * Holds the id of the rising timer so the timer can cancel itself; its entry in
     * MonthlyCrate.repeatingTaskHelpers is what lets finish run.
     */
    final RepeatingTaskHelper helper = new RepeatingTaskHelper();
    final INMSHandler entityManager;
    final Crate crate;
    final Player player;
    final Location crateLocation;
    final Block block;
    /**
     * Fixed at construction, so a player who arrives later is never sent the hidden crate or the
     * restored one.
     */
    final Set<Player> viewers;
    final TimeoutTask timeout;
    /**
     * The rising timer's task id, also used as the string key for the pending rewards.
     */
    final int openingId;
    /**
     * Set by RestoreCrateTask or TimeoutTask; the rising timer reads it each tick and cancels
     * itself once it is true.
     */
    boolean ended;

    public QuickCrate(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.crateLocation = location;
        this.block = location.getBlock();
        this.entityManager = crate.getPacketSender();
        this.viewers = new HashSet<>(Bukkit.getOnlinePlayers());
        // The opener is kept at any distance; every other player must be in the same world and
        // within the crate radius. The world is checked first because Bukkit's distanceSquared
        // throws for locations in different worlds. Squared distance is compared with the squared
        // radius: with radius 10, a player at 99 squared blocks stays and one at 101 is dropped.
        this.viewers.removeIf(viewer -> viewer != player && (viewer.getWorld() != location.getWorld() || viewer.getLocation().distanceSquared(location) > crate.getRadius() * crate.getRadius()));
        // The crate is hidden before the stands come up, so the items seem to rise out of its
        // spot.
        this.viewers.forEach(viewer -> this.showCrate(viewer, false));
        this.rewards.addAll(crate.drawRewards(player));
        for (int i = 0; i < this.rewards.size(); i++) {
            // The stands are centred on the block and set 0.8 apart. With three rewards the
            // offsets are -0.8, 0 and 0.8, giving x values 0.5 lower, equal and higher: -0.3, 0.5
            // and 1.3 past the block corner. With two rewards the x values are 0.1 and 0.9. Every
            // stand starts one block down.
            this.stands.add(new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5 + (i - (this.rewards.size() - 1) / 2.0) * 0.8, -1.0, 0.5)).hide().disableGravity().setHelmet(this.rewards.get(i).getItemStack()).build()));
        }
        // the items rise until the end
        this.openingId = Bukkit.getScheduler().runTaskTimer(MonthlyCrate.getInstance(), () -> {
            if (this.ended) {
                this.helper.cancelTask();
            } else {
                // At 0.05 a tick over the 40 ticks before the rewards go out, a stand rises about
                // 2 blocks, from y-1 to about y+1.
                this.stands.forEach(stand -> stand.getStand().teleport(stand.getStand().getLocation().add(0.0, 0.05, 0.0)));
            }
        }, 1L, 1L).getTaskId();
        this.helper.setTaskId(this.openingId);
        // Tick 40 comes before tick 41, so the rewards are given or offered before handleOpen and
        // finish run.
        new RerollOrGiveTask(this).runTaskLater(MonthlyCrate.getInstance(), 40L);
        new RestoreCrateTask(this, crate, player, this.block).runTaskLater(MonthlyCrate.getInstance(), 41L);
        this.timeout = new TimeoutTask(this);
        // Fallback end after 100 ticks; finish cancels it when the restore task gets there first.
        this.timeout.runTaskLater(MonthlyCrate.getInstance(), 100L);
    }

    List<Entity> getSpawnedEntities() {
        return this.spawnedEntities;
    }

    List<PacketHologram> getHolograms() {
        return this.holograms;
    }

    // once: the stands go, the crate shows again to the viewers
    void finish() {
        // The helper can be removed only once, so whichever of RestoreCrateTask and TimeoutTask
        // calls second returns here and nothing is removed or re-shown twice.
        if (!MonthlyCrate.repeatingTaskHelpers.remove(this.helper)) return;
        this.timeout.cancel();
        this.stands.forEach(stand -> {
            stand.getStand().remove();
            stand.clear();
        });
        this.viewers.forEach(viewer -> this.showCrate(viewer, true));
    }

    // the crate block, or its ItemsAdder entity, hidden from a viewer or shown again
    void showCrate(final Player viewer, final boolean shown) {
        // An ItemsAdder entity is looked up by the block location's toString, the same key
        // RestoreCrateTask uses. Without one, the block is faked for each viewer: air with data 0
        // when hidden, and the live block's type and data when shown.
        final ItemsAdderEntity entity = this.crate.getItemsAdderEntities().get(this.block.getLocation().toString());
        if (entity == null) {
            viewer.sendBlockChange(this.crateLocation, shown ? this.block.getType() : Material.AIR, shown ? this.block.getData() : 0);
        } else if (shown) {
            entity.sendRevealedHelmet(viewer);
        } else {
            entity.sendHiddenHelmet(viewer);
        }
    }

    static class TimeoutTask extends BukkitRunnable {
       final QuickCrate quickCrate;

       TimeoutTask(QuickCrate quickCrate) {
          this.quickCrate = quickCrate;
       }

       public void run() {
          // The flag is set before finish, so the rising timer stops on its next tick even when
          // finish returns early.
          this.quickCrate.ended = true;
          this.quickCrate.finish();
       }
    }

    static class RestoreCrateTask extends BukkitRunnable {
       final Crate crate;
       final Player player;
       final Block block;
       final QuickCrate quickCrate;

       RestoreCrateTask(QuickCrate quickCrate, Crate crate, Player player, Block block) {
          this.quickCrate = quickCrate;
          this.crate = crate;
          this.player = player;
          this.block = block;
       }

       public void run() {
          this.quickCrate.ended = true;
          this.quickCrate.viewers.forEach((viewer) -> {
             // Only viewers whose opening locations hold this crate's location get it added to
             // their opened locations; a missing set is created holding just this location.
             if (this.crate.getOpeningLocations().containsKey(viewer.getUniqueId())) {
                if (((Set)this.crate.getOpeningLocations().get(viewer.getUniqueId())).contains(this.quickCrate.crateLocation)) {
                   if (!this.crate.getOpenedLocations().containsKey(viewer.getUniqueId())) {
                      this.crate.getOpenedLocations().put(viewer.getUniqueId(), new HashSet(Arrays.asList(this.quickCrate.crateLocation)));
                   } else {
                      ((Set)this.crate.getOpenedLocations().get(viewer.getUniqueId())).add(this.quickCrate.crateLocation);
                   }
                }
             }
          });
          // handleOpen runs after the opened locations are updated, and before the block is
          // re-sent and finish restores the crate for the viewers.
          this.crate.handleOpen(this.player, this.quickCrate.crateLocation);
          // The crate block is gone or hidden: show the player the original block again
          if (this.quickCrate.crateLocation.getBlock().getType() == Material.AIR || this.quickCrate.crateLocation.getBlock().getType() == XMaterial.BARRIER.parseMaterial()) {
             String var1 = this.block.getLocation().toString();
             // Same key as in showCrate; only the opener is sent the original block or entity
             // here.
             if (this.crate.getItemsAdderEntities().containsKey(var1)) {
                ((ItemsAdderEntity)this.crate.getItemsAdderEntities().get(var1)).sendRevealedHelmet(this.player);
             } else {
                this.player.sendBlockChange(this.block.getLocation(), this.block.getType(), this.block.getData());
             }
          }

          this.quickCrate.finish();
       }
    }

    static class RerollOrGiveTask extends BukkitRunnable {
       private static final String rerollName = decodeString(121, toCharBuffer(""));
       final QuickCrate quickCrate;

       RerollOrGiveTask(QuickCrate quickCrate) {
          this.quickCrate = quickCrate;
       }

       public void run() {
          // Hides each packet entity of the show from every online player, not only from the
          // viewers, then schedules each hologram's removal.
          Bukkit.getOnlinePlayers().forEach((onlinePlayer) -> {
             this.quickCrate.getSpawnedEntities().forEach((entity) -> {
                this.quickCrate.entityManager.hideEntityFrom(onlinePlayer, entity);
             });
          });
          this.quickCrate.getHolograms().forEach(PacketHologram::scheduleRemoval);
          // With reroll on, nothing is given here: the opener gets a RerollReward menu with the
          // rewards and one freshly built item per reward, in the same order.
          if (this.quickCrate.crate.isRerollEnabled()) {
             ArrayList rewardItems = new ArrayList();
             this.quickCrate.rewards.forEach((reward) -> {
                rewardItems.add(reward.getItemBuilder().build());
             });
             (new RerollReward(this.quickCrate.player, null, rerollName, this.quickCrate.crate, this.quickCrate.rewards, rewardItems, true)).open();
          } else {
             // The pending entry, keyed by the timer's task id as a string, is stored before
             // Utils.giveRewards runs.
             this.quickCrate.crate.getPendingRewards().put("" + this.quickCrate.openingId, new GiveOutRewards("" + this.quickCrate.openingId, this.quickCrate.player, this.quickCrate.rewards, System.currentTimeMillis(), this.quickCrate.crate));
             Utils.giveRewards(this.quickCrate.crate, this.quickCrate.rewards, this.quickCrate.player);
          }
       }

       /**
        * Only a one-character input is changed here, its char XORed with 63; input of any other
        * length passes through as it is.
        */
       private static char[] toCharBuffer(String value) {
          char[] chars = value.toCharArray();
          if (chars.length == 1) {
             chars[0] ^= 63;
          }

          return chars;
       }

       // XOR-decodes an obfuscated string literal
       private static String decodeString(int key, char[] chars) {
          int index = 0;
          int length = chars.length;
          char[] buffer = chars;
          int seed = key;

          // Each char is XORed in place with the key and a salt chosen by its index modulo 7. The
          // buffer is the array passed in, so the caller's array is overwritten.
          while(length > index) {
             char[] target = buffer;
             int mask = seed;
             int position = index;
             char current = buffer[index];
             short salt;
             switch(index % 7) {
             case 0:
                salt = 105;
                break;
             case 1:
                salt = 85;
                break;
             case 2:
                salt = 71;
                break;
             case 3:
                salt = 26;
                break;
             case 4:
                salt = 86;
                break;
             case 5:
                salt = 116;
                break;
             default:
                salt = 63;
             }

             target[position] = (char)(current ^ salt ^ mask);
             ++index;
          }

          return (new String(buffer)).intern();
       }
    }
}
