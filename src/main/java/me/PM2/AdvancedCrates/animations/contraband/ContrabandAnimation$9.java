package me.PM2.AdvancedCrates.animations.contraband;

import java.util.Map;

import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimation$9 extends BukkitRunnable {
    final Player val$pl;
    final ContrabandAnimation this$0;

    ContrabandAnimation$9(final ContrabandAnimation this$0, final Player val$pl) {
        this.this$0 = this$0;
        this.val$pl = val$pl;
    }

    @Override
    public void run() {
        final int flowMode = ContrabandAnimation.getFlowMode();
        final Map entities = this.this$0.crate.getItemsAdderEntities();
        final String key = this.this$0.crateBlock.getLocation().toString();
        if (flowMode != 0) {
            if (!entities.containsKey(key)) {
                this.val$pl.sendBlockChange(this.this$0.crateBlock.getLocation(), Material.AIR, (byte) 0);
                return;
            }
        }
        ((ItemsAdderEntity)this.this$0.crate.getItemsAdderEntities().get(this.this$0.crateBlock.getLocation().toString())).sendHiddenHelmet(this.val$pl);
    }
}
