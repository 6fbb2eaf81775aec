package me.PM2.AdvancedCrates.animations.contraband;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimation$4 extends BukkitRunnable {
    final ArmorStands val$holoReal;
    final RepeatingTaskHelper val$taskHelper2;
    final PacketHologram val$holo;
    final Reward val$reward;
    final int val$index;
    final ContrabandAnimation this$0;

    ContrabandAnimation$4(final ContrabandAnimation this$0, final ArmorStands val$holoReal, final RepeatingTaskHelper val$taskHelper2, final PacketHologram val$holo, final Reward val$reward, final int val$index) {
        this.this$0 = this$0;
        this.val$holoReal = val$holoReal;
        this.val$taskHelper2 = val$taskHelper2;
        this.val$holo = val$holo;
        this.val$reward = val$reward;
        this.val$index = val$index;
    }

    @Override
    public void run() {
        final ArmorStands armorStands = new ArmorStands(new ArmorStandBuilder(this.val$holoReal.getStand().getLocation()).hide().disableGravity().build());
        this.val$taskHelper2.setTaskId(Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(MonthlyCrate.getInstance(), new ContrabandAnimationRewardFinal(this.val$taskHelper2, this.this$0.crate, this.this$0.player, this.val$holo, this.val$reward, this.this$0.rewards.size(), this.val$index, this.this$0.baseLocation, this.this$0.spacing, this.val$holoReal, armorStands, this.this$0.activeTasks), 0L, 2L));
    }
}
