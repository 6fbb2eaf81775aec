package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Finishes the first group: adds a label stand, puts the reward item in one stand's hand, and
 * registers the group.
 */
class Round2Animation$5 extends BukkitRunnable {
    final Location location;
    final List armorStandReal;
    final int finalWhichStand;
    final ItemStack finalItemForHand;
    final Reward finalReward;
    final Round2Animation animation;

    Round2Animation$5(final Round2Animation animation, final Location location, final List list, final int whichStand, final ItemStack itemStack, final Reward reward) {
        super();
        this.animation = animation;
        this.location = location;
        this.armorStandReal = list;
        this.finalWhichStand = whichStand;
        this.finalItemForHand = itemStack;
        this.finalReward = reward;
    }

    @Override
    public void run() {
        // This add mutates the passed location itself, with no clone, so each run moves it up
        // another 0.8.
        this.animation.firstLabelStands.add(new ArmorStands(new ArmorStandBuilder(this.location.add(0.0, 0.8, 0.0)).hide().build()));
        ((ArmorStands) this.armorStandReal.get(this.finalWhichStand)).getStand().setItemInHand(this.finalItemForHand);
        ((ArmorStands) this.armorStandReal.get(this.finalWhichStand)).setReward(this.finalReward);
        // The same list instance goes into both collections, so a later change to it shows in
        // both.
        this.animation.firstStandGroups.add(this.armorStandReal);
        this.animation.standGroups.add(this.armorStandReal);
    }
}
