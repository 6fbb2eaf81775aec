package me.PM2.AdvancedCrates.animations.cosmic;

import org.bukkit.scheduler.BukkitRunnable;

class PreCosmicAnimation$3 extends BukkitRunnable
{
    final /* synthetic */ PreCosmicAnimation this$0;
    
    PreCosmicAnimation$3(final PreCosmicAnimation this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        this.this$0.armorStands.getStand().remove();
        this.this$0.armorStands.clear();
    }
}
