/*
 * Drives a meteor-shower opening with packet holograms rather than spawned entities. The
 * constructor snapshots the crate's reward list, places three skull holograms 20 blocks above the
 * crate at random horizontal offsets, hides the crate block from the opener and nearby players,
 * and starts one asynchronous fall task per meteor, one second apart. The fall tasks are given
 * this object. displayRewards sends the collected spawn packets and schedules end, which sends the
 * destroy packets, restores the block, runs the save task and closes the open through the crate.
 * runningAnimations is raised in the constructor and lowered in end, so the count stays right only
 * if end runs once per animation.
 */
package me.PM2.AdvancedCrates.animations.meteorShower;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Meteors fall from the sky onto the hidden crate one after another; where the last one lands the rewards pop out,
 * and a few seconds later they are handed out and the crate is back.
 */
public class MeteorShowerAnimation {
    final Crate crate;
    final Player opener;
    final Location crateLocation;
    final INMSHandler packetHandler = NameTagAPI.getNmsHandler();
    /**
     * Nearby players other than the opener, collected once in the constructor; later readers get
     * copies.
     */
    final Set<Player> viewers = new HashSet<>();
    boolean uniqueMode;
    final Collection<Reward> excludedRewards = new HashSet<>();
    final List<Reward> uniqueWon = new ArrayList<>();
    /**
     * A copy of crate.getRewardList() taken at open time, so later changes to the crate's list do
     * not affect this open.
     */
    final List<Reward> presetRewards;
    final List<Reward> rewards = new ArrayList<>();
    final List<Object> rewardItems = new ArrayList<>();
    final List<Object> spawnPackets = new ArrayList<>();
    final List<Object> destroyPackets = new ArrayList<>();
    boolean rewardsReady;
    int openId;
    // Head textures for the last meteor's skull, taken in turn as the others land
    final List<String> skullTextures = new ArrayList<>();
    final ItemStack skullItem = XMaterial.PLAYER_HEAD.parseItem();
    Object skullStand;
    Object skullPacket;
    RepeatingTaskHelper helper;

    public MeteorShowerAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.opener = player;
        this.crateLocation = location;
        this.presetRewards = new ArrayList<>(crate.getRewardList());
        this.uniqueMode = crate.isMultiRewardEnabled();
        // The target is the centre of the block above the crate; all three meteors fall toward it.
        final Location target = location.clone().add(0.5, 1.0, 0.5);
        final List<PacketHologram> meteors = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each meteor starts 20 blocks above the target, with x and z offsets drawn from [-8,
            // 8).
            final PacketHologram meteor = new PacketHologram("", target.clone().add(ThreadLocalRandom.current().nextDouble(-8.0, 8.0), 20.0, ThreadLocalRandom.current().nextDouble(-8.0, 8.0)), 0.0, this.packetHandler);
            meteor.updateItemWithLines(this.skullItem);
            meteors.add(meteor);
        }
        // The third meteor's hologram entity is kept as the skull stand.
        this.skullStand = meteors.get(2).getEntity();
        // The opener is excluded here and added back by players() while online.
        Bukkit.getOnlinePlayers().stream().filter(online -> online != player && Utils.isInRange(online, location)).forEach(this.viewers::add);
        // Viewers see air in place of the crate; end restores the real block.
        this.players().forEach(viewer -> viewer.sendBlockChange(location, Material.AIR, (byte) 0));
        MonthlyCrate.runningAnimations++;
        this.helper = new RepeatingTaskHelper();
        for (int i = 0; i < 3; i++) {
            final List<Location> path = MonthlyCrate.getLocationsBetween(meteors.get(i).getLocation(), target, 20);
            // Meteors 0 and 1 get a MeteorShowerLineSpawnTask, and meteor 2 gets a
            // MeteorShowerHologramTask. Each follows 20 points from its start to the target.
            final BukkitRunnable fall = i < 2 ? new MeteorShowerLineSpawnTask(this, path, meteors.get(i)) : new MeteorShowerHologramTask(this, path, meteors.get(i));
            // Start delays are 0, 20 and 40 ticks, and each task runs every tick off the main
            // thread. Each call overwrites the helper's id, so after the loop it holds meteor 2's
            // task, which end cancels and which becomes openId.
            this.helper.setTaskId(fall.runTaskTimerAsynchronously(MonthlyCrate.getInstance(), i * 20L, 1L).getTaskId());
        }
        this.openId = this.helper.getTaskId();
    }

    Set<Player> getViewers() {
        // A fresh set, so callers can add to it without changing viewers.
        return new HashSet<>(this.viewers);
    }

    Set<Player> players() {
        final Set<Player> players = this.getViewers();
        // An opener who has logged off gets no packets.
        if (this.opener.isOnline()) players.add(this.opener);
        return players;
    }

    void playParticle(final Location location, final String legacyName, final String modernName, final int count) {
        Utils.playParticle(location, legacyName, modernName, count);
    }

    // On the main thread once the rewards are drawn: they pop out of the crate, and are handed out 3 seconds later
    void displayRewards() {
        // Every spawn packet goes to every current player, the opener included while online.
        this.players().forEach(player -> this.spawnPackets.forEach(packet -> this.packetHandler.sendPacketTo(player, packet)));
        // 60 ticks is three seconds at 20 ticks per second.
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), this::end, 60L);
    }

    void end() {
        this.players().forEach(player -> {
            this.destroyPackets.forEach(packet -> this.packetHandler.sendPacketTo(player, packet));
            // The block is re-sent with its current server-side type and data, undoing the air
            // sent at the start.
            player.sendBlockChange(this.crateLocation, this.crateLocation.getBlock().getType(), this.crateLocation.getBlock().getData());
        });
        this.crate.getHolograms(this.opener.getUniqueId(), this.crateLocation).forEach(hologram -> hologram.show(this.opener));
        // run is called directly, so the save happens synchronously inside end.
        new MeteorShowerSaveTask(this).run();
        MonthlyCrate.runningAnimations--;
        // Only the task whose id the helper holds is cancelled here.
        this.helper.cancelTask();
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        this.crate.handleOpen(this.opener, this.crateLocation);
    }
}
