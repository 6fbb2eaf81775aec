package me.PM2.AdvancedCrates.animations.pouches;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.scheduler.BukkitRunnable;

class PouchAnimation$2 extends BukkitRunnable
{
    final /* synthetic */ PouchAnimation this$0;
    
    PouchAnimation$2(final PouchAnimation this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        this.this$0.pouchStands.getStand().remove();
        final MonthlyCrate[] crates = PouchAnimation.getLoadedCrates();
        try {
            this.this$0.pouchStands.clear();
            if (crates != null) {
                if (this.this$0.spawnedStands == null || this.this$0.spawnedStands.isEmpty()) {
                    return;
                }
            }
            for (final ArmorStands armorStands : (List<ArmorStands>) this.this$0.spawnedStands) {
                armorStands.getStand().remove();
                armorStands.clear();
                if (crates == null) {
                    break;
                }
            }
        }
        catch (RuntimeException ex) {
            throw passException(ex);
        }
    }
    
    private static RuntimeException passException(final RuntimeException ex) {
        return ex;
    }
}
