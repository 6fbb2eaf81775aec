/*
 * Plays a crate opening in which the crate splits into moving holograms. The constructor draws the
 * player's rewards, builds one hologram per reward above the crate, hides the crate from the
 * viewers that hideCrate returns, shows them the holograms and starts tick as a repeating task.
 * While the helper's count is at most 20, tick spreads the holograms outward. After that it stops
 * the task, hides the holograms, shows the crate again and runs GiveRewardsTask.
 */
package me.PM2.AdvancedCrates.animations.split;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

// The crate splits into one hologram per reward, moving apart; then the rewards
public class SplitAnimation {
    final Crate crate;
    final Player player;
    final Location location;
    final List<PacketHologram> holograms = new ArrayList<>();
    final List<Player> viewers;
    final RepeatingTaskHelper helper = new RepeatingTaskHelper();
    final int animationId;

    public SplitAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        final List<Reward> rewards = crate.drawRewards(player);
        for (final Reward reward : rewards) {
            final PacketHologram hologram = new PacketHologram(Utils.getItemName(reward.getItemStack()), location.clone().add(0.5, 1.0, 0.5), crate.getPacketSender(), true);
            hologram.setReward(reward);
            this.holograms.add(hologram);
        }
        this.viewers = crate.hideCrate(player, location);
        this.viewers.forEach(viewer -> this.holograms.forEach(hologram -> hologram.show(viewer)));
        // Math.max keeps the period at one tick or more, so a speed of zero or less still runs
        // every tick.
        this.helper.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), this::tick, 0L, Math.max(1, crate.getAnimationSpeed())));
        // The task id is kept because GiveRewardsTask uses it as the key of the pending-rewards
        // entry.
        this.animationId = this.helper.getTaskId();
    }

    void tick() {
        this.helper.tick();
        if (this.helper.getTicks() <= 20) {
            // each hologram goes its own way out from the crate
            for (int i = 0; i < this.holograms.size(); ++i) {
                // Angles are spaced evenly around the circle; with four holograms, i = 1 gives
                // π/2, a quarter turn.
                final double angle = 2 * Math.PI * i / this.holograms.size();
                // Distance grows by 0.075 per tick, so at tick 20 a hologram sits 1.5 blocks from
                // the crate's centre.
                final double distance = 0.075 * this.helper.getTicks();
                this.holograms.get(i).moveTo(this.location.clone().add(0.5 + Math.cos(angle) * distance, 1.0, 0.5 + Math.sin(angle) * distance));
            }
            return;
        }
        this.helper.cancelTask();
        // The helper is dropped from the shared list once its task is cancelled.
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        this.holograms.forEach(hologram -> this.crate.getPacketSender().hideEntityFromAll(this.viewers, hologram.getLivingEntity()));
        this.crate.showCrate(this.player, this.location, this.viewers);
        new GiveRewardsTask(this).runTask(MonthlyCrate.getInstance());
    }

    static class GiveRewardsTask
    extends BukkitRunnable {
        final SplitAnimation animation;

        GiveRewardsTask(SplitAnimation splitAnimation) {
            this.animation = splitAnimation;
        }

        @Override
        public void run() {
            ArrayList items = new ArrayList();
            this.animation.holograms.forEach(hologram -> items.add(hologram.getReward()));
            // The pending entry is stored under the animation id before Utils.giveRewards hands
            // the items out.
            this.animation.crate.getPendingRewards().put("" + this.animation.animationId, new GiveOutRewards("" + this.animation.animationId, this.animation.player, items, System.currentTimeMillis(), this.animation.crate));
            Utils.giveRewards(this.animation.crate, items, this.animation.player);
        }
    }
}
