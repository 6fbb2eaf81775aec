package me.PM2.AdvancedCrates.animations.breakout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * The crate block gives way to a display of the crate, which breaks after 2 seconds: the rewards pop out of it
 * and are handed out 3 seconds later, and the crate is back.
 */
public class BreakoutAnimation {
    final Crate crate;
    final Player player;
    final Location chestLocation;
    final INMSHandler packets = NameTagAPI.getNmsHandler();
    final Set<Player> viewers = new HashSet<>();
    final PacketHologram crateDisplay;
    ArmorStands breakoutStand;
    boolean uniqueRewards;
    final Collection<Reward> rewardPool = new HashSet<>();
    final List<Reward> pickedRewards = new ArrayList<>();
    final List<Reward> presetRewards;
    final List<Reward> wonRewards = new ArrayList<>();
    final List<Object> items = new ArrayList<>();
    final List<Object> spawnPackets = new ArrayList<>();
    final List<Object> destroyPackets = new ArrayList<>();
    boolean rewardsReady;
    int openingId;
    RepeatingTaskHelper helper;

    public BreakoutAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.chestLocation = location;
        this.presetRewards = new ArrayList<>(crate.getRewardList());
        this.uniqueRewards = crate.isMultiRewardEnabled();
        this.crateDisplay = new PacketHologram("", location.clone().add(0.5, 0.0, 0.5), 0.0, this.packets);
        this.crateDisplay.updateItemWithLines(crate.getItem().build());
        this.viewers.add(player);
        Bukkit.getOnlinePlayers().stream().filter(online -> Utils.isInRange(online, location)).forEach(this.viewers::add);
        this.viewers.forEach(viewer -> {
            viewer.sendBlockChange(location, Material.AIR, (byte) 0);
            this.crateDisplay.show(viewer);
        });
        this.breakoutStand = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5, 0.0, 0.5)).hide().disableGravity().build());
        MonthlyCrate.runningAnimations++;
        this.helper = new RepeatingTaskHelper();
        this.helper.setTaskId(new BreakoutAnimation$2(this).runTaskLater(MonthlyCrate.getInstance(), 40L).getTaskId());
        this.openingId = this.helper.getTaskId();
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), this::showRewards, 41L);
    }

    // Opaque flag of the draw in BreakoutAnimation$2: non-null keeps it going
    static String[] getFlowKeys() {
        return new String[0];
    }

    void playEffect(final Location location, final String legacyName, final String modernName, final int count) {
        Utils.playParticle(location, legacyName, modernName, count);
    }

    void showRewards() {
        if (!this.rewardsReady) return;
        this.viewers.forEach(viewer -> this.spawnPackets.forEach(packet -> this.packets.sendPacketTo(viewer, packet)));
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), this::end, 60L);
    }

    void end() {
        this.viewers.forEach(viewer -> {
            this.destroyPackets.forEach(packet -> this.packets.sendPacketTo(viewer, packet));
            viewer.sendBlockChange(this.chestLocation, this.chestLocation.getBlock().getType(), this.chestLocation.getBlock().getData());
        });
        this.crate.getHolograms(this.player.getUniqueId(), this.chestLocation).forEach(hologram -> hologram.show(this.player));
        new BreakoutAnimation$1(this).run();
        new BreakoutAnimation$3(this).run();
        MonthlyCrate.runningAnimations--;
        this.helper.cancelTask();
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        this.crate.handleOpen(this.player, this.chestLocation);
    }
}
