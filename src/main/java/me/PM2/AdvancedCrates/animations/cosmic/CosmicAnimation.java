/*
 * Runs the floating-chest stage and the end of a cosmic crate opening on a one-tick repeating
 * task. `run` counts ticks up to `duration`. It then moves and removes the chest stand, starts one
 * `CosmicAnimationEnd` per reward, and schedules the reward hand-out. Each `CosmicAnimationEnd`
 * calls `endDone` when its stands are gone, and the last call runs `end`. `end` unregisters the
 * task and passenger, then calls the static `finish` to put back the crate block and holograms.
 * `PreCosmicAnimation` also calls `finish` directly when the opener leaves before this stage
 * starts. If the viewer goes offline here, the stand is removed and the opening ends without
 * rewards.
 */
package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.INMSHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The floating ender chest, every tick: after its time the chest goes, one {@link CosmicAnimationEnd} per reward
 * shows the prize and the rewards are handed out.
 */
public class CosmicAnimation implements Runnable {
    final RepeatingTaskHelper task;
    final Player viewer;
    /** The crate and the rewards won. */
    final Crate crate;
    /**
     * Rewards drawn for this opening; their count seeds `remaining` and their order sets each
     * reward's x offset.
     */
    final List<Reward> rewards;
    final Location rewardLocation;
    /**
     * Set shared with `PreCosmicAnimation`: everyone who had the crate block hidden and must get
     * it back in `finish`.
     */
    final Set<Player> viewers;
    final Object passenger;
    final int duration;
    final INMSHandler handler;
    final Location location;
    final Map<String, String> settings;
    final LivingEntity entity;
    /**
     * Living entity behind the passenger handle; `TakeChestAwayTask` builds the handle it sends to
     * the viewer from this.
     */
    final LivingEntity displaySource;
    /**
     * Handles collected by `TakeChestAwayTask` and sent to every online player after the stand is
     * removed.
     */
    final List<Object> handles = new ArrayList<>();
    Object spawnedEntity;
    /**
     * Number of `CosmicAnimationEnd` instances still showing; set to the reward count and lowered
     * by `endDone`, and `end` runs when it reaches zero.
     */
    int remaining;

    public CosmicAnimation(final RepeatingTaskHelper task, final Player viewer, final Crate crate, final List<Reward> rewards, final Location rewardLocation, final Set<Player> viewers, final Object stand, final Object passenger, final int duration, final INMSHandler handler, final List<Object> packets, final Location location, final Map<String, String> settings) {
        this.task = task;
        this.viewer = viewer;
        this.crate = crate;
        this.rewards = rewards;
        this.rewardLocation = rewardLocation;
        this.viewers = viewers;
        this.passenger = passenger;
        this.duration = duration;
        this.handler = handler;
        this.location = location;
        this.settings = settings;
        // The stand and passenger handles are turned into Bukkit living entities so the tasks can
        // teleport and remove them.
        this.entity = handler.getLivingEntityOf(stand);
        this.displaySource = handler.getLivingEntityOf(passenger);
        this.remaining = rewards.size();
    }

    @Override
    public void run() {
        // after its time TakeChestAwayTask takes the chest away and stops this task
        if (this.task.getTicks() >= this.duration) return;
        // The viewer left: the stand is removed on a scheduled task, this task is stopped and the
        // crate is restored at once, without giving rewards.
        if (!this.viewer.isOnline()) {
            new RemoveEntityTask(this).runTask(MonthlyCrate.getInstance());
            this.task.cancelTask();
            this.end();
            return;
        }
        // The counter is advanced before the check below, so with a duration of 40 the reward
        // stage starts on the run where the counter reaches 40.
        this.task.tick();
        if (this.task.getTicks() < this.duration) return;
        new TakeChestAwayTask(this).runTask(MonthlyCrate.getInstance());
        for (int i = 0; i < this.rewards.size(); i++) {
            // Rewards are centred on `rewardLocation` along x and raised 1.5: with three rewards
            // the offsets are -1, 0 and 1, and with two they are -0.5 and 0.5.
            new CosmicAnimationEnd(this, this.rewards.get(i), this.rewardLocation.clone().add(i - (this.rewards.size() - 1) / 2.0, 1.5, 0.0));
        }
        // Scheduled after `TakeChestAwayTask`, so the chest is taken away before the rewards are
        // handed out.
        new GiveRewardsTask(this).runTask(MonthlyCrate.getInstance());
        // With no rewards no `CosmicAnimationEnd` exists to call `endDone`, so the opening has to
        // end here.
        if (this.remaining == 0) this.end();
    }

    // called by each CosmicAnimationEnd when its stands are gone
    void endDone() {
        // Pre-decrement: the end that brings the count from 1 to 0 is the one that triggers `end`.
        if (--this.remaining == 0) this.end();
    }

    private void end() {
        // Drops this animation's helper and passenger from the plugin-wide collections before the
        // crate is reset.
        MonthlyCrate.repeatingTaskHelpers.remove(this.task);
        MonthlyCrate.trackedEntities.remove(this.passenger);
        finish(this.crate, this.viewer, this.location, this.viewers);
    }

    // The crate block and its holograms come back for the viewers; the running state is cleared so it opens again
    static void finish(final Crate crate, final Player player, final Location location, final Set<Player> viewers) {
        viewers.forEach(p -> {
            // Resends the real block type and data, undoing the AIR block change
            // `PreCosmicAnimation` sent to the same viewers.
            p.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
            crate.getHolograms(p.getUniqueId(), location).forEach(hologram -> crate.getPacketSender().sendPacketTo(p, hologram.getEntityPacket()));
        });
        // These undo the two counters raised in `PreCosmicAnimation`'s constructor;
        // `pendingCounts` changes only if the player still has an entry.
        MonthlyCrate.runningAnimations--;
        MonthlyCrate.pendingCounts.computeIfPresent(player.getUniqueId(), (uuid, count) -> count - 1);
        crate.handleOpen(player, location);
    }

    static class GiveRewardsTask
    extends BukkitRunnable {
        final CosmicAnimation animation;

        GiveRewardsTask(CosmicAnimation animation) {
            this.animation = animation;
        }

        /**
         * Hands the rewards won in the crate out to the viewer.
         */
        public void run() {
            Utils.giveRewards(this.animation.crate, this.animation.rewards, this.animation.viewer);
        }
    }

    /**
     * Used when the viewer goes offline: removes the chest stand unless it is null or already
     * dead.
     */
    static class RemoveEntityTask
    extends BukkitRunnable {
        final CosmicAnimation animation;

        RemoveEntityTask(CosmicAnimation animation) {
            this.animation = animation;
        }

        public void run() {
            String[] stringArray = CosmicAnimationEnd.getStateArray();
            LivingEntity livingEntity = this.animation.entity;
            if (stringArray != null ? livingEntity == null : livingEntity == null) return;
            if (stringArray != null ? livingEntity.isDead() : livingEntity.isDead()) return;
            this.animation.entity.remove();
        }
    }

    /**
     * Hides the chest stand 300 blocks down and keeps its handle. It then sends the viewer a
     * handle built from the passenger, removes the stand, and sends the kept handles to every
     * online player. Last, it cancels the animation's repeating task.
     */
    static class TakeChestAwayTask
    extends BukkitRunnable {
        final CosmicAnimation animation;

        TakeChestAwayTask(CosmicAnimation animation) {
            this.animation = animation;
        }

        public void run() {
            String[] stringArray = CosmicAnimationEnd.getStateArray();
            LivingEntity livingEntity = this.animation.entity;
            if (livingEntity != null && !livingEntity.isDead()) {
                // move the entity out of sight before it is removed
                livingEntity = this.animation.entity;
                livingEntity.teleport(this.animation.entity.getLocation().add(0.0, -300.0, 0.0));
                this.animation.handles.add(this.animation.handler.createLivingEntityHandle(this.animation.entity));
            }
            this.animation.spawnedEntity = this.animation.handler.createEntityHandle(this.animation.handler.createLivingEntityHandle(this.animation.displaySource));
            this.animation.handler.sendPacketTo(this.animation.viewer, this.animation.spawnedEntity);
            livingEntity = this.animation.entity;
            if (livingEntity != null && !livingEntity.isDead()) {
                livingEntity.remove();
            }
            List list = new ArrayList<Object>(this.animation.handles);
            for (Player player : Bukkit.getOnlinePlayers()) {
                list.forEach(o -> this.animation.handler.sendPacketTo(player, o));
                // `stringArray` comes from `getStateArray`, which returns a non-null array, so
                // this return is not taken and the loop reaches every player.
                if (stringArray == null) {
                    return;
                }
            }
            // Cancelling here is what stops `CosmicAnimation.run`; the duration guard at the top
            // of `run` covers any run before the cancel takes effect.
            Bukkit.getScheduler().cancelTask(this.animation.task.getTaskId());
        }
    }
}
