/*
 * Opens a crate by hiding its block from each player in range in that world, putting a hidden
 * armor stand wearing the block's item in its place, and drawing the rewards up front. A repeating
 * task running every tick waits 20 ticks, removes that stand and starts one
 * ContrabandAnimationReward per reward. Each of those adds a helper to activeTasks and removes it
 * when its sequence ends. Once the count is past 20 and activeTasks is empty, end() stops the
 * task, opens the reroll menu or gives the rewards, restores the crate's look for the opener and
 * the other viewers, and calls handleOpen. The small static getters return fixed flags that pick
 * the branches the helper tasks take.
 */
package me.PM2.AdvancedCrates.animations.contraband;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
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
import org.bukkit.scheduler.BukkitRunnable;

public class ContrabandAnimation {
    final Crate crate;
    final Player player;
    final Block crateBlock;
    final Location baseLocation;
    /**
     * Gap in blocks between reward slots in the final row (see ContrabandAnimationRewardFinal).
     */
    final double spacing = 0.8;
    final List<Reward> rewards = new ArrayList<>();
    /**
     * A concurrent set, because ContrabandAnimationRewardFinal runs as an async task and removes
     * its helper from that thread while tick reads isEmpty on the main thread.
     */
    final Set<RepeatingTaskHelper> activeTasks = ConcurrentHashMap.newKeySet();
    final boolean rerollAllowed = true;
    ArmorStands crateStand;
    /**
     * Snapshot taken at the start, reused by end; the opener is in it only if in range.
     */
    private final List<Player> viewers;
    private final RepeatingTaskHelper helper = new RepeatingTaskHelper();

    public ContrabandAnimation(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.crateBlock = location.getBlock();
        this.baseLocation = location.clone().add(0.5, 1.0, 0.5);
        this.viewers = location.getWorld().getPlayers().stream().filter(pl -> Utils.isInRange(pl, location)).collect(Collectors.toList());
        // Incremented here and decremented at the end of end().
        MonthlyCrate.activeCrates++;
        // Each viewer's hide is scheduled as its own task on a later tick.
        this.viewers.forEach(pl -> new HideCrateTask(this, pl).runTask(MonthlyCrate.getInstance()));
        // the crate as a stand while its block is hidden
        this.crateStand = new ArmorStands(new ArmorStandBuilder(location.clone().add(0.5, 0.0, 0.5)).hide().disableGravity().setHelmet(new ItemStack(this.crateBlock.getType())).build());
        this.rewards.addAll(crate.drawRewards(player));
        // Runs every tick, so the count of 20 below is one second.
        this.helper.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), this::tick, 0L, 1L));
    }

    private void tick() {
        this.helper.tick();
        // At exactly 20 the stand is removed and the rewards start, each scheduling itself in its
        // constructor.
        if (this.helper.getTicks() == 20) {
            new RemoveCrateStandTask(this).runTask(MonthlyCrate.getInstance());
            for (int i = 0; i < this.rewards.size(); i++) {
                new ContrabandAnimationReward(this, this.rewards.get(i), i);
            }
        }
        // Reward constructors add their helpers synchronously at tick 20, so an empty set after
        // that means every reward has finished. With zero rewards, end runs at tick 21.
        if (this.helper.getTicks() > 20 && this.activeTasks.isEmpty()) this.end();
    }

    private void end() {
        this.helper.cancelTask();
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        if (this.crate.isRerollEnabled()) {
            // The reroll menu gets the rewards and a list of their item stacks.
            new OpenRerollTask(this, this.rewards.stream().map(Reward::getItemStack).collect(Collectors.toList())).runTask(MonthlyCrate.getInstance());
        } else {
            Utils.giveRewards(this.crate, this.rewards, this.player);
        }
        new ShowCrateToOpenerTask(this).runTask(MonthlyCrate.getInstance());
        // The opener is skipped here because ShowCrateToOpenerTask already covered them.
        this.viewers.stream().filter(pl -> pl != this.player).forEach(pl -> new ShowCrateToViewerTask(this, pl).runTask(MonthlyCrate.getInstance()));
        this.crate.handleOpen(this.player, this.crateBlock.getLocation());
        MonthlyCrate.activeCrates--;
    }

    /**
     * Fixed values: flow state 0, flow mode 1, control flag 0 and state flag 0. They decide which
     * side of each flag check the tasks below take.
     */
    static int getFlowState() {
        return 0;
    }

    static int getFlowMode() {
        return 1;
    }

    static int getControlFlag() {
        return 0;
    }

    static int getStateFlag() {
        return 0;
    }

    static class RemoveCrateStandTask extends BukkitRunnable {
        final ContrabandAnimation animation;

        RemoveCrateStandTask(final ContrabandAnimation animation) {
            this.animation = animation;
        }

        @Override
        public void run() {
            final int flowMode = ContrabandAnimation.getFlowMode();
            this.animation.crateStand.getStand().remove();
            // With flow mode 1, the null check runs; a live stand falls through to be cleared and
            // its reference dropped.
            if (flowMode != 0) {
                if (this.animation.crateStand == null) {
                    return;
                }
            }
            this.animation.crateStand.clear();
            this.animation.crateStand = null;
        }
    }

    /**
     * On the main thread, spawns a second hidden stand where the label stand is, then starts the
     * final phase as an async repeat every 2 ticks, storing its id in the same helper the rise
     * used.
     */
    static class StartRewardFinalTask extends BukkitRunnable {
        final ArmorStands holoReal;
        final RepeatingTaskHelper taskHelper;
        final PacketHologram holo;
        final Reward reward;
        final int index;
        final ContrabandAnimation animation;

        StartRewardFinalTask(final ContrabandAnimation animation, final ArmorStands holoReal, final RepeatingTaskHelper taskHelper, final PacketHologram holo, final Reward reward, final int index) {
            this.animation = animation;
            this.holoReal = holoReal;
            this.taskHelper = taskHelper;
            this.holo = holo;
            this.reward = reward;
            this.index = index;
        }

        @Override
        public void run() {
            final ArmorStands armorStands = new ArmorStands(new ArmorStandBuilder(this.holoReal.getStand().getLocation()).hide().disableGravity().build());
            this.taskHelper.setTaskId(Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(MonthlyCrate.getInstance(), new ContrabandAnimationRewardFinal(this.taskHelper, this.animation.crate, this.animation.player, this.holo, this.reward, this.animation.rewards.size(), this.index, this.animation.baseLocation, this.animation.spacing, this.holoReal, armorStands, this.animation.activeTasks), 0L, 2L));
        }
    }

    static class OpenRerollTask extends BukkitRunnable {
        final List prizes;
        final ContrabandAnimation animation;
        /**
         * Menu title set in the static block with decodeString and key 110.
         */
        private static final String MENU_TITLE;

        OpenRerollTask(final ContrabandAnimation animation, final List prizes) {
            this.animation = animation;
            this.prizes = prizes;
        }

        @Override
        public void run() {
            new RerollReward(this.animation.player, null, MENU_TITLE, this.animation.crate, this.animation.rewards, this.prizes, this.animation.rerollAllowed).open();
        }

        static {
            MENU_TITLE = decodeString(110, toXoredChars(""));
        }

        private static char[] toXoredChars(final String text) {
            final char[] chars = text.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= '~';
            }
            return chars;
        }

        /**
         * Same XOR scheme as the draw's decoder with other masks; char 0 is XORed with 110 ^ 60 =
         * 82. The result is interned.
         */
        private static String decodeString(final int key, final char[] chars) {
            for (int index = 0; index < chars.length; ++index) {
                final int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 60;
                        break;
                    }
                    case 1: {
                        mask = 113;
                        break;
                    }
                    case 2: {
                        mask = 68;
                        break;
                    }
                    case 3: {
                        mask = 9;
                        break;
                    }
                    case 4: {
                        mask = 42;
                        break;
                    }
                    case 5: {
                        mask = 4;
                        break;
                    }
                    default: {
                        mask = 126;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    static class ShowCrateToOpenerTask extends BukkitRunnable {
        final ContrabandAnimation animation;

        ShowCrateToOpenerTask(final ContrabandAnimation animation) {
            this.animation = animation;
        }

        @Override
        public void run() {
            final int flowState = ContrabandAnimation.getFlowState();
            final Map entities = this.animation.crate.getItemsAdderEntities();
            // The ItemsAdder map is keyed by Location.toString(), so the lookup uses that same
            // string.
            final String key = this.animation.crateBlock.getLocation().toString();
            // With flow state 0: with no entity at this key, the real block is resent to the
            // opener; otherwise the entity sends its revealed helmet.
            if (flowState == 0) {
                if (!entities.containsKey(key)) {
                    this.animation.player.sendBlockChange(this.animation.crateBlock.getLocation(), this.animation.crateBlock.getType(), this.animation.crateBlock.getData());
                    return;
                }
            }
            ((ItemsAdderEntity)this.animation.crate.getItemsAdderEntities().get(this.animation.crateBlock.getLocation().toString())).sendRevealedHelmet(this.animation.player);
        }
    }

    static class HideCrateTask extends BukkitRunnable {
        final Player viewer;
        final ContrabandAnimation animation;

        HideCrateTask(final ContrabandAnimation animation, final Player viewer) {
            this.animation = animation;
            this.viewer = viewer;
        }

        @Override
        public void run() {
            final int flowMode = ContrabandAnimation.getFlowMode();
            final Map entities = this.animation.crate.getItemsAdderEntities();
            final String key = this.animation.crateBlock.getLocation().toString();
            // With flow mode 1: with no entity at this key, air is sent to the viewer; otherwise
            // the entity sends its hidden helmet.
            if (flowMode != 0) {
                if (!entities.containsKey(key)) {
                    this.viewer.sendBlockChange(this.animation.crateBlock.getLocation(), Material.AIR, (byte) 0);
                    return;
                }
            }
            ((ItemsAdderEntity)this.animation.crate.getItemsAdderEntities().get(this.animation.crateBlock.getLocation().toString())).sendHiddenHelmet(this.viewer);
        }
    }

    static class ShowCrateToViewerTask extends BukkitRunnable {
        final Player viewer;
        final ContrabandAnimation animation;

        ShowCrateToViewerTask(final ContrabandAnimation animation, final Player viewer) {
            this.animation = animation;
            this.viewer = viewer;
        }

        @Override
        public void run() {
            final int flowState = ContrabandAnimation.getFlowState();
            final Map entities = this.animation.crate.getItemsAdderEntities();
            final String key = this.animation.crateBlock.getLocation().toString();
            // Same choice as for the opener, applied to one other viewer.
            if (flowState == 0) {
                if (!entities.containsKey(key)) {
                    this.viewer.sendBlockChange(this.animation.crateBlock.getLocation(), this.animation.crateBlock.getType(), this.animation.crateBlock.getData());
                    return;
                }
            }
            ((ItemsAdderEntity)this.animation.crate.getItemsAdderEntities().get(this.animation.crateBlock.getLocation().toString())).sendRevealedHelmet(this.viewer);
        }
    }
}
