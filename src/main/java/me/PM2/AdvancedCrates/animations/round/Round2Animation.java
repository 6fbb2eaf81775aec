package me.PM2.AdvancedCrates.animations.round;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.KeepLoaded;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.INMSHandler;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * The crate spawns as an ender chest; its prizes turn round above it, each on a group of stands. Then each prize goes
 * into the chest (Round2Ending), and once they are in they are handed out and the chest goes. Scheduled async every 2
 * ticks; the real stands are built whatever playPackets says (the callers here pass false)
 */
public class Round2Animation implements Runnable {
    // how far below the item each of a group's three stands stands (block, tool and other-item pose)
    static final double[] ADD_Y = {-1.45, -1.2, -0.46};

    final RepeatingTaskHelper helper;
    final Location location;
    final Crate crate;
    final String crateName;
    final Player player;
    final Location crateLoc;
    final INMSHandler packetSender;
    final Set<Player> viewers = new HashSet<>();
    final List<Object> pendingPackets = new ArrayList<>();
    final List<PacketHologram> holograms = new ArrayList<>();
    final List<ArmorStands> firstLabelStands = new ArrayList<>();
    final List<ArmorStands> secondLabelStands = new ArrayList<>();
    final List<List<ArmorStands>> firstStandGroups = new ArrayList<>();
    final List<List<ArmorStands>> secondStandGroups = new ArrayList<>();
    final List<List<ArmorStands>> standGroups = new ArrayList<>();
    final List<Reward> rewards = new ArrayList<>();
    final List<KeepLoaded> keepLoaded = new ArrayList<>();
    final List<RepeatingTaskHelper> endings = new ArrayList<>();
    private final int turns;

    public Round2Animation(final RepeatingTaskHelper helper, final Location location, final Crate crate, final String crateName, final Player player, final Set chunksLoad, final Location crateLoc, final boolean playPackets) {
        this.helper = helper;
        this.location = location;
        this.crate = crate;
        this.crateName = crateName;
        this.player = player;
        this.crateLoc = crateLoc;
        this.packetSender = crate.getPacketSender();
        this.turns = Math.max(1, crate.getAnimationCycles()) * 20;
        for (final Object chunk : chunksLoad) {
            final KeepLoaded keep = new KeepLoaded((Chunk) chunk);
            Bukkit.getPluginManager().registerEvents(keep, MonthlyCrate.getInstance());
            this.keepLoaded.add(keep);
        }
        this.rewards.addAll(crate.drawRewards(player));
        // the chest, which CrateHitListener sends again with the helper's packet to a viewer who clicks it; that packet
        // needs the version handler, so the data stays null
        helper.setLocation(crateLoc);
        helper.setPlayers(this.viewers);
        helper.setState(new byte[] {2, 5, 3, 4}[Math.round(player.getLocation().getYaw() / 90.0f) & 3]);
        this.inRange().forEach(this::show);
        for (int k = 0; k < this.rewards.size(); k++) {
            final Reward reward = this.rewards.get(k);
            final ItemStack item = reward.getItemStack();
            final List<ArmorStands> group = new ArrayList<>();
            final Location base = this.spot(k, 0.0);
            if (k % 2 == 0) {
                new Round2Animation$2(this, new ArmorStands[1], base, ADD_Y[0], group).runTask(MonthlyCrate.getInstance());
                new Round2Animation$3(this, new ArmorStands[1], base, ADD_Y[1], group).runTask(MonthlyCrate.getInstance());
                new Round2Animation$4(this, new ArmorStands[1], base, ADD_Y[2], group).runTask(MonthlyCrate.getInstance());
                new Round2Animation$5(this, base.clone(), group, slot(item), item, reward).runTask(MonthlyCrate.getInstance());
            } else {
                new Round2Animation$6(this, new ArmorStands[1], base, ADD_Y[0], group).runTask(MonthlyCrate.getInstance());
                new Round2Animation$7(this, new ArmorStands[1], base, ADD_Y[1], group).runTask(MonthlyCrate.getInstance());
                new Round2Animation$8(this, new ArmorStands[1], base, ADD_Y[2], group).runTask(MonthlyCrate.getInstance());
                new Round2Animation$9(this, base.clone(), group, slot(item), item, reward).runTask(MonthlyCrate.getInstance());
            }
        }
    }

    @Override
    public void run() {
        this.updateViewers();
        if (this.helper.getTicks() < this.turns) {
            this.helper.tick();
            Bukkit.getScheduler().runTask(MonthlyCrate.getInstance(), this::turn);
            return;
        }
        // the prizes go into the chest: this task ends, the endings go on, and the chest goes after them
        Bukkit.getScheduler().cancelTask(this.helper.getTaskId());
        for (int k = 0; k < this.rewards.size(); k++) {
            this.startEnding(k);
        }
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), this::finish, 44L);
    }

    // each group moves on round the circle
    void turn() {
        for (int k = 0; k < this.standGroups.size(); k++) {
            final List<ArmorStands> group = this.standGroups.get(k);
            for (int i = 0; i < group.size(); i++) {
                group.get(i).getStand().teleport(this.spot(k, ADD_Y[i]));
            }
            this.label(k).getStand().teleport(this.spot(k, 0.8));
        }
    }

    // where group k stands now: on a circle above the location, a twentieth of a turn further each run
    Location spot(final int k, final double addY) {
        final double angle = Math.PI * (2.0 * k / this.rewards.size() + this.helper.getTicks() / 10.0);
        final Location spot = this.location.clone().add(0.8 * Math.cos(angle), 1.0 + addY, 0.8 * Math.sin(angle));
        spot.setYaw((float) Math.toDegrees(angle));
        return spot;
    }

    ArmorStands label(final int k) {
        return (k % 2 == 0 ? this.firstLabelStands : this.secondLabelStands).get(k / 2);
    }

    // which of a group's stands holds the item: blocks, tools, the rest
    static int slot(final ItemStack item) {
        return Utils.isFirstSlotItem(item.getType()) ? 0 : Utils.isSecondSlotItem(item.getType()) ? 1 : 2;
    }

    // Round2Ending moves packet holograms (its stand branch is off): the group and its label become holograms
    void startEnding(final int k) {
        final List<PacketHologram> groupHolograms = new ArrayList<>();
        this.standGroups.get(k).forEach(stand -> groupHolograms.add(this.hologram(stand)));
        final PacketHologram endHologram = this.hologram(this.label(k));
        this.holograms.addAll(groupHolograms);
        this.holograms.add(endHologram);
        final RepeatingTaskHelper ending = new RepeatingTaskHelper();
        ending.setTaskId(Bukkit.getScheduler().scheduleAsyncRepeatingTask(MonthlyCrate.getInstance(), new Round2Ending(ending, this.crateName, this.crateLoc.clone().add(0.5, 0.5, 0.5),
                groupHolograms, endHologram, this.player, this.rewards.get(k), this.crate, this.crateLoc, this.packetSender, slot(this.rewards.get(k).getItemStack()),
                this.crateLoc, MonthlyCrate.viewDistance, this.viewers, this.standGroups.get(k), this.label(k)), 0L, 2L));
        this.endings.add(ending);
    }

    PacketHologram hologram(final ArmorStands stand) {
        final PacketHologram hologram = new PacketHologram("", stand.getStand().getLocation(), this.packetSender, false);
        hologram.updateItemWithLines(stand.getStand().getItemInHand());
        return hologram;
    }

    // the prizes are in: handed out; the stands and the chest go, the chunks may unload, the crate opens again
    void finish() {
        this.standGroups.forEach(group -> group.forEach(stand -> stand.getStand().remove()));
        this.firstLabelStands.forEach(stand -> stand.getStand().remove());
        this.secondLabelStands.forEach(stand -> stand.getStand().remove());
        this.inRange().forEach(viewer -> viewer.sendBlockChange(this.crateLoc, this.crateLoc.getBlock().getBlockData()));
        Utils.giveRewards(this.crate, this.rewards, this.player);
        this.crate.handleOpen(this.player, this.crateLoc);
        this.keepLoaded.forEach(HandlerList::unregisterAll);
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        MonthlyCrate.repeatingTaskHelpers.removeAll(this.endings);
    }

    // the players in range see the animation ($20); those who left it are dropped ($21, no packets to undo here)
    void updateViewers() {
        final List<Player> inRange = this.inRange();
        Lists.partition(inRange, 10).forEach(part -> new Round2Animation$20(this, part).runTaskAsynchronously(MonthlyCrate.getInstance()));
        final List<Player> gone = new ArrayList<>();
        Lists.partition(new ArrayList<>(this.viewers), 10).forEach(part -> new Round2Animation$21(this, part, inRange, new ArrayList<>(), gone).run());
        this.viewers.removeAll(gone);
    }

    List<Player> inRange() {
        final List<Player> inRange = new ArrayList<>();
        for (final Player online : this.crateLoc.getWorld().getPlayers()) {
            if (online.getLocation().distance(this.crateLoc) <= this.crate.getRadius()) inRange.add(online);
        }
        return inRange;
    }

    List<PacketHologram> getHolograms() {
        return this.holograms;
    }

    // a viewer sees the chest the crate spawned as
    void show(final Player viewer) {
        viewer.sendBlockChange(this.crateLoc, Material.ENDER_CHEST, this.helper.getState());
    }

    // opaque flags of the pieces (RoundAnimation$3, $8$1, $9$1): these values keep them on their real path
    static boolean primaryFlag() {
        return false;
    }

    static boolean secondaryFlag() {
        return true;
    }
}
