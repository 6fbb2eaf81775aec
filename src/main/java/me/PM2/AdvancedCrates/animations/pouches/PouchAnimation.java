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

/**
 * Opens a pouch in front of the player: the pouch stands with its hidden lines, rises after a second, shows its
 * reveal lines and hands out its amount a second later, and is removed three seconds after that
 */
public class PouchAnimation {
    final Pouch crate;
    final Player player;
    final ArmorStands pouchStands;
    List<ArmorStands> spawnedStands;
    boolean raised;
    boolean revealed;
    final List<String> hiddenLines = new ArrayList<>();
    final List<String> revealLines = new ArrayList<>();
    private final long amount;

    public PouchAnimation(final Pouch pouch, final Player player) {
        this.crate = pouch;
        this.player = player;
        this.amount = pouch.rollAmount();
        pouch.getHiddenLines().forEach(line -> this.hiddenLines.add(pouch.format(line, player, this.amount)));
        pouch.getRevealLines().forEach(line -> this.revealLines.add(pouch.format(line, player, this.amount)));
        final Location location = player.getLocation().clone();
        location.add(location.getDirection().setY(0).multiply(2));
        this.pouchStands = new ArmorStands(new ArmorStandBuilder(location).hide().disableGravity().setHelmet(pouch.getItem().build()).build());
        final MonthlyCrate plugin = MonthlyCrate.getInstance();
        new PouchAnimation$3(this).runTask(plugin);
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            this.raised = true;
            this.pouchStands.getStand().teleport(this.pouchStands.getStand().getLocation().add(0.0, 0.25, 0.0));
            this.showLines();
        }, 20L);
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            this.revealed = true;
            this.showLines();
            pouch.handOut(new GiveOutRewards(pouch.getId(), player, pouch.getMessages(), String.valueOf(this.amount), System.currentTimeMillis(), pouch));
        }, 40L);
        new PouchAnimation$2(this).runTaskLater(plugin, 100L);
    }

    // the lines for the pouch's height and state, in place of the ones shown
    private void showLines() {
        this.spawnedStands.forEach(stand -> stand.getStand().remove());
        new PouchAnimation$3(this).run();
    }

    // Opaque flag of the pieces: non-null keeps them on their normal path
    static MonthlyCrate[] getLoadedCrates() {
        return new MonthlyCrate[0];
    }
}
