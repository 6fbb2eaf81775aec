package me.PM2.AdvancedCrates.animations.knight;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

// A knight beside the crate raises its sword and strikes; then the rewards
public class KnightCrate {
    final Crate crate;
    final Player player;
    final Location location;
    final List<Reward> rewards = new ArrayList<>();
    final List<Player> viewers;
    final RepeatingTaskHelper helper = new RepeatingTaskHelper();
    final ArmorStands knight;
    final int openId;

    public KnightCrate(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        this.rewards.addAll(crate.drawRewards(player));
        this.viewers = crate.hideCrate(player, location);
        final Location standing = location.clone().add(1.5, 0.0, 0.5);
        standing.setYaw(90.0f);
        this.knight = new ArmorStands(new ArmorStandBuilder(standing).setItemInHand(new ItemStack(Material.DIAMOND_SWORD)).disableGravity().build());
        this.helper.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), this::tick, 0L, Math.max(1, crate.getAnimationSpeed())));
        this.openId = this.helper.getTaskId();
    }

    static MonthlyCrate[] getCrates() {
        return null;
    }

    void tick() {
        this.helper.tick();
        if (this.helper.getTicks() <= 20) {
            // the sword goes up for ten steps, then down onto the crate
            this.knight.getStand().setRightArmPose(new EulerAngle(-0.25 * Math.min(this.helper.getTicks(), 20 - this.helper.getTicks()), 0.0, 0.0));
            return;
        }
        this.helper.cancelTask();
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        this.knight.getStand().remove();
        this.knight.clear();
        this.crate.showCrate(this.player, this.location, this.viewers);
        new KnightCrate$3(this).runTask(MonthlyCrate.getInstance());
    }
}
