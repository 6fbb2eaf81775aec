package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Finishes the second group: adds a label stand, sets the reward item on the chosen stand, and
 * registers the group.
 */
class Round2Animation$9 extends BukkitRunnable {
    final Location location;
    final List armorStandReal;
    final int finalWhichStand;
    final ItemStack finalItemForHand;
    final Reward finalReward;
    final Round2Animation animation;

    Round2Animation$9(final Round2Animation animation, final Location location, final List list, final int whichStand, final ItemStack itemStack, final Reward reward) {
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
        // The location is not cloned here, so it is moved 0.8 up for anyone still holding it.
        this.animation.secondLabelStands.add(new ArmorStands(new ArmorStandBuilder(this.location.add(0.0, 0.8, 0.0)).hide().build()));
        ((ArmorStands) this.armorStandReal.get(this.finalWhichStand)).getStand().setItemInHand(this.finalItemForHand);
        ((ArmorStands) this.armorStandReal.get(this.finalWhichStand)).setReward(this.finalReward);
        // finalWhichStand must be a valid index into the list, and the list is shared by reference
        // with standGroups.
        this.animation.secondStandGroups.add(this.armorStandReal);
        this.animation.standGroups.add(this.armorStandReal);
    }
}
