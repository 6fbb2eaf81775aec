/*
 * Plays a crate opening in which each drawn reward starts ten blocks above the crate and steps
 * down toward it. Each reward is worn as the helmet of a hidden, gravity-free armor stand. The
 * constructor draws the rewards and hides the crate, keeping the viewer list that hideCrate
 * returns so it can show the crate to them again. It then starts a repeating task whose period is
 * the crate's animation speed. tick() lowers the stands until the helper's count passes 20, then
 * removes them and shows the crate again, and GiveRewardsTask records and gives the rewards.
 */
package me.PM2.AdvancedCrates.animations.airStrike;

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
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

// The rewards fall from the sky onto the crate, then they are given
public class AirStrikeAnimation {
    final Crate crate;
    final Player player;
    final Location location;
    final List<Reward> rewards = new ArrayList<>();
    final List<Player> viewers;
    final List<ArmorStands> drops = new ArrayList<>();
    final RepeatingTaskHelper helper = new RepeatingTaskHelper();
    final int openingId;

    public AirStrikeAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        this.rewards.addAll(crate.drawRewards(player));
        this.viewers = crate.hideCrate(player, location);
        for (int i = 0; i < this.rewards.size(); ++i) {
            // Reward i floats at x + 0.5 + i, so three rewards form a row at +0.5, +1.5 and +2.5
            // blocks, all 10 blocks up.
            this.drops.add(new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5 + i, 10.0, 0.5)).setHelmet(this.rewards.get(i).getItemStack()).hide().disableGravity().build()));
        }
        // Math.max keeps the period at one tick or more, so a speed of 0 or less still runs every
        // tick. The task id also serves as this opening's id.
        this.helper.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), this::tick, 0L, Math.max(1, crate.getAnimationSpeed())));
        this.openingId = this.helper.getTaskId();
    }

    void tick() {
        this.helper.tick();
        if (this.helper.getTicks() <= 20) {
            // half a block down a step: on the crate after twenty
            this.drops.forEach(drop -> drop.getStand().teleport(drop.getStand().getLocation().add(0.0, -0.5, 0.0)));
            return;
        }
        // The repeat is cancelled and dropped from the plugin-wide registry before cleanup, so no
        // later run moves stands that are being removed.
        this.helper.cancelTask();
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        this.drops.forEach(drop -> drop.getStand().remove());
        this.drops.clear();
        this.crate.showCrate(this.player, this.location, this.viewers);
        // Giving runs as its own scheduled task on a later server tick, not inside this run.
        new GiveRewardsTask(this).runTask(MonthlyCrate.getInstance());
    }

    static class GiveRewardsTask extends BukkitRunnable {
        final AirStrikeAnimation animation;

        GiveRewardsTask(final AirStrikeAnimation animation) {
            this.animation = animation;
        }

        @Override
        public void run() {
            // The pending entry is keyed by the opening id as text and stamped with the current
            // time, and then Utils.giveRewards hands over the same list.
            this.animation.crate.getPendingRewards().put(String.valueOf(this.animation.openingId), new GiveOutRewards(String.valueOf(this.animation.openingId), this.animation.player, this.animation.rewards, System.currentTimeMillis(), this.animation.crate));
            Utils.giveRewards(this.animation.crate, this.animation.rewards, this.animation.player);
        }
    }
}
