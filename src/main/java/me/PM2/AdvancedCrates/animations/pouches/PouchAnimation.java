/*
 * Opens a pouch without a repeating task: the constructor rolls the amount once, formats both line
 * sets with it, spawns a hidden stand wearing the pouch item two blocks ahead of the player, and
 * queues a fixed timeline on the main thread. SpawnLinesTask puts up the first lines on the next
 * tick. At 20 ticks the stand rises and the lines are rebuilt, and at 40 ticks the reveal lines
 * replace them and the pouch hands out the amount. RemoveStandsTask clears everything at 100
 * ticks. raised, revealed and spawnedStands are the shared state that the delayed steps read and
 * replace.
 */
package me.PM2.AdvancedCrates.animations.pouches;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Pouch;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Opens a pouch in front of the player: the pouch stands with its hidden lines, rises after a second, shows its
 * reveal lines and hands out its amount a second later, and is removed three seconds after that
 */
public class PouchAnimation {
    final Pouch crate;
    final Player player;
    /**
     * The single stand wearing the pouch item; it is moved once and removed by RemoveStandsTask.
     */
    final ArmorStands pouchStands;
    /**
     * Written by each SpawnLinesTask run and removed by showLines and RemoveStandsTask; it is null
     * until the first spawn.
     */
    List<ArmorStands> spawnedStands;
    boolean raised;
    boolean revealed;
    final List<String> hiddenLines = new ArrayList<>();
    final List<String> revealLines = new ArrayList<>();
    /**
     * Rolled once, so the hidden lines, the reveal lines and the hand-out all use the same value.
     */
    private final long amount;

    public PouchAnimation(final Pouch pouch, final Player player) {
        this.crate = pouch;
        this.player = player;
        this.amount = pouch.rollAmount();
        pouch.getHiddenLines().forEach(line -> this.hiddenLines.add(pouch.format(line, player, this.amount)));
        pouch.getRevealLines().forEach(line -> this.revealLines.add(pouch.format(line, player, this.amount)));
        final Location location = player.getLocation().clone();
        // The horizontal part of the look direction is doubled but not rescaled. Looking straight
        // ahead puts the stand two blocks out; at 60 degrees of pitch the horizontal part is 0.5,
        // so the stand is one block out.
        location.add(location.getDirection().setY(0).multiply(2));
        this.pouchStands = new ArmorStands(new ArmorStandBuilder(location).hide().disableGravity().setHelmet(pouch.getItem().build()).build());
        final MonthlyCrate plugin = MonthlyCrate.getInstance();
        // This runs on the next tick, before the 20-tick step that calls showLines, so
        // spawnedStands is set by the time showLines uses it.
        new SpawnLinesTask(this).runTask(plugin);
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            this.raised = true;
            // The stand rises 0.25; the lines also take the raised offset, so in all they move up
            // 0.5.
            this.pouchStands.getStand().teleport(this.pouchStands.getStand().getLocation().add(0.0, 0.25, 0.0));
            this.showLines();
        }, 20L);
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            this.revealed = true;
            this.showLines();
            // The amount goes out as a string, after the reveal lines are up.
            pouch.handOut(new GiveOutRewards(pouch.getId(), player, pouch.getMessages(), String.valueOf(this.amount), System.currentTimeMillis(), pouch));
        }, 40L);
        // At 100 ticks, three seconds after the hand-out.
        new RemoveStandsTask(this).runTaskLater(plugin, 100L);
    }

    // the lines for the pouch's height and state, in place of the ones shown
    private void showLines() {
        // Only the entities are removed; the list is replaced by the spawn that follows.
        this.spawnedStands.forEach(stand -> stand.getStand().remove());
        // run is called directly, so the new lines appear in the same tick as the old ones are
        // removed.
        new SpawnLinesTask(this).run();
    }

    // Opaque flag of the nested tasks: non-null keeps them on their normal path
    static MonthlyCrate[] getLoadedCrates() {
        return new MonthlyCrate[0];
    }

    static class RemoveStandsTask extends BukkitRunnable
    {
        final PouchAnimation pouchAnimation;

        RemoveStandsTask(final PouchAnimation pouchAnimation) {
            this.pouchAnimation = pouchAnimation;
        }

        @Override
        public void run() {
            // The pouch stand is removed first, before the flag check.
            this.pouchAnimation.pouchStands.getStand().remove();
            final MonthlyCrate[] crates = PouchAnimation.getLoadedCrates();
            try {
                this.pouchAnimation.pouchStands.clear();
                if (crates != null) {
                    // With the flag non-null, the task stops here when no lines were spawned;
                    // otherwise every line stand is removed and cleared.
                    if (this.pouchAnimation.spawnedStands == null || this.pouchAnimation.spawnedStands.isEmpty()) {
                        return;
                    }
                }
                for (final ArmorStands armorStands : (List<ArmorStands>) this.pouchAnimation.spawnedStands) {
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

    static class SpawnLinesTask extends BukkitRunnable
    {
        final PouchAnimation pouchAnimation;

        SpawnLinesTask(final PouchAnimation pouchAnimation) {
            this.pouchAnimation = pouchAnimation;
        }

        @Override
        public void run() {
            final MonthlyCrate[] crates = PouchAnimation.getLoadedCrates();
            try {
                final PouchAnimation animation = this.pouchAnimation;
                if (crates == null) {
                    // Keeps respawning the stands without end
                    while (true) {
                        final Location location = this.pouchAnimation.pouchStands.getStand().getLocation().clone();
                        final double n = 0.0;
                        final boolean raised = this.pouchAnimation.raised;
                        // Lines go to the pouch stand's position moved by (raised ? 1.5 : 1.25) -
                        // 2.0.
                        animation.spawnedStands = MonthlyCrate.spawnStands(location.add(n, (raised ? 1.5 : 1.25) - 2.0, 0.0), this.pouchAnimation.crate, this.pouchAnimation.player, this.pouchAnimation.revealLines);
                    }
                }
                final Location location = this.pouchAnimation.pouchStands.getStand().getLocation().clone();
                final double n = 0.0;
                final boolean raised = this.pouchAnimation.raised;
                // The reveal flag, not the time, picks the line set, so a rebuild after the
                // 40-tick step shows the reveal lines.
                if (animation.revealed) {
                    // The line height follows the stand. With the stand at y 64, the lines start
                    // at 63.25; once the stand is raised to 64.25, they are at 63.75.
                    animation.spawnedStands = MonthlyCrate.spawnStands(location.add(n, (raised ? 1.5 : 1.25) - 2.0, 0.0), this.pouchAnimation.crate, this.pouchAnimation.player, this.pouchAnimation.revealLines);
                }
                else {
                    animation.spawnedStands = MonthlyCrate.spawnStands(location.add(n, (raised ? 1.5 : 1.25) - 2.0, 0.0), this.pouchAnimation.crate, this.pouchAnimation.player, this.pouchAnimation.hiddenLines);
                }
            }
            catch (RuntimeException ex) {
                // The same runtime exception is rethrown unchanged.
                throw passException(ex);
            }
        }

        private static RuntimeException passException(final RuntimeException ex) {
            return ex;
        }
    }
}
