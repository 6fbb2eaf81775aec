package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.HologramPackets.INMSHandler;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * The floating ender chest, every tick: after its time the chest goes, one {@link CosmicAnimationEnd} per reward
 * shows the prize and the rewards are handed out.
 */
public class CosmicAnimation implements Runnable {
    final RepeatingTaskHelper task;
    final Player viewer;
    /** The crate and the rewards won. */
    final Crate effectSource;
    final List<Reward> effectOptions;
    final Location rewardLocation;
    final Set<Player> viewers;
    final Object passenger;
    final int duration;
    final INMSHandler handler;
    final Location location;
    final Map<String, String> settings;
    final LivingEntity entity;
    final LivingEntity displaySource;
    final List<Object> handles = new ArrayList<>();
    Object spawnedEntity;
    int remaining;

    public CosmicAnimation(final RepeatingTaskHelper task, final Player viewer, final Crate crate, final List<Reward> rewards, final Location rewardLocation, final Set<Player> viewers, final Object stand, final Object passenger, final int duration, final INMSHandler handler, final List<Object> packets, final Location location, final Map<String, String> settings) {
        this.task = task;
        this.viewer = viewer;
        this.effectSource = crate;
        this.effectOptions = rewards;
        this.rewardLocation = rewardLocation;
        this.viewers = viewers;
        this.passenger = passenger;
        this.duration = duration;
        this.handler = handler;
        this.location = location;
        this.settings = settings;
        this.entity = handler.getLivingEntityOf(stand);
        this.displaySource = handler.getLivingEntityOf(passenger);
        this.remaining = rewards.size();
    }

    @Override
    public void run() {
        // after its time $5 takes the chest away and stops this task
        if (this.task.getTicks() >= this.duration) return;
        if (!this.viewer.isOnline()) {
            new CosmicAnimation$4(this).runTask(MonthlyCrate.getInstance());
            this.task.cancelTask();
            this.end();
            return;
        }
        this.task.tick();
        if (this.task.getTicks() < this.duration) return;
        new CosmicAnimation$5(this).runTask(MonthlyCrate.getInstance());
        for (int i = 0; i < this.effectOptions.size(); i++) {
            new CosmicAnimationEnd(this, this.effectOptions.get(i), this.rewardLocation.clone().add(i - (this.effectOptions.size() - 1) / 2.0, 1.5, 0.0));
        }
        new CosmicAnimation$2(this).runTask(MonthlyCrate.getInstance());
        if (this.remaining == 0) this.end();
    }

    // called by each CosmicAnimationEnd when its stands are gone
    void endDone() {
        if (--this.remaining == 0) this.end();
    }

    private void end() {
        MonthlyCrate.repeatingTaskHelpers.remove(this.task);
        MonthlyCrate.trackedEntities.remove(this.passenger);
        finish(this.effectSource, this.viewer, this.location, this.viewers);
    }

    // The crate block and its holograms come back for the viewers; the running state is cleared so it opens again
    static void finish(final Crate crate, final Player player, final Location location, final Set<Player> viewers) {
        viewers.forEach(p -> {
            p.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
            crate.getHolograms(p.getUniqueId(), location).forEach(hologram -> crate.getPacketSender().sendPacketTo(p, hologram.getEntityPacket()));
        });
        MonthlyCrate.runningAnimations--;
        MonthlyCrate.pendingCounts.computeIfPresent(player.getUniqueId(), (uuid, count) -> count - 1);
        crate.handleOpen(player, location);
    }
}
