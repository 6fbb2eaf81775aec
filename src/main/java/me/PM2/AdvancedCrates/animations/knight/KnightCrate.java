/*
 * Plays a crate opening with one armour stand. The constructor draws the rewards first, hides the
 * crate from nearby players, spawns a stand holding a diamond sword beside the crate and starts a
 * synchronous repeating task on tick. Each run of tick advances the helper and poses the arm.
 * After 20 steps it cancels itself, removes the stand, shows the crate again and schedules
 * RerollOrGiveTask for the next server tick. That task either opens the reroll menu with the drawn
 * rewards, or records them as pending under openId and hands them out.
 */
package me.PM2.AdvancedCrates.animations.knight;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

// A knight beside the crate raises its sword and strikes; then the rewards
public class KnightCrate {
    final Crate crate;
    final Player player;
    final Location location;
    /**
     * Filled once in the constructor from crate.drawRewards, so the rewards are fixed before any
     * frame is shown.
     */
    final List<Reward> rewards = new ArrayList<>();
    /**
     * Returned by hideCrate; the same list goes back to showCrate so the crate is shown again to
     * the players it was hidden from.
     */
    final List<Player> viewers;
    final RepeatingTaskHelper helper = new RepeatingTaskHelper();
    final ArmorStands knight;
    /**
     * The scheduler's task id, copied once the task exists; as a string it is the key of this
     * open's pending rewards.
     */
    final int openId;

    public KnightCrate(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
        // Drawing happens before the crate is hidden or the stand spawns.
        this.rewards.addAll(crate.drawRewards(player));
        this.viewers = crate.hideCrate(player, location);
        // One block east of the crate's centre (+1.5 x, +0.5 z), at block height.
        final Location standing = location.clone().add(1.5, 0.0, 0.5);
        standing.setYaw(90.0f);
        this.knight = new ArmorStands(new ArmorStandBuilder(standing).setItemInHand(new ItemStack(Material.DIAMOND_SWORD)).disableGravity().build());
        // The period is crate.getAnimationSpeed() in ticks, with a floor of 1: a speed of 0 or
        // below still runs every tick rather than giving the scheduler a zero period. The first
        // run has no delay.
        this.helper.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), this::tick, 0L, Math.max(1, crate.getAnimationSpeed())));
        this.openId = this.helper.getTaskId();
    }

    /**
     * Its result picks RerollOrGiveTask's branch; a null result sends run into the
     * reroll-or-pending branch.
     */
    static MonthlyCrate[] getCrates() {
        return null;
    }

    void tick() {
        this.helper.tick();
        // Steps 1 through 20 are frames; the 21st call falls through to the cleanup below.
        if (this.helper.getTicks() <= 20) {
            // the sword goes up for ten steps, then down onto the crate
            this.knight.getStand().setRightArmPose(new EulerAngle(-0.25 * Math.min(this.helper.getTicks(), 20 - this.helper.getTicks()), 0.0, 0.0));
            return;
        }
        // The task is cancelled and dropped from the plugin's helper list before anything else, so
        // the cleanup below runs once.
        this.helper.cancelTask();
        MonthlyCrate.repeatingTaskHelpers.remove(this.helper);
        this.knight.getStand().remove();
        this.knight.clear();
        // The crate comes back before the rewards are given or the reroll menu opens.
        this.crate.showCrate(this.player, this.location, this.viewers);
        // runTask puts the hand-out on the main thread one tick later, after this tick has
        // finished.
        new RerollOrGiveTask(this).runTask(MonthlyCrate.getInstance());
    }

    static class RerollOrGiveTask extends BukkitRunnable
    {
        final KnightCrate animation;
        /**
         * Set once in the static block and passed as the title of the reroll menu.
         */
        private static final String rerollTitle;

        RerollOrGiveTask(final KnightCrate animation) {
            this.animation = animation;
        }

        @Override
        public void run() {
            // When getCrates returns null, the reroll check runs; otherwise run goes straight to
            // giveRewards.
            final MonthlyCrate[] crates = KnightCrate.getCrates();
            try {
                if (crates == null) {
                    // With reroll on, the player gets the menu built from the drawn rewards, and
                    // the return skips both the pending record and giveRewards.
                    if (this.animation.crate.isRerollEnabled()) {
                        final ArrayList items = new ArrayList<>();
                        // Each reward's item is built in draw order, so items line up index by
                        // index with rewards.
                        this.animation.rewards.forEach(reward -> items.add(reward.getItemBuilder().build()));
                        new RerollReward(this.animation.player, null, rerollTitle, this.animation.crate, this.animation.rewards, items, true).open();
                        return;
                    }
                    // Pending rewards are stored under openId before the rewards are given.
                    this.animation.crate.getPendingRewards().put(this.animation.openId + "", new GiveOutRewards(this.animation.openId + "", this.animation.player, this.animation.rewards, System.currentTimeMillis(), this.animation.crate));
                }
                Utils.giveRewards(this.animation.crate, this.animation.rewards, this.animation.player);
            }
            catch (RuntimeException ex) {
                // passException returns its argument, so the same runtime exception is rethrown
                // unchanged.
                throw passException(ex);
            }
        }

        private static RuntimeException passException(final RuntimeException ex) {
            return ex;
        }

        // XOR-decodes the characters with a key that rotates over seven values
        private static String decodeString(final int n, final char[] array) {
            // Each character is XORed with n ^ k, where k is one of seven constants chosen by the
            // index modulo 7; the index-0 constant comes again at index 7. Because XOR undoes
            // itself, running the same n over the result restores the input.
            for (int length = array.length, i = 0; i < length; ++i) {
                switch (i % 7) {
                    case 0: {
                        array[i] ^= (char)(n ^ 0xF);
                        break;
                    }
                    case 1: {
                        array[i] ^= (char)(n ^ 0x17);
                        break;
                    }
                    case 2: {
                        array[i] ^= (char)(n ^ 0x31);
                        break;
                    }
                    case 3: {
                        array[i] ^= (char)(n ^ 0x7D);
                        break;
                    }
                    case 4: {
                        array[i] ^= (char)(n ^ 0x5F);
                        break;
                    }
                    case 5: {
                        array[i] ^= (char)(n ^ 0x73);
                        break;
                    }
                    default: {
                        array[i] ^= (char)(n ^ 0x79);
                        break;
                    }
                }
            }
            // The result is interned, so equal decoded strings share one instance.
            return new String(array).intern();
        }

        static {
            rerollTitle = decodeString(66, decodeChars(""));
        }

        private static char[] decodeChars(final String s) {
            final char[] charArray = s.toCharArray();
            // Only a one-character array is changed here, XORed with 0x79; longer or empty arrays
            // come back as they are.
            if (charArray.length == 1) {
                charArray[0] ^= 0x79;
            }
            return charArray;
        }
    }
}
