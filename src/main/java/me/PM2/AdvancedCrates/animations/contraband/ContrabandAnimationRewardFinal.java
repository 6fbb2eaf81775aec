/*
 * Final phase for one contraband reward, run as an async repeat every 2 ticks. On the first run it
 * schedules a main-thread change that moves both stands to the reward's slot, names the label
 * stand, and puts the reward item on the second stand. At run 15 the item stand is removed. At run
 * 20 both stands are removed, the task is cancelled and its helper leaves the plugin registry and
 * activeTasks, which lets ContrabandAnimation end once every reward is done.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

// The reward unpacked: its item and label move to its place in the row, then go
public class ContrabandAnimationRewardFinal implements Runnable {
    final RepeatingTaskHelper helper;
    final Reward reward;
    final Location slot;
    final Set<RepeatingTaskHelper> activeTasks;
    ArmorStands firstStands;
    ArmorStands secondStands;

    ContrabandAnimationRewardFinal(final RepeatingTaskHelper helper, final Crate crate, final Player player, final PacketHologram holo, final Reward reward, final int rewardCount, final int index, final Location baseLocation, final double spacing, final ArmorStands holoReal, final ArmorStands newStand, final Set<RepeatingTaskHelper> activeTasks) {
        this.helper = helper;
        this.reward = reward;
        // Centers the row on baseLocation along x. With 3 rewards and spacing 0.8, indexes 0, 1
        // and 2 sit at -0.8, 0 and +0.8; with 2 rewards they sit at -0.4 and +0.4.
        this.slot = baseLocation.clone().add((index - (rewardCount - 1) / 2.0) * spacing, 0.0, 0.0);
        this.firstStands = holoReal;
        this.secondStands = newStand;
        this.activeTasks = activeTasks;
        // Resets the count, since the helper still holds the rise phase's ticks.
        helper.setTicks(0);
        helper.setContrabandFinalAnimation(this);
    }

    @Override
    public void run() {
        this.helper.tick();
        if (this.helper.getTicks() == 1) {
            // Entity changes are passed to the main thread because this runs on an async task.
            Bukkit.getScheduler().runTask(MonthlyCrate.getInstance(), () -> {
                this.firstStands.getStand().teleport(this.slot);
                this.firstStands.getStand().setCustomName(this.reward.getDisplayName());
                this.firstStands.getStand().setCustomNameVisible(true);
                this.secondStands.getStand().teleport(this.slot);
                this.secondStands.getStand().setHelmet(this.reward.getItemStack());
            });
        } else if (this.helper.getTicks() == 15) {
            new RemoveSecondStandTask(this).runTask(MonthlyCrate.getInstance());
        } else if (this.helper.getTicks() == 20) {
            new RemoveStandsTask(this).runTask(MonthlyCrate.getInstance());
            this.helper.cancelTask();
            MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
            // Removing the last helper is what lets the parent's tick call end.
            this.activeTasks.remove(this.helper);
        }
    }

    static class RemoveStandsTask
    extends BukkitRunnable {
        final ContrabandAnimationRewardFinal rewardFinal;

        RemoveStandsTask(ContrabandAnimationRewardFinal animation) {
            this.rewardFinal = animation;
        }

        public void run() {
            int key = ContrabandAnimation.getControlFlag();
            this.rewardFinal.firstStands.getStand().remove();
            int i = key;
            // firstStands is cleared and dropped after its entity is removed; the second stand is
            // removed here only if RemoveSecondStandTask has not already set it to null.
            if (i != 0 ? this.rewardFinal.firstStands != null : this.rewardFinal.firstStands != null) {
                this.rewardFinal.firstStands.clear();
                this.rewardFinal.firstStands = null;
            }
            if (!(i != 0 ? this.rewardFinal.secondStands != null : this.rewardFinal.secondStands != null)) return;
            this.rewardFinal.secondStands.getStand().remove();
            this.rewardFinal.secondStands.clear();
            this.rewardFinal.secondStands = null;
        }
    }

    static class RemoveSecondStandTask
    extends BukkitRunnable {
        final ContrabandAnimationRewardFinal rewardFinal;

        RemoveSecondStandTask(ContrabandAnimationRewardFinal animation) {
            this.rewardFinal = animation;
        }

        public void run() {
            int n = ContrabandAnimation.getStateFlag();
            // Setting secondStands to null afterwards makes RemoveStandsTask skip it at run 20.
            this.rewardFinal.secondStands.getStand().remove();
            int n2 = n;
            if (!(n2 != 0 ? this.rewardFinal.secondStands != null : this.rewardFinal.secondStands != null)) return;
            this.rewardFinal.secondStands.clear();
            this.rewardFinal.secondStands = null;
        }
    }
}
