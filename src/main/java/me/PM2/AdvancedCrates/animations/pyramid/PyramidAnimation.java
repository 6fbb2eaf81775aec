package me.PM2.AdvancedCrates.animations.pyramid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/**
 * A pyramid of rows of armour stands over the crate (rows = the animation size), made of the crate's item; the rewards
 * won show one by one, a row each from the top, then the pyramid goes and the rewards are handed out.
 */
public class PyramidAnimation {
    // right-arm poses of a row's three stands: blocks, tools, other items
    private static final double[][] POSES = {{260, 315, 0}, {275, 320, 0}, {350, 325, 345}};
    final HashMap<List, Integer> standIndex = new HashMap<>();
    final HashMap<List, ItemStack> itemMap = new HashMap<>();
    final List<List<ArmorStands>> standRows = new ArrayList<>();
    final List<ArmorStands> stands = new ArrayList<>();
    final List<ArmorStands> outerStands = new ArrayList<>();
    final List<Reward> rewards = new ArrayList<>();
    final RepeatingTaskHelper helper = new RepeatingTaskHelper();
    // packet holograms instead of stands need the version handler: real stands
    boolean running = false;
    // the rows are up, so the items show
    boolean reversed;
    final Crate crate;
    final Player crateName;
    final Location location;
    final Block block;
    final Set<Player> viewers;
    int id;
    int shown;

    public PyramidAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.crateName = player;
        this.location = location;
        this.block = location.getBlock();
        this.viewers = new HashSet<>(Bukkit.getOnlinePlayers());
        this.viewers.removeIf(viewer -> viewer != player && (viewer.getWorld() != location.getWorld() || viewer.getLocation().distanceSquared(location) > crate.getRadius() * crate.getRadius()));
        this.viewers.forEach(viewer -> this.showCrate(viewer, false));
        this.rewards.addAll(crate.drawRewards(player));
        final int size = Math.max(1, crate.getAnimationSize());
        final ItemStack crateItem = crate.getItem().build();
        for (int row = 0; row < size; row++) {
            final Location at = location.clone().add(0.5, (size - 1 - row) * 0.9, 0.5);
            final List<ArmorStands> slots = new ArrayList<>();
            for (final double[] pose : POSES) {
                slots.add(new ArmorStands(new ArmorStandBuilder(at.clone()).hide().disableGravity().setRightArmPose(new EulerAngle(Math.toRadians(pose[0]), Math.toRadians(pose[1]), Math.toRadians(pose[2]))).build()));
            }
            this.standRows.add(slots);
            this.standIndex.put(slots, 0);
            this.stands.add(new ArmorStands(new ArmorStandBuilder(at.clone().add(0.0, 0.8, 0.0)).hide().disableGravity().setCustomName(true, null).build()));
            for (int side = -row; side <= row; side++) {
                if (side != 0) this.outerStands.add(new ArmorStands(new ArmorStandBuilder(at.clone().add(side * 0.8, 0.0, 0.0)).hide().disableGravity().setHelmet(crateItem).build()));
            }
        }
        this.reversed = true;
        final long period = crate.getAnimationSpeed() > 0 ? crate.getAnimationSpeed() : 20L;
        this.id = Bukkit.getScheduler().runTaskTimer(MonthlyCrate.getInstance(), this::fill, period, period).getTaskId();
        this.helper.setTaskId(this.id);
    }

    // the next reward into its row (the last row takes any more); once all are shown, the end
    void fill() {
        if (this.shown == this.rewards.size()) {
            this.end();
            return;
        }
        final int row = Math.min(this.shown, this.standRows.size() - 1);
        new PyramidAnimation$1(this, null, this.standRows.get(row), this.rewards.get(this.shown++), null, this.stands.get(row)).runTask(MonthlyCrate.getInstance());
    }

    void end() {
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        this.helper.cancelTask();
        for (int row = 0; row < this.standRows.size(); row++) {
            new PyramidAnimation$2$1(this, row).runTask(MonthlyCrate.getInstance());
        }
        new PyramidAnimation$2$2(this).runTask(MonthlyCrate.getInstance());
        Utils.giveRewards(this.crate, this.rewards, this.crateName);
        this.viewers.forEach(viewer -> this.showCrate(viewer, true));
        this.crate.handleOpen(this.crateName, this.location);
    }

    // the crate block, or its ItemsAdder entity, hidden from a viewer or shown again
    void showCrate(final Player viewer, final boolean shown) {
        final ItemsAdderEntity entity = this.crate.getItemsAdderEntities().get(this.block.getLocation().toString());
        if (entity == null) {
            viewer.sendBlockChange(this.location, shown ? this.block.getType() : Material.AIR, shown ? this.block.getData() : 0);
        } else if (shown) {
            entity.sendRevealedHelmet(viewer);
        } else {
            entity.sendHiddenHelmet(viewer);
        }
    }
}
