package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.List;
import java.util.Map;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One reward of a cosmic opening, every tick: the prize in a stand's hand with its name above, the reward's
 * commands, and after three seconds both stands go.
 */
public class CosmicAnimationEnd implements Runnable {
    private static final String[] FLAGS = {};
    final CosmicAnimation animation;
    final RepeatingTaskHelper task = new RepeatingTaskHelper();
    final Reward reward;
    final Player player;
    final Map<String, String> settings;
    final List<Location> locations;
    ArmorStands armorStands;
    ArmorStands rewardStands;
    /** Stand height under the prize, by how the item is held (as in Round2Ending), and the name's height over it. */
    final double baseHeight;
    final double extraHeight;
    final double randNumber;
    final boolean useLongRandom;

    CosmicAnimationEnd(final CosmicAnimation animation, final Reward reward, final Location location) {
        this.animation = animation;
        this.reward = reward;
        this.player = animation.viewer;
        this.settings = animation.settings;
        this.locations = List.of(location);
        final Material type = reward.getItemStack().getType();
        this.baseHeight = Utils.isFirstSlotItem(type) ? -1.45 : Utils.isSecondSlotItem(type) ? -1.2 : -0.46;
        this.extraHeight = 0.8 - this.baseHeight;
        this.randNumber = Utils.rollAmount(reward);
        this.useLongRandom = reward.isDecimal();
        this.task.setCosmicEndAnimation(this);
        this.task.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), this, 0L, 1L));
    }

    @Override
    public void run() {
        if (this.task.getTicks() == 0) {
            final ItemStack prize = this.reward.getItemStack();
            final Location loc = this.locations.get(0).clone().add(0.0, this.baseHeight, 0.0);
            // the two held-like-a-tool pieces are alike; the second serves servers before 1.13
            (Utils.isFirstSlotItem(prize.getType()) ? new CosmicAnimationEnd$1(this, loc, prize)
                    : Utils.isSecondSlotItem(prize.getType()) ? Utils.isLegacy() ? new CosmicAnimationEnd$4(this, loc, prize) : new CosmicAnimationEnd$2(this, loc, prize)
                    : new CosmicAnimationEnd$3(this, loc, prize)).runTask(MonthlyCrate.getInstance());
            new CosmicAnimationEnd$5(this, this.reward.getDisplayName(), this.reward, this.randNumber).runTask(MonthlyCrate.getInstance());
            new CosmicAnimationEnd$6(this, this.reward.getCommands().size(), this.reward.getCommands(), this.reward.getPath()).runTask(MonthlyCrate.getInstance());
        }
        this.task.tick();
        if (this.task.getTicks() < 60) return;
        new CosmicAnimationEnd$7(this).runTask(MonthlyCrate.getInstance());
        this.task.cancelTask();
        MonthlyCrate.repeatingTaskHelpers.remove(this.task);
        this.animation.endDone();
    }

    static String[] getStateArray() {
        return FLAGS;
    }

    static String[] getFlags() {
        return FLAGS;
    }
}
