/*
 * Opens a crate by swapping its block, for the opener and nearby players, for a packet hologram
 * showing the crate item. After 40 ticks DrawRewardsTask plays a particle burst, removes the
 * display, draws the rewards and builds item-entity packets. One tick later showRewards sends
 * those packets and schedules end 60 ticks on. end destroys the items, resends the real block,
 * shows the crate holograms, removes the stand, records and gives the rewards, and releases the
 * animation counter and helper. The fields filled by the draw (wonRewards, the packet lists,
 * rewardsReady) are read by these later steps, so their timing matters.
 */
package me.PM2.AdvancedCrates.animations.breakout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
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
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The crate block gives way to a display of the crate, which breaks after 2 seconds: the rewards pop out of it
 * and are handed out 3 seconds later, and the crate is back.
 */
public class BreakoutAnimation {
    final Crate crate;
    final Player player;
    final Location chestLocation;
    final INMSHandler packets = NameTagAPI.getNmsHandler();
    /**
     * The opener plus every online player in range when the opening starts. This same set receives
     * the hide, spawn, destroy and restore packets, so players who arrive later see none of them.
     */
    final Set<Player> viewers = new HashSet<>();
    final PacketHologram crateDisplay;
    /**
     * Hidden stand at the block's center; it is removed only in end.
     */
    ArmorStands breakoutStand;
    /**
     * Starts from the crate's multi-reward setting. While it is true, the draw passes
     * pickedRewards to pickReward and records each win there. The draw switches it off partway
     * through when the crate's reward count allows it.
     */
    boolean uniqueRewards;
    final Collection<Reward> rewardPool = new HashSet<>();
    final List<Reward> pickedRewards = new ArrayList<>();
    /**
     * Copy of the crate's fixed reward list. Each draw takes a random entry and removes it, so
     * presets are used up before pickReward is called and are never repeated.
     */
    final List<Reward> presetRewards;
    final List<Reward> wonRewards = new ArrayList<>();
    final List<Object> items = new ArrayList<>();
    final List<Object> spawnPackets = new ArrayList<>();
    final List<Object> destroyPackets = new ArrayList<>();
    /**
     * Set only after the draw has built every packet; showRewards does nothing while it is false.
     */
    boolean rewardsReady;
    /**
     * Id of the scheduled draw task, reused as the key of the pending-rewards entry.
     */
    int openingId;
    RepeatingTaskHelper helper;

    public BreakoutAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.chestLocation = location;
        this.presetRewards = new ArrayList<>(crate.getRewardList());
        this.uniqueRewards = crate.isMultiRewardEnabled();
        // The hologram is placed at the block's center (+0.5 in x and z), and its item is set on
        // the next line.
        this.crateDisplay = new PacketHologram("", location.clone().add(0.5, 0.0, 0.5), 0.0, this.packets);
        this.crateDisplay.updateItemWithLines(crate.getItem().build());
        this.viewers.add(player);
        Bukkit.getOnlinePlayers().stream().filter(online -> Utils.isInRange(online, location)).forEach(this.viewers::add);
        this.viewers.forEach(viewer -> {
            // sendBlockChange changes only each client's view; the real block stays, which is why
            // end can read its type and data back.
            viewer.sendBlockChange(location, Material.AIR, (byte) 0);
            this.crateDisplay.show(viewer);
        });
        this.breakoutStand = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5, 0.0, 0.5)).hide().disableGravity().build());
        // Incremented here and decremented only in end.
        MonthlyCrate.runningAnimations++;
        this.helper = new RepeatingTaskHelper();
        // The draw runs after 40 ticks (2 seconds at 20 ticks a second), and its task id becomes
        // the opening id.
        this.helper.setTaskId(new DrawRewardsTask(this).runTaskLater(MonthlyCrate.getInstance(), 40L).getTaskId());
        this.openingId = this.helper.getTaskId();
        // Scheduled at 41 ticks, one tick after the draw, so that the draw has filled the packet
        // lists first.
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), this::showRewards, 41L);
    }

    // Opaque flag of the draw in DrawRewardsTask: non-null keeps it going
    static String[] getFlowKeys() {
        return new String[0];
    }

    /**
     * Both names go to Utils.playParticle; the draw fills only the one that matches the server's
     * legacy status and passes null for the other.
     */
    void playEffect(final Location location, final String legacyName, final String modernName, final int count) {
        Utils.playParticle(location, legacyName, modernName, count);
    }

    void showRewards() {
        // Without a finished draw, no item is shown and end is not scheduled from here.
        if (!this.rewardsReady) return;
        this.viewers.forEach(viewer -> this.spawnPackets.forEach(packet -> this.packets.sendPacketTo(viewer, packet)));
        // Items stay visible for 60 ticks (3 seconds) before end.
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), this::end, 60L);
    }

    void end() {
        this.viewers.forEach(viewer -> {
            this.destroyPackets.forEach(packet -> this.packets.sendPacketTo(viewer, packet));
            // Resends the real block type and data, replacing the air sent at the start.
            viewer.sendBlockChange(this.chestLocation, this.chestLocation.getBlock().getType(), this.chestLocation.getBlock().getData());
        });
        // The crate's holograms are shown again to the opener only.
        this.crate.getHolograms(this.player.getUniqueId(), this.chestLocation).forEach(hologram -> hologram.show(this.player));
        // Both tasks are run directly with run(), so stand removal and reward giving happen
        // synchronously inside end and are not scheduled.
        new RemoveStandTask(this).run();
        new GiveRewardsTask(this).run();
        MonthlyCrate.runningAnimations--;
        this.helper.cancelTask();
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        // handleOpen runs after the rewards have been recorded and given.
        this.crate.handleOpen(this.player, this.chestLocation);
    }

    static class RemoveStandTask extends BukkitRunnable {
        final BreakoutAnimation breakoutAnimation;

        RemoveStandTask(final BreakoutAnimation breakoutAnimation) {
            this.breakoutAnimation = breakoutAnimation;
        }

        @Override
        public void run() {
            this.breakoutAnimation.breakoutStand.getStand().remove();
        }
    }

    /**
     * Runs once, 40 ticks in: it plays the burst, removes the crate display, and fills wonRewards
     * and the packet lists used by showRewards and end.
     */
    static class DrawRewardsTask extends BukkitRunnable {
        final BreakoutAnimation breakoutAnimation;
        /**
         * Two particle names, modern at index 0 and legacy at index 1, set by the static block
         * below.
         */
        private static final String[] STRINGS;

        DrawRewardsTask(final BreakoutAnimation breakoutAnimation) {
            this.breakoutAnimation = breakoutAnimation;
        }

        @Override
        public void run() {
            final String[] flowKeys = BreakoutAnimation.getFlowKeys();
            final BreakoutAnimation animation = this.breakoutAnimation;
            final Location location = this.breakoutAnimation.crateDisplay.getLocation();
            // The burst is played one block above the display.
            location.add(0.0, 1.0, 0.0);
            String legacyEffect;
            if (Utils.isLegacy()) {
                legacyEffect = STRINGS[1];
            }
            else {
                legacyEffect = null;
            }
            String modernEffect;
            if (Utils.isLegacy()) {
                modernEffect = null;
            }
            else {
                modernEffect = STRINGS[0];
            }
            // 0x14 asks for 20 particles.
            animation.playEffect(location, legacyEffect, modernEffect, 0x14);
            this.breakoutAnimation.crateDisplay.setVisible(false);
            // After the display is made invisible, each viewer is sent a packet built from its
            // entity, and then its removal is scheduled.
            this.breakoutAnimation.viewers.forEach(player -> this.breakoutAnimation.packets.sendPacketTo(player, this.breakoutAnimation.packets.createLivingEntityPacket(this.breakoutAnimation.crateDisplay.getLivingEntity())));
            this.breakoutAnimation.crateDisplay.scheduleRemoval();
            int n = 0;
            // One draw per reward in the crate's reward amount; getFlowKeys returns a non-null
            // array, so the null check never ends the loop.
            while (n < this.breakoutAnimation.crate.getRewardAmount()) {
                if (flowKeys == null) {
                    break;
                }
                // once every crate reward has been drawn, duplicates are allowed again
                if (this.breakoutAnimation.uniqueRewards
                        && this.breakoutAnimation.crate.getRewards().size() <= this.breakoutAnimation.crate.getRewardAmount()
                        && n + 1 >= this.breakoutAnimation.crate.getRewards().size()) {
                    this.breakoutAnimation.uniqueRewards = false;
                    this.breakoutAnimation.rewardPool.addAll(this.breakoutAnimation.pickedRewards);
                }
                final Reward reward;
                if (!this.breakoutAnimation.presetRewards.isEmpty()) {
                    // A random index in [0, size) picks a preset, which is then removed by
                    // equality.
                    reward = this.breakoutAnimation.presetRewards.get(ThreadLocalRandom.current().nextInt(0, this.breakoutAnimation.presetRewards.size()));
                    this.breakoutAnimation.presetRewards.remove(reward);
                }
                else {
                    final List rewardList;
                    // The unique case passes pickedRewards to pickReward; otherwise a fresh copy
                    // of rewardPool is passed.
                    if (this.breakoutAnimation.uniqueRewards) {
                        rewardList = this.breakoutAnimation.pickedRewards;
                    }
                    else {
                        rewardList = new ArrayList<>(this.breakoutAnimation.rewardPool);
                    }
                    reward = this.breakoutAnimation.crate.pickReward(rewardList);
                }
                this.breakoutAnimation.wonRewards.add(reward);
                // Wins are recorded in pickedRewards only while unique mode is on.
                if (this.breakoutAnimation.uniqueRewards) {
                    this.breakoutAnimation.pickedRewards.add(reward);
                }
                ++n;
            }
            for (final Reward reward : this.breakoutAnimation.wonRewards) {
                // Each item is created one block above the block's center.
                final Object item = this.breakoutAnimation.packets.createItemAt(this.breakoutAnimation.chestLocation.clone().add(0.5, 1.0, 0.5), reward.getItemStack(), false, true);
                this.breakoutAnimation.items.add(item);
                // Per reward, three handler objects go into spawnPackets in this order and one
                // into destroyPackets; showRewards and end send them to every viewer.
                this.breakoutAnimation.spawnPackets.add(this.breakoutAnimation.packets.getEntityId(item));
                this.breakoutAnimation.spawnPackets.add(this.breakoutAnimation.packets.getEntityWatcher(item));
                this.breakoutAnimation.spawnPackets.add(this.breakoutAnimation.packets.getEntityView(item));
                this.breakoutAnimation.destroyPackets.add(this.breakoutAnimation.packets.getEntityTracker(item));
                if (flowKeys == null) {
                    return;
                }
            }
            // Reached only after every reward has its packets, which is what lets showRewards
            // proceed.
            this.breakoutAnimation.rewardsReady = true;
        }

        static {
            // Fills STRINGS. If the source text has length zero, every entry comes from the fill.
            // Otherwise the text is walked in parts: the first is 12 chars ('\f'), each later
            // part's length is the char just before it, and each part is decoded with key 3.
            final String[] decoded = new String[2];
            int count = 0;
            final String encoded = "";
            final int length = "".length();
            char partLength = '\f';
            int offset = -1;
            if (length == 0) java.util.Arrays.fill(decoded, ""); else while (true) {
                ++offset;
                final String part = decodeString(3, toXoredChars(encoded.substring(offset, offset + partLength)));
                decoded[count++] = part;
                if ((offset += partLength) >= length) {
                    break;
                }
                partLength = encoded.charAt(offset);
            }
            STRINGS = decoded;
        }

        /**
         * A single-char part is first XORed with 0x41; longer parts pass through unchanged.
         */
        private static char[] toXoredChars(final String text) {
            final char[] chars = text.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x41;
            }
            return chars;
        }

        /**
         * XORs each char with key ^ mask, where the mask cycles through seven values by index % 7;
         * with key 3, char 0 is XORed with 3 ^ 22 = 21. The result is interned.
         */
        private static String decodeString(final int key, final char[] chars) {
            for (int index = 0; index < chars.length; ++index) {
                final int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 22;
                        break;
                    }
                    case 1: {
                        mask = 19;
                        break;
                    }
                    case 2: {
                        mask = 33;
                        break;
                    }
                    case 3: {
                        mask = 30;
                        break;
                    }
                    case 4: {
                        mask = 87;
                        break;
                    }
                    case 5: {
                        mask = 88;
                        break;
                    }
                    default: {
                        mask = 65;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    /**
     * Run directly from end, not scheduled.
     */
    static class GiveRewardsTask extends BukkitRunnable {
        final BreakoutAnimation breakoutAnimation;

        GiveRewardsTask(final BreakoutAnimation breakoutAnimation) {
            this.breakoutAnimation = breakoutAnimation;
        }

        @Override
        public void run() {
            this.breakoutAnimation.crate.getPendingRewards().put(String.valueOf(this.breakoutAnimation.openingId), new GiveOutRewards(String.valueOf(this.breakoutAnimation.openingId), this.breakoutAnimation.player, this.breakoutAnimation.wonRewards, System.currentTimeMillis(), this.breakoutAnimation.crate));
            Utils.giveRewards(this.breakoutAnimation.crate, this.breakoutAnimation.wonRewards, this.breakoutAnimation.player);
        }
    }
}
