/*
 * Plays a circling prize animation over a crate that is shown as an ender chest. The constructor
 * pins the given chunks with KeepLoaded listeners and draws the rewards. For each reward k it
 * queues main-thread tasks that build three hidden armour stands and a label stand, then file the
 * group in standGroups at index k. Each call of run refreshes the viewers, advances the helper's
 * tick count and queues turn on the main thread. After turns calls, run cancels its own task,
 * starts one Round2Ending per reward and schedules finish 44 ticks later. The helper, the viewer
 * set and the hologram list are shared with the endings and the viewer tasks.
 */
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
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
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
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

/**
 * The crate spawns as an ender chest; its prizes turn round above it, each on a group of stands. Then each prize goes
 * into the chest (Round2Ending), and once they are in they are handed out and the chest goes. Scheduled async every 2
 * ticks; the real stands are built whatever playPackets says (the callers here pass false)
 */
public class Round2Animation implements Runnable {
    // how far below the item each of a group's three stands stands (block, tool and other-item pose)
    static final double[] ADD_Y = {-1.45, -1.2, -0.46};

    /**
     * Supplied by the caller; its tick count drives both the angle in spot and the end test in
     * run, and its state byte is the chest data.
     */
    final RepeatingTaskHelper helper;
    final Location location;
    final Crate crate;
    final String crateName;
    final Player player;
    final Location crateLoc;
    final INMSHandler packetSender;
    /**
     * Grows only through ShowToViewersTask and shrinks only in updateViewers; it is the set handed
     * to the helper and to every Round2Ending.
     */
    final Set<Player> viewers = new HashSet<>();
    final List<Object> pendingPackets = new ArrayList<>();
    /**
     * Empty until the endings start; from then on ShowToViewersTask sends every entry to the
     * players in range.
     */
    final List<PacketHologram> holograms = new ArrayList<>();
    /**
     * Labels of the even-numbered rewards; reward k's label sits at index k/2 of this list or of
     * secondLabelStands.
     */
    final List<ArmorStands> firstLabelStands = new ArrayList<>();
    final List<ArmorStands> secondLabelStands = new ArrayList<>();
    final List<List<ArmorStands>> firstStandGroups = new ArrayList<>();
    final List<List<ArmorStands>> secondStandGroups = new ArrayList<>();
    /**
     * Every group in reward order, whatever its parity; index k here matches rewards index k,
     * which turn and startEnding rely on.
     */
    final List<List<ArmorStands>> standGroups = new ArrayList<>();
    final List<Reward> rewards = new ArrayList<>();
    final List<KeepLoaded> keepLoaded = new ArrayList<>();
    /**
     * One helper per Round2Ending, kept so finish can take them all out of the shared helper list.
     */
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
        // The number of run calls before the prizes go in, with at least one cycle. Twenty calls
        // make one full circle in spot, so 3 cycles give 60 calls, which is three circles.
        this.turns = Math.max(1, crate.getAnimationCycles()) * 20;
        // Each chunk gets a registered KeepLoaded listener; finish unregisters them all.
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
        // The opener's yaw picks the chest data byte: yaw 0 gives index 0 and byte 2, yaw 90 gives
        // 1 and byte 5, yaw 180 gives 2 and byte 3. Yaw -90 rounds to -1, and the mask turns that
        // into 3, giving byte 4, the same as yaw 270.
        helper.setState(new byte[] {2, 5, 3, 4}[Math.round(player.getLocation().getYaw() / 90.0f) & 3]);
        // The chest is shown to the players in range before any of them is in viewers;
        // ShowToViewersTask adds them later.
        this.inRange().forEach(this::show);
        for (int k = 0; k < this.rewards.size(); k++) {
            final Reward reward = this.rewards.get(k);
            final ItemStack item = reward.getItemStack();
            final List<ArmorStands> group = new ArrayList<>();
            final Location base = this.spot(k, 0.0);
            // Even and odd rewards use separate task classes that build identical stands but file
            // the label into different lists. The three stand tasks are queued before the finish
            // task, so the group holds its block, tool and item stands at indexes 0, 1 and 2 when
            // the finish task indexes it by slot.
            if (k % 2 == 0) {
                new FirstBlockStandTask(this, new ArmorStands[1], base, ADD_Y[0], group).runTask(MonthlyCrate.getInstance());
                new FirstToolStandTask(this, new ArmorStands[1], base, ADD_Y[1], group).runTask(MonthlyCrate.getInstance());
                new FirstItemStandTask(this, new ArmorStands[1], base, ADD_Y[2], group).runTask(MonthlyCrate.getInstance());
                new FinishFirstGroupTask(this, base.clone(), group, slot(item), item, reward).runTask(MonthlyCrate.getInstance());
            } else {
                new SecondBlockStandTask(this, new ArmorStands[1], base, ADD_Y[0], group).runTask(MonthlyCrate.getInstance());
                new SecondToolStandTask(this, new ArmorStands[1], base, ADD_Y[1], group).runTask(MonthlyCrate.getInstance());
                new SecondItemStandTask(this, new ArmorStands[1], base, ADD_Y[2], group).runTask(MonthlyCrate.getInstance());
                new FinishSecondGroupTask(this, base.clone(), group, slot(item), item, reward).runTask(MonthlyCrate.getInstance());
            }
        }
    }

    @Override
    public void run() {
        this.updateViewers();
        // Entity teleports are left to the main thread through runTask, because this method runs
        // asynchronously.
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
        // The 44-tick delay gives the endings time to move the prizes into the chest before the
        // stands and chest are removed.
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), this::finish, 44L);
    }

    // each group moves on round the circle
    void turn() {
        for (int k = 0; k < this.standGroups.size(); k++) {
            final List<ArmorStands> group = this.standGroups.get(k);
            for (int i = 0; i < group.size(); i++) {
                // Stand i of a group goes to the circle spot shifted by ADD_Y[i], so the three
                // stands keep their fixed heights below the item; the label goes 0.8 above the
                // spot.
                group.get(i).getStand().teleport(this.spot(k, ADD_Y[i]));
            }
            this.label(k).getStand().teleport(this.spot(k, 0.8));
        }
    }

    // where group k stands now: on a circle above the location, a twentieth of a turn further each run
    Location spot(final int k, final double addY) {
        // Each reward gets an even share of the circle, and every tick adds pi/10, an eighteenth
        // of a half turn. With 4 rewards at tick 5, reward 1 has angle pi*(0.5+0.5)=pi, which is x
        // -0.8, z 0 and yaw 180.
        final double angle = Math.PI * (2.0 * k / this.rewards.size() + this.helper.getTicks() / 10.0);
        final Location spot = this.location.clone().add(0.8 * Math.cos(angle), 1.0 + addY, 0.8 * Math.sin(angle));
        spot.setYaw((float) Math.toDegrees(angle));
        return spot;
    }

    ArmorStands label(final int k) {
        // Even rewards sit in the first list and odd ones in the second, both at index k/2; reward
        // 3, for example, is index 1 of secondLabelStands.
        return (k % 2 == 0 ? this.firstLabelStands : this.secondLabelStands).get(k / 2);
    }

    // which of a group's stands holds the item: blocks, tools, the rest
    static int slot(final ItemStack item) {
        // Picks 0, 1 or 2; the same index chooses the stand in a group and its ADD_Y height.
        return Utils.isFirstSlotItem(item.getType()) ? 0 : Utils.isSecondSlotItem(item.getType()) ? 1 : 2;
    }

    // Round2Ending moves packet holograms (its stand branch is off): the group and its label become holograms
    void startEnding(final int k) {
        final List<PacketHologram> groupHolograms = new ArrayList<>();
        // Each stand becomes a packet hologram at the stand's current spot carrying its held item,
        // so the ending can move copies while the real stands stay in place.
        this.standGroups.get(k).forEach(stand -> groupHolograms.add(this.hologram(stand)));
        final PacketHologram endHologram = this.hologram(this.label(k));
        this.holograms.addAll(groupHolograms);
        this.holograms.add(endHologram);
        final RepeatingTaskHelper ending = new RepeatingTaskHelper();
        // Each ending runs asynchronously every 2 ticks under its own helper, aimed at the centre
        // of the crate block.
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
        // Removes the real stands of every group and both label lists; the holograms are left to
        // the endings.
        this.standGroups.forEach(group -> group.forEach(stand -> stand.getStand().remove()));
        this.firstLabelStands.forEach(stand -> stand.getStand().remove());
        this.secondLabelStands.forEach(stand -> stand.getStand().remove());
        // Sends the real block data at the crate spot to everyone in range, replacing the fake
        // ender chest.
        this.inRange().forEach(viewer -> viewer.sendBlockChange(this.crateLoc, this.crateLoc.getBlock().getBlockData()));
        Utils.giveRewards(this.crate, this.rewards, this.player);
        this.crate.handleOpen(this.player, this.crateLoc);
        this.keepLoaded.forEach(HandlerList::unregisterAll);
        // Removing the helpers takes this animation and its endings out of the shared list.
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        MonthlyCrate.repeatingTaskHelpers.removeAll(this.endings);
    }

    // the players in range see the animation (ShowToViewersTask); those who left it are dropped (DropGoneViewersTask, no
    // packets to undo here)
    void updateViewers() {
        final List<Player> inRange = this.inRange();
        // The in-range list is built once and split into batches of 10, each shown from its own
        // asynchronous task.
        Lists.partition(inRange, 10).forEach(part -> new ShowToViewersTask(this, part).runTaskAsynchronously(MonthlyCrate.getInstance()));
        final List<Player> gone = new ArrayList<>();
        // These batches run at once on this thread, with an empty packet list, so they only
        // collect viewers who are no longer in range; those are removed afterwards.
        Lists.partition(new ArrayList<>(this.viewers), 10).forEach(part -> new DropGoneViewersTask(this, part, inRange, new ArrayList<>(), gone).run());
        this.viewers.removeAll(gone);
    }

    List<Player> inRange() {
        final List<Player> inRange = new ArrayList<>();
        // Only players in the crate's own world are listed, so distance never compares locations
        // in different worlds; the radius test is inclusive.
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
        // Uses the helper's state byte chosen in the constructor from the opener's yaw.
        viewer.sendBlockChange(this.crateLoc, Material.ENDER_CHEST, this.helper.getState());
    }

    // opaque flags of RoundAnimation's ShowHologramsTask, RunActionCommandsTask and RemoveRemainingStandsTask: these
    // values keep them on their real path
    static boolean primaryFlag() {
        return false;
    }

    static boolean secondaryFlag() {
        return true;
    }

    static class FirstBlockStandTask extends BukkitRunnable {
        final ArmorStands[] tempStandReal;
        final Location location;
        final double finalAddY;
        final List armorStandReal;
        final Round2Animation animation;

        FirstBlockStandTask(final Round2Animation animation, final ArmorStands[] stands, final Location location, final double addY, final List list) {
            super();
            this.animation = animation;
            this.tempStandReal = stands;
            this.location = location;
            this.finalAddY = addY;
            this.armorStandReal = list;
        }

        @Override
        public void run() {
            // The one-element array carries the built stand from creation into the shared group
            // list; block stands get this arm pose.
            this.tempStandReal[0] = new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.0, this.finalAddY, 0.0)).hide().setRightArmPose(new EulerAngle(Math.toRadians(260.0), Math.toRadians(315.0), Math.toRadians(0.0))).build());
            this.armorStandReal.add(this.tempStandReal[0]);
        }
    }

    static class FirstToolStandTask extends BukkitRunnable {
        final ArmorStands[] tempStandReal;
        final Location location;
        final double finalAddY;
        final List armorStandReal;
        final Round2Animation animation;

        FirstToolStandTask(final Round2Animation animation, final ArmorStands[] stands, final Location location, final double addY, final List list) {
            super();
            this.animation = animation;
            this.tempStandReal = stands;
            this.location = location;
            this.finalAddY = addY;
            this.armorStandReal = list;
        }

        @Override
        public void run() {
            // The tool stand uses its own arm pose; its height comes from ADD_Y[1].
            this.tempStandReal[0] = new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.0, this.finalAddY, 0.0)).hide().setRightArmPose(new EulerAngle(Math.toRadians(275.0), Math.toRadians(320.0), Math.toRadians(0.0))).build());
            this.armorStandReal.add(this.tempStandReal[0]);
        }
    }

    static class FirstItemStandTask extends BukkitRunnable {
        final ArmorStands[] tempStandReal;
        final Location location;
        final double finalAddY;
        final List armorStandReal;
        final Round2Animation animation;

        FirstItemStandTask(final Round2Animation animation, final ArmorStands[] stands, final Location location, final double addY, final List list) {
            super();
            this.animation = animation;
            this.tempStandReal = stands;
            this.location = location;
            this.finalAddY = addY;
            this.armorStandReal = list;
        }

        @Override
        public void run() {
            // The stand for other items has the third pose and the highest of the three heights.
            this.tempStandReal[0] = new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.0, this.finalAddY, 0.0)).hide().setRightArmPose(new EulerAngle(Math.toRadians(350.0), Math.toRadians(325.0), Math.toRadians(345.0))).build());
            this.armorStandReal.add(this.tempStandReal[0]);
        }
    }

    static class FinishFirstGroupTask extends BukkitRunnable {
        final Location location;
        final List armorStandReal;
        final int finalWhichStand;
        final ItemStack finalItemForHand;
        final Reward finalReward;
        final Round2Animation animation;

        FinishFirstGroupTask(final Round2Animation animation, final Location location, final List list, final int whichStand, final ItemStack itemStack, final Reward reward) {
            super();
            this.animation = animation;
            this.location = location;
            this.armorStandReal = list;
            this.finalWhichStand = whichStand;
            this.finalItemForHand = itemStack;
            this.finalReward = reward;
        }

        @Override
        public void run() {
            // The location is a clone made by the caller, so moving it 0.8 up for the label does
            // not shift the group's base.
            this.animation.firstLabelStands.add(new ArmorStands(new ArmorStandBuilder(this.location.add(0.0, 0.8, 0.0)).hide().build()));
            ((ArmorStands) this.armorStandReal.get(this.finalWhichStand)).getStand().setItemInHand(this.finalItemForHand);
            ((ArmorStands) this.armorStandReal.get(this.finalWhichStand)).setReward(this.finalReward);
            // Groups join standGroups in reward order because these tasks are queued in that order
            // from the constructor loop.
            this.animation.firstStandGroups.add(this.armorStandReal);
            this.animation.standGroups.add(this.armorStandReal);
        }
    }

    static class SecondBlockStandTask extends BukkitRunnable {
        final ArmorStands[] tempStandReal;
        final Location location;
        final double finalAddY;
        final List armorStandReal;
        final Round2Animation animation;

        SecondBlockStandTask(final Round2Animation animation, final ArmorStands[] stands, final Location location, final double addY, final List list) {
            super();
            this.animation = animation;
            this.tempStandReal = stands;
            this.location = location;
            this.finalAddY = addY;
            this.armorStandReal = list;
        }

        @Override
        public void run() {
            // Builds the same block stand as FirstBlockStandTask, with the same pose.
            this.tempStandReal[0] = new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.0, this.finalAddY, 0.0)).hide().setRightArmPose(new EulerAngle(Math.toRadians(260.0), Math.toRadians(315.0), Math.toRadians(0.0))).build());
            this.armorStandReal.add(this.tempStandReal[0]);
        }
    }

    static class SecondToolStandTask extends BukkitRunnable {
        final ArmorStands[] tempStandReal;
        final Location location;
        final double finalAddY;
        final List armorStandReal;
        final Round2Animation animation;

        SecondToolStandTask(final Round2Animation animation, final ArmorStands[] stands, final Location location, final double addY, final List list) {
            super();
            this.animation = animation;
            this.tempStandReal = stands;
            this.location = location;
            this.finalAddY = addY;
            this.armorStandReal = list;
        }

        @Override
        public void run() {
            this.tempStandReal[0] = new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.0, this.finalAddY, 0.0)).hide().setRightArmPose(new EulerAngle(Math.toRadians(275.0), Math.toRadians(320.0), Math.toRadians(0.0))).build());
            this.armorStandReal.add(this.tempStandReal[0]);
        }
    }

    static class SecondItemStandTask extends BukkitRunnable {
        final ArmorStands[] tempStandReal;
        final Location location;
        final double finalAddY;
        final List armorStandReal;
        final Round2Animation animation;

        SecondItemStandTask(final Round2Animation animation, final ArmorStands[] stands, final Location location, final double addY, final List list) {
            super();
            this.animation = animation;
            this.tempStandReal = stands;
            this.location = location;
            this.finalAddY = addY;
            this.armorStandReal = list;
        }

        @Override
        public void run() {
            this.tempStandReal[0] = new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.0, this.finalAddY, 0.0)).hide().setRightArmPose(new EulerAngle(Math.toRadians(350.0), Math.toRadians(325.0), Math.toRadians(345.0))).build());
            this.armorStandReal.add(this.tempStandReal[0]);
        }
    }

    static class FinishSecondGroupTask extends BukkitRunnable {
        final Location location;
        final List armorStandReal;
        final int finalWhichStand;
        final ItemStack finalItemForHand;
        final Reward finalReward;
        final Round2Animation animation;

        FinishSecondGroupTask(final Round2Animation animation, final Location location, final List list, final int whichStand, final ItemStack itemStack, final Reward reward) {
            super();
            this.animation = animation;
            this.location = location;
            this.armorStandReal = list;
            this.finalWhichStand = whichStand;
            this.finalItemForHand = itemStack;
            this.finalReward = reward;
        }

        @Override
        public void run() {
            // Same as FinishFirstGroupTask, except that the label and the group go to the second
            // lists.
            this.animation.secondLabelStands.add(new ArmorStands(new ArmorStandBuilder(this.location.add(0.0, 0.8, 0.0)).hide().build()));
            ((ArmorStands) this.armorStandReal.get(this.finalWhichStand)).getStand().setItemInHand(this.finalItemForHand);
            ((ArmorStands) this.armorStandReal.get(this.finalWhichStand)).setReward(this.finalReward);
            this.animation.secondStandGroups.add(this.armorStandReal);
            this.animation.standGroups.add(this.armorStandReal);
        }
    }

    static class ShowToViewersTask extends BukkitRunnable {
        final List<Player> list;
        final Round2Animation animation;

        ShowToViewersTask(final Round2Animation animation, final List<Player> list) {
            super();
            this.animation = animation;
            this.list = list;
        }

        @Override
        public void run() {
            // Null or offline players are skipped. Pending packets are not sent to them.
            this.list.forEach(player -> {
                // Batches come from a list built moments before, but a player may have left by the
                // time this asynchronous task runs.
                if (player == null || !player.isOnline()) {
                    return;
                }
                // Known viewers get each visible hologram's entity packet sent again, and hidden
                // holograms are shown to them.
                if (this.animation.viewers.contains(player)) {
                    this.animation.getHolograms().forEach((PacketHologram hologram) -> {
                        if (hologram.isVisible()) {
                            this.animation.packetSender.sendPacketTo(player, hologram.getEntityPacket());
                        } else {
                            hologram.show(player);
                        }
                    });
                } else {
                    // First time this player sees the animation
                    this.animation.getHolograms().forEach((PacketHologram hologram) -> {
                        if (hologram.isVisible()) {
                            this.animation.packetSender.sendPacketTo(player, hologram.getEntityPacket());
                        } else {
                            // A newcomer gets the full packets of each hidden hologram and is sent
                            // the chest block, then joins viewers so later runs take the shorter
                            // path.
                            hologram.sendPackets(player, true);
                            this.animation.show(player);
                        }
                    });
                    this.animation.viewers.add(player);
                }
                this.animation.pendingPackets.forEach(o -> this.animation.packetSender.sendPacketTo(player, o));
            });
            // Pending packets are cleared once every online player of the list got them.
            this.animation.pendingPackets.clear();
        }
    }

    static class DropGoneViewersTask extends BukkitRunnable {
        final List<Player> list;
        final List finalPlayers;
        final List destroyPackets;
        final List toRemove;
        final Round2Animation animation;

        DropGoneViewersTask(final Round2Animation animation, final List<Player> list, final List finalPlayers, final List destroyPackets, final List toRemove) {
            super();
            this.animation = animation;
            this.list = list;
            this.finalPlayers = finalPlayers;
            this.destroyPackets = destroyPackets;
            this.toRemove = toRemove;
        }

        @Override
        public void run() {
            this.list.forEach(player -> {
                // Offline or null entries are neither sent to nor collected.
                if (player != null && player.isOnline()) {
                    // A player not in finalPlayers has left range: every destroy packet is sent,
                    // and the player is collected in toRemove for the caller to drop.
                    if (!this.finalPlayers.contains(player)) {
                        this.destroyPackets.forEach(o -> this.animation.packetSender.sendPacketTo(player, o));
                        this.toRemove.add(player);
                    }
                }
            });
        }
    }
}
