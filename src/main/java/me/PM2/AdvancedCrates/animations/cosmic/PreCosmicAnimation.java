package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.PreRepeatingTaskHelper;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Start of the cosmic opening: the crate block goes, an ender chest rises out of it and is swapped for a packet
 * stand that {@link CosmicAnimation} takes over.
 */
public class PreCosmicAnimation {
    final Player player;
    final Crate crate;
    final Location location;
    final List<Reward> rewards = new ArrayList<>();
    /** The players who see the opening (the crate block is hidden from them). */
    final Set<Player> options = new HashSet<>();
    /** Ticks the chest floats before the rewards come out. */
    final int animationState = 40;
    /** Permission a reward's commands need, by reward path; the crate file sets none. */
    final Map<String, String> settings = new HashMap<>();
    final INMSHandler nmsHandler = NameTagAPI.getNmsHandler();
    final List<Object> packets = new ArrayList<>();
    ArmorStands armorStands;
    Object stand;
    Object passenger;

    public PreCosmicAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        this.rewards.addAll(crate.drawRewards(player));
        for (final Player online : Bukkit.getOnlinePlayers()) {
            if (online.getWorld() == location.getWorld() && online.getLocation().distanceSquared(location) <= crate.getRadius() * crate.getRadius()) this.options.add(online);
        }
        this.options.add(player);
        this.options.forEach(viewer -> viewer.sendBlockChange(location, Material.AIR, (byte) 0));
        MonthlyCrate.runningAnimations++;
        MonthlyCrate.pendingCounts.merge(player.getUniqueId(), 1, Integer::sum);
        final ItemStack finalEchest = new ItemStack(Material.ENDER_CHEST);
        this.armorStands = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5, -1.2, 0.5)).hide().disableGravity().setHelmet(finalEchest).build());
        // the chest rises one block in a second
        final PreRepeatingTaskHelper rise = new PreRepeatingTaskHelper();
        rise.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), () -> {
            rise.tick();
            final ArmorStand armorStand = this.armorStands.getStand();
            if (!player.isOnline()) {
                rise.cancelTask();
                new PreCosmicAnimation$1(this).runTask(MonthlyCrate.getInstance());
                CosmicAnimation.finish(crate, player, location, this.options);
            } else if (rise.getTicks() <= 20) {
                armorStand.teleport(armorStand.getLocation().add(0.0, 0.05, 0.0));
            } else {
                rise.cancelTask();
                new PreCosmicAnimation$2(this, armorStand.getLocation(), finalEchest).runTask(MonthlyCrate.getInstance());
            }
        }, 1L, 1L));
    }

    // the viewers get the packet chest, then the rising one goes
    void prepare() {
        this.options.forEach(viewer -> this.packets.forEach(packet -> this.nmsHandler.sendPacketTo(viewer, packet)));
        new PreCosmicAnimation$3(this).runTask(MonthlyCrate.getInstance());
    }
}
