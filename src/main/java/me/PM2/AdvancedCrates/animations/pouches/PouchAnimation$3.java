package me.PM2.AdvancedCrates.animations.pouches;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class PouchAnimation$3 extends BukkitRunnable
{
    final /* synthetic */ PouchAnimation this$0;
    
    PouchAnimation$3(final PouchAnimation this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        final MonthlyCrate[] crates = PouchAnimation.getLoadedCrates();
        try {
            final PouchAnimation animation = this.this$0;
            if (crates == null) {
                // Keeps respawning the stands without end
                while (true) {
                    final Location location = this.this$0.pouchStands.getStand().getLocation().clone();
                    final double n = 0.0;
                    final boolean raised = this.this$0.raised;
                    animation.spawnedStands = MonthlyCrate.spawnStands(location.add(n, (raised ? 1.5 : 1.25) - 2.0, 0.0), this.this$0.crate, this.this$0.player, this.this$0.revealLines);
                }
            }
            final Location location = this.this$0.pouchStands.getStand().getLocation().clone();
            final double n = 0.0;
            final boolean raised = this.this$0.raised;
            if (animation.revealed) {
                animation.spawnedStands = MonthlyCrate.spawnStands(location.add(n, (raised ? 1.5 : 1.25) - 2.0, 0.0), this.this$0.crate, this.this$0.player, this.this$0.revealLines);
            }
            else {
                animation.spawnedStands = MonthlyCrate.spawnStands(location.add(n, (raised ? 1.5 : 1.25) - 2.0, 0.0), this.this$0.crate, this.this$0.player, this.this$0.hiddenLines);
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
