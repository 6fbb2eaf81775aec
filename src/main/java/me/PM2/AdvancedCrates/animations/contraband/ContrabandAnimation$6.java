package me.PM2.AdvancedCrates.animations.contraband;

import java.util.Map;

import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;

import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimation$6 extends BukkitRunnable {
    final ContrabandAnimation this$0;

    ContrabandAnimation$6(final ContrabandAnimation this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        final int flowState = ContrabandAnimation.getFlowState();
        final Map entities = this.this$0.crate.getItemsAdderEntities();
        final String key = this.this$0.crateBlock.getLocation().toString();
        if (flowState == 0) {
            if (!entities.containsKey(key)) {
                this.this$0.player.sendBlockChange(this.this$0.crateBlock.getLocation(), this.this$0.crateBlock.getType(), this.this$0.crateBlock.getData());
                return;
            }
        }
        ((ItemsAdderEntity)this.this$0.crate.getItemsAdderEntities().get(this.this$0.crateBlock.getLocation().toString())).sendRevealedHelmet(this.this$0.player);
    }
}
