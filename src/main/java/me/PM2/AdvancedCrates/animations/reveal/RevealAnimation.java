package me.PM2.AdvancedCrates.animations.reveal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

/**
 * The crate vanishes and after a second its rewards pop out of the spot and are handed out; 8 seconds after the
 * start they are gone and the crate is back.
 */
public class RevealAnimation {
    final Crate data;
    final Player crate;
    final Location location;
    final INMSHandler spawner = NameTagAPI.getNmsHandler();
    final Set<Player> viewers = new HashSet<>();
    final List<Reward> rewards = new ArrayList<>();
    final List<Object> entities = new ArrayList<>();
    final List<Object> helpers = new ArrayList<>();
    final List<Object> labels = new ArrayList<>();
    final List<Item> items = new ArrayList<>();
    boolean spawned;
    boolean done;
    boolean revealed;
    int id;
    // What the crate shows while it waits, hidden during the opening: its block, the opener's holograms of it and,
    // when the crate is one, its ItemsAdder entity
    final Active display;
    final Active particles;
    Active effect;
    final RepeatingTaskHelper helper = new RepeatingTaskHelper();

    interface Active {
        void setActive(boolean active);
    }

    public RevealAnimation(final Crate crate, final Player pl, final Location location) {
        this.data = crate;
        this.crate = pl;
        this.location = location;
        Bukkit.getOnlinePlayers().stream().filter(online -> online != pl && Utils.isInRange(online, location)).forEach(this.viewers::add);
        final Block block = location.getBlock();
        this.display = active -> this.players().forEach(player -> player.sendBlockChange(location, active ? block.getType() : Material.AIR, active ? block.getData() : 0));
        this.particles = active -> crate.getHolograms(pl.getUniqueId(), location).forEach(hologram -> {
            if (active) hologram.show(pl); else crate.getHologramHandler().destroy(pl, hologram.getEntity());
        });
        final ItemsAdderEntity entity = crate.getItemsAdderEntities().get(block.getLocation().toString());
        if (entity != null) this.effect = active -> this.players().forEach(player -> {
            if (active) entity.sendRevealedHelmet(player); else entity.sendHiddenHelmet(player);
        });
        this.display.setActive(false);
        this.particles.setActive(false);
        if (this.effect != null) this.effect.setActive(false);
        MonthlyCrate.activeReveals++;
        MonthlyCrate.cooldowns.merge(pl.getUniqueId(), 1, Integer::sum);
        new RevealAnimation$1(this, crate, pl).runTask(MonthlyCrate.getPlugin());
        this.helper.setTaskId(Bukkit.getScheduler().scheduleSyncDelayedTask(MonthlyCrate.getPlugin(), this::reveal, 20L));
        this.id = this.helper.getTaskId();
    }

    Set<Player> players() {
        final Set<Player> players = new HashSet<>(this.viewers);
        players.add(this.crate);
        return players;
    }

    // The rewards are drawn and pop out, then are handed out
    void reveal() {
        new RevealAnimation$2(this).run();
        this.players().forEach(player -> this.helpers.forEach(packet -> this.spawner.sendPacketTo(player, packet)));
        new RevealAnimation$3(this).run();
    }

    void stop() {
        this.helper.cancelTask();
        if (this.spawned) this.players().forEach(player -> this.labels.forEach(packet -> this.spawner.sendPacketTo(player, packet)));
    }

    void finish() {
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
    }
}
