/*
 * Runs the rising phase for one reward. Two hidden stands start at the block's own height,
 * centered, one wearing the crate block's item and one to carry the label. A repeating task every
 * 2 ticks lifts both by 0.1 blocks, and after ten runs it removes the crate-item stand.
 * StartRewardFinalTask then passes the label stand and the same helper on to the final phase. The
 * helper is in the parent's activeTasks from construction, which keeps the parent from ending
 * until the final phase removes it.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

// One reward rises out of the crate, packed, with its label stand
public class ContrabandAnimationReward implements Runnable {
    final ContrabandAnimation animation;
    final RepeatingTaskHelper helper = new RepeatingTaskHelper();
    final Reward reward;
    final int index;
    ArmorStands rewardStand;
    final ArmorStands holoReal;

    ContrabandAnimationReward(final ContrabandAnimation animation, final Reward reward, final int index) {
        this.animation = animation;
        this.reward = reward;
        this.index = index;
        final Location start = animation.baseLocation.clone().subtract(0.0, 1.0, 0.0);
        this.rewardStand = new ArmorStands(new ArmorStandBuilder(start).hide().disableGravity().setHelmet(new ItemStack(animation.crateBlock.getType())).build());
        this.holoReal = new ArmorStands(new ArmorStandBuilder(start).hide().disableGravity().build());
        this.helper.setContrabandAnimation(this);
        // Registered before scheduling, so the parent's emptiness check sees it at once.
        animation.activeTasks.add(this.helper);
        this.helper.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), this, 0L, 2L));
    }

    @Override
    public void run() {
        this.helper.tick();
        // Both stands move before the count check, so the last run moves them too; ten moves of
        // 0.1 lift them 1.0 block, to baseLocation's height.
        this.rewardStand.getStand().teleport(this.rewardStand.getStand().getLocation().add(0.0, 0.1, 0.0));
        this.holoReal.getStand().teleport(this.holoReal.getStand().getLocation().add(0.0, 0.1, 0.0));
        if (this.helper.getTicks() < 10) return;
        // The repeat is cancelled, but the helper stays in activeTasks because the final phase
        // reuses it.
        this.helper.cancelTask();
        new RemoveRewardStandTask(this).runTask(MonthlyCrate.getInstance());
        new ContrabandAnimation.StartRewardFinalTask(this.animation, this.holoReal, this.helper, null, this.reward, this.index).runTask(MonthlyCrate.getInstance());
    }

    static class RemoveRewardStandTask extends BukkitRunnable {
        final ContrabandAnimationReward rewardTask;

        RemoveRewardStandTask(final ContrabandAnimationReward rewardTask) {
            this.rewardTask = rewardTask;
        }

        @Override
        public void run() {
            final int flowState = ContrabandAnimation.getFlowState();
            // With flow state 0, the null check runs; a live stand is cleared and its reference
            // dropped.
            this.rewardTask.rewardStand.getStand().remove();
            if (flowState == 0) {
                if (this.rewardTask.rewardStand == null) {
                    return;
                }
            }
            this.rewardTask.rewardStand.clear();
            this.rewardTask.rewardStand = null;
        }
    }
}
