/*
 * Plays a crate opening with a small armour stand holding a wooden pickaxe. It follows the same
 * sequence as the knight animation: rewards are drawn, the crate is hidden, and a synchronous
 * repeating tick poses the arm for 20 steps, then removes the stand, shows the crate and schedules
 * GiveRewardsTask. That task records the rewards as pending under the open's task id and then
 * hands them out.
 */
package me.PM2.AdvancedCrates.animations.minion;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

// A small minion beside the crate digs at it with its pickaxe; then the rewards
public class MinionAnimation {
    final Crate crate;
    final Player player;
    final Location location;
    final List<Reward> rewards = new ArrayList<>();
    final List<Player> viewers;
    final RepeatingTaskHelper helper = new RepeatingTaskHelper();
    final ArmorStands minion;
    final int openId;

    public MinionAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        // Rewards are drawn before the crate is hidden, so they are fixed for the whole animation.
        this.rewards.addAll(crate.drawRewards(player));
        this.viewers = crate.hideCrate(player, location);
        // The stand stands one block east of the crate's centre, facing yaw 90.
        final Location standing = location.clone().add(1.5, 0.0, 0.5);
        standing.setYaw(90.0f);
        this.minion = new ArmorStands(new ArmorStandBuilder(standing).setSmall().setItemInHand(new ItemStack(Material.WOODEN_PICKAXE)).disableGravity().build());
        // crate.getAnimationSpeed() is the period in ticks, floored at 1; the first step runs at
        // once.
        this.helper.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), this::tick, 0L, Math.max(1, crate.getAnimationSpeed())));
        this.openId = this.helper.getTaskId();
    }

    void tick() {
        this.helper.tick();
        // Frames cover steps 1 to 20; step 21 tears down.
        if (this.helper.getTicks() <= 20) {
            // one swing every two steps
            this.minion.getStand().setRightArmPose(new EulerAngle(this.helper.getTicks() % 2 == 0 ? -1.5 : -0.5, 0.0, 0.0));
            return;
        }
        // Cancelling and dropping the helper first means the teardown below runs on a single call.
        this.helper.cancelTask();
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        this.minion.getStand().remove();
        this.minion.clear();
        this.crate.showCrate(this.player, this.location, this.viewers);
        // The hand-out is deferred to the next main-thread tick.
        new GiveRewardsTask(this).runTask(MonthlyCrate.getInstance());
    }

    static class GiveRewardsTask extends BukkitRunnable
    {
        final MinionAnimation animation;

        GiveRewardsTask(final MinionAnimation animation) {
            this.animation = animation;
        }

        @Override
        public void run() {
            // The pending entry keyed by the open's task id is written before giveRewards runs.
            this.animation.crate.getPendingRewards().put(this.animation.openId + "", new GiveOutRewards(this.animation.openId + "", this.animation.player, this.animation.rewards, System.currentTimeMillis(), this.animation.crate));
            Utils.giveRewards(this.animation.crate, this.animation.rewards, this.animation.player);
        }
    }
}
