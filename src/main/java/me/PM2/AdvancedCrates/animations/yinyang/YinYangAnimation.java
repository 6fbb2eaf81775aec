package me.PM2.AdvancedCrates.animations.yinyang;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

/**
 * Two white and two black heads circle the crate for 20 seconds; after 15 the prizes drop in the middle and are given
 */
public class YinYangAnimation {
    final Crate plugin;
    final Player player;
    final Location location;
    final Set<Player> viewers = new HashSet<>();
    final List<Reward> rewards = new ArrayList<>();
    final List<Item> droppedItems = new ArrayList<>();
    ArmorStands firstModel;
    ArmorStands secondModel;
    ArmorStands thirdModel;
    ArmorStands fourthModel;
    ArmorStands extraModel;
    boolean finished;
    boolean completed;
    int animationId;
    private BukkitTask task;
    private int ticks;
    private boolean restored;

    public YinYangAnimation(final Crate crate, final Player player, final Location location) {
        this.plugin = crate;
        this.player = player;
        this.location = location;
        this.rewards.addAll(crate.drawRewards(player));
        if (this.rewards.isEmpty()) return;
        for (final Player online : location.getWorld().getPlayers()) {
            if (online != player && online.getLocation().distance(location) <= crate.getRadius()) this.viewers.add(online);
        }
        player.sendBlockChange(location, Material.AIR, (byte) 0);
        this.viewers.forEach(viewer -> viewer.sendBlockChange(location, Material.AIR, (byte) 0));
        ++MonthlyCrate.runningAnimations;
        MonthlyCrate.remainingOpens.merge(player.getUniqueId(), 1, Integer::sum);
        this.firstModel = this.model(Material.WHITE_WOOL);
        this.secondModel = this.model(Material.BLACK_WOOL);
        this.thirdModel = this.model(Material.WHITE_WOOL);
        this.fourthModel = this.model(Material.BLACK_WOOL);
        this.task = Bukkit.getScheduler().runTaskTimer(MonthlyCrate.getInstance(), this::turn, 1L, 1L);
        this.animationId = this.task.getTaskId();
        new YinYangAnimation$1(this, crate, player).runTask(MonthlyCrate.getInstance());
    }

    private ArmorStands model(final Material material) {
        return new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.5, 0.0, 0.5)).hide().setSmall().disableGravity().setHelmet(new ItemStack(material)).build());
    }

    // the heads circle the crate, half a turn a second; at 15 seconds the prizes drop in the middle, not to be picked up
    private void turn() {
        if (this.finished) return;
        final double angle = ++this.ticks * Math.PI / 20;
        final List<ArmorStands> models = Arrays.asList(this.firstModel, this.secondModel, this.thirdModel, this.fourthModel);
        for (int i = 0; i < models.size(); i++) {
            models.get(i).getStand().teleport(this.location.clone().add(0.5 + Math.cos(angle + i * Math.PI / 2), 0.0, 0.5 + Math.sin(angle + i * Math.PI / 2)));
        }
        if (this.ticks != 300) return;
        for (final Reward reward : this.rewards) {
            final Item item = this.location.getWorld().dropItem(this.location.clone().add(0.5, 1.0, 0.5), reward.getItemStack());
            item.setPickupDelay(Integer.MAX_VALUE);
            this.droppedItems.add(item);
        }
        new YinYangAnimation$5(this).runTask(MonthlyCrate.getInstance());
    }

    void stop() {
        this.task.cancel();
    }

    // the crate block comes back for the opener and the viewers, once
    void cleanUp() {
        if (this.restored) return;
        this.restored = true;
        this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
        this.viewers.forEach(viewer -> viewer.sendBlockChange(this.location, this.location.getBlock().getBlockData()));
    }
}
