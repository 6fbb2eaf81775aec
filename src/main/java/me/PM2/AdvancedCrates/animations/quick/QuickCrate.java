package me.PM2.AdvancedCrates.animations.quick;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.HologramPackets.INMSHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * The short opening: the rewards won rise out of the crate on armour stands for two seconds, then they are handed out
 * (or offered for a reroll) and the crate comes back.
 */
public class QuickCrate {
    final List<Reward> rewards = new ArrayList<>();
    final List<ArmorStands> stands = new ArrayList<>();
    // the show's packet entities and holograms: none, its stands are real
    final List<Entity> spawnedEntities = new ArrayList<>();
    final List<PacketHologram> holograms = new ArrayList<>();
    final RepeatingTaskHelper helper = new RepeatingTaskHelper();
    final INMSHandler entityManager;
    final Crate crate;
    final Player player;
    final Location crateLocation;
    final Block block;
    final Set<Player> viewers;
    final QuickCrate$1 timeout;
    final int openingId;
    boolean ended;

    public QuickCrate(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.crateLocation = location;
        this.block = location.getBlock();
        this.entityManager = crate.getPacketSender();
        this.viewers = new HashSet<>(Bukkit.getOnlinePlayers());
        this.viewers.removeIf(viewer -> viewer != player && (viewer.getWorld() != location.getWorld() || viewer.getLocation().distanceSquared(location) > crate.getRadius() * crate.getRadius()));
        this.viewers.forEach(viewer -> this.showCrate(viewer, false));
        this.rewards.addAll(crate.drawRewards(player));
        for (int i = 0; i < this.rewards.size(); i++) {
            this.stands.add(new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5 + (i - (this.rewards.size() - 1) / 2.0) * 0.8, -1.0, 0.5)).hide().disableGravity().setHelmet(this.rewards.get(i).getItemStack()).build()));
        }
        // the items rise until the end
        this.openingId = Bukkit.getScheduler().runTaskTimer(MonthlyCrate.getInstance(), () -> {
            if (this.ended) {
                this.helper.cancelTask();
            } else {
                this.stands.forEach(stand -> stand.getStand().teleport(stand.getStand().getLocation().add(0.0, 0.05, 0.0)));
            }
        }, 1L, 1L).getTaskId();
        this.helper.setTaskId(this.openingId);
        new QuickCrate$3(this).runTaskLater(MonthlyCrate.getInstance(), 40L);
        new QuickCrate$2(this, crate, player, this.block).runTaskLater(MonthlyCrate.getInstance(), 41L);
        this.timeout = new QuickCrate$1(this);
        this.timeout.runTaskLater(MonthlyCrate.getInstance(), 100L);
    }

    List<Entity> getSpawnedEntities() {
        return this.spawnedEntities;
    }

    List<PacketHologram> getHolograms() {
        return this.holograms;
    }

    // once: the stands go, the crate shows again to the viewers
    void finish() {
        if (!MonthlyCrate.repeatingTaskHelpers.remove(this.helper)) return;
        this.timeout.cancel();
        this.stands.forEach(stand -> {
            stand.getStand().remove();
            stand.clear();
        });
        this.viewers.forEach(viewer -> this.showCrate(viewer, true));
    }

    // the crate block, or its ItemsAdder entity, hidden from a viewer or shown again
    void showCrate(final Player viewer, final boolean shown) {
        final ItemsAdderEntity entity = this.crate.getItemsAdderEntities().get(this.block.getLocation().toString());
        if (entity == null) {
            viewer.sendBlockChange(this.crateLocation, shown ? this.block.getType() : Material.AIR, shown ? this.block.getData() : 0);
        } else if (shown) {
            entity.sendRevealedHelmet(viewer);
        } else {
            entity.sendHiddenHelmet(viewer);
        }
    }
}
