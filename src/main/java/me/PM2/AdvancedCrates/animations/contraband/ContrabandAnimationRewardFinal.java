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
        this.slot = baseLocation.clone().add((index - (rewardCount - 1) / 2.0) * spacing, 0.0, 0.0);
        this.firstStands = holoReal;
        this.secondStands = newStand;
        this.activeTasks = activeTasks;
        helper.setTicks(0);
        helper.setContrabandFinalAnimation(this);
    }

    @Override
    public void run() {
        this.helper.tick();
        if (this.helper.getTicks() == 1) {
            Bukkit.getScheduler().runTask(MonthlyCrate.getInstance(), () -> {
                this.firstStands.getStand().teleport(this.slot);
                this.firstStands.getStand().setCustomName(this.reward.getDisplayName());
                this.firstStands.getStand().setCustomNameVisible(true);
                this.secondStands.getStand().teleport(this.slot);
                this.secondStands.getStand().setHelmet(this.reward.getItemStack());
            });
        } else if (this.helper.getTicks() == 15) {
            new ContrabandAnimationRewardFinal$2(this).runTask(MonthlyCrate.getInstance());
        } else if (this.helper.getTicks() == 20) {
            new ContrabandAnimationRewardFinal$1(this).runTask(MonthlyCrate.getInstance());
            this.helper.cancelTask();
            MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
            this.activeTasks.remove(this.helper);
        }
    }
}
