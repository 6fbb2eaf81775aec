package me.PM2.AdvancedCrates.animations.cosmic;

import org.bukkit.scheduler.BukkitRunnable;

class PreCosmicAnimation$1 extends BukkitRunnable
{
    final /* synthetic */ PreCosmicAnimation this$0;

    PreCosmicAnimation$1(final PreCosmicAnimation animation) {
        this.this$0 = animation;
    }

    @Override
    public void run() {
        this.this$0.armorStands.getStand().remove();
    }
}
