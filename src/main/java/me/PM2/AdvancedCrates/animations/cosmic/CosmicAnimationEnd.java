/*
 * Shows one reward of a cosmic opening on its own one-tick repeating task, which the constructor
 * schedules straight away through a `RepeatingTaskHelper`. On the first run it schedules three
 * things: a hidden, gravity-free stand holding the prize, a second stand showing the reward's
 * name, and the reward's console commands. The prize stand's arm pose and height depend on how
 * `Utils` classes the item. The amount rolled once in the constructor is used by both the name and
 * the commands, so they show the same number. After 60 ticks it schedules the stands' removal,
 * cancels itself and calls `CosmicAnimation.endDone` so the parent can count down.
 */
package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.List;
import java.util.Map;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

/**
 * One reward of a cosmic opening, every tick: the prize in a stand's hand with its name above, the reward's
 * commands, and after three seconds both stands go.
 */
public class CosmicAnimationEnd implements Runnable {
    /**
     * Empty, non-null array returned by `getStateArray` and `getFlags`; every caller here only
     * tests it against null.
     */
    private static final String[] FLAGS = {};
    final CosmicAnimation animation;
    final RepeatingTaskHelper task = new RepeatingTaskHelper();
    final Reward reward;
    final Player player;
    final Map<String, String> settings;
    /**
     * One-element list holding this reward's spot; every task reads index 0.
     */
    final List<Location> locations;
    ArmorStands armorStands;
    ArmorStands rewardStands;
    /** Stand height under the prize, by how the item is held (as in Round2Ending), and the name's height over it. */
    final double baseHeight;
    final double extraHeight;
    /**
     * Rolled once per reward; a decimal reward shows it as a double, any other reward as the value
     * truncated to a long.
     */
    final double randNumber;
    /**
     * Copy of `reward.isDecimal()`; when true, `RunCommandsTask` writes the amount with
     * `Double.toString`.
     */
    final boolean useLongRandom;

    CosmicAnimationEnd(final CosmicAnimation animation, final Reward reward, final Location location) {
        this.animation = animation;
        this.reward = reward;
        this.player = animation.viewer;
        this.settings = animation.settings;
        this.locations = List.of(location);
        final Material type = reward.getItemStack().getType();
        // The name's height is always `baseHeight + extraHeight` = 0.8 above the spot. For a
        // first-slot item the prize stand sits 1.45 below the spot and `extraHeight` is 2.25.
        this.baseHeight = Utils.isFirstSlotItem(type) ? -1.45 : Utils.isSecondSlotItem(type) ? -1.2 : -0.46;
        this.extraHeight = 0.8 - this.baseHeight;
        this.randNumber = Utils.rollAmount(reward);
        this.useLongRandom = reward.isDecimal();
        this.task.setCosmicEndAnimation(this);
        // No delay and a one-tick period, so the first run comes on the next server tick; the id
        // is kept so the helper can cancel the task.
        this.task.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), this, 0L, 1L));
    }

    @Override
    public void run() {
        // The counter is still 0 only on the first run, since `tick()` comes after this block, so
        // the stands and commands are set up exactly once.
        if (this.task.getTicks() == 0) {
            final ItemStack prize = this.reward.getItemStack();
            final Location loc = this.locations.get(0).clone().add(0.0, this.baseHeight, 0.0);
            // the two held-like-a-tool tasks are alike; the second serves servers before 1.13
            (Utils.isFirstSlotItem(prize.getType()) ? new BlockPrizeStandTask(this, loc, prize)
                    : Utils.isSecondSlotItem(prize.getType()) ? Utils.isLegacy() ? new LegacyToolPrizeStandTask(this, loc, prize) : new ToolPrizeStandTask(this, loc, prize)
                    : new ItemPrizeStandTask(this, loc, prize)).runTask(MonthlyCrate.getInstance());
            // The name stand and the commands get the same rolled amount, so both show the same
            // value.
            new NameStandTask(this, this.reward.getDisplayName(), this.reward, this.randNumber).runTask(MonthlyCrate.getInstance());
            new RunCommandsTask(this, this.reward.getCommands().size(), this.reward.getCommands(), this.reward.getPath()).runTask(MonthlyCrate.getInstance());
        }
        this.task.tick();
        // The removal task is scheduled on a later tick than the build tasks from tick 0, so the
        // stands it removes already exist.
        if (this.task.getTicks() < 60) return;
        new RemoveStandsTask(this).runTask(MonthlyCrate.getInstance());
        this.task.cancelTask();
        // The helper is unregistered before `endDone`, so when this is the last reward the parent
        // finishes with no stale helper from it left in the list.
        MonthlyCrate.repeatingTaskHelpers.remove(this.task);
        this.animation.endDone();
    }

    static String[] getStateArray() {
        return FLAGS;
    }

    static String[] getFlags() {
        return FLAGS;
    }

    /**
     * Prize stand for first-slot items: hidden, no gravity, 0.15 below the given spot, with the
     * right arm at 260 and 315 degrees. It stores the holder in `armorStands` for
     * `RemoveStandsTask`.
     */
    static class BlockPrizeStandTask
    extends BukkitRunnable {
        final Location location;
        final ItemStack prize;
        final CosmicAnimationEnd cosmicAnimationEnd;

        BlockPrizeStandTask(CosmicAnimationEnd cosmicAnimationEnd, Location location, ItemStack itemStack) {
            this.cosmicAnimationEnd = cosmicAnimationEnd;
            this.location = location;
            this.prize = itemStack;
        }

        @Override
        public void run() {
            Location loc = this.location.clone().add(0.0, -0.15, 0.0);
            this.cosmicAnimationEnd.armorStands = new ArmorStands(new ArmorStandBuilder(loc).hide().disableGravity().setRightArmPose(new EulerAngle(Math.toRadians(260.0), Math.toRadians(315.0), Math.toRadians(0.0))).build());
            this.cosmicAnimationEnd.armorStands.getStand().setItemInHand(this.prize);
        }
    }

    /**
     * Same build as the block task but with the arm at 275 and 320 degrees; it is chosen for
     * second-slot items on non-legacy servers.
     */
    static class ToolPrizeStandTask
    extends BukkitRunnable {
        final Location location;
        final ItemStack prize;
        final CosmicAnimationEnd cosmicAnimationEnd;

        ToolPrizeStandTask(CosmicAnimationEnd cosmicAnimationEnd, Location location, ItemStack itemStack) {
            this.cosmicAnimationEnd = cosmicAnimationEnd;
            this.location = location;
            this.prize = itemStack;
        }

        @Override
        public void run() {
            Location loc = this.location.clone().add(0.0, -0.15, 0.0);
            this.cosmicAnimationEnd.armorStands = new ArmorStands(new ArmorStandBuilder(loc).hide().disableGravity().setRightArmPose(new EulerAngle(Math.toRadians(275.0), Math.toRadians(320.0), Math.toRadians(0.0))).build());
            this.cosmicAnimationEnd.armorStands.getStand().setItemInHand(this.prize);
        }
    }

    /**
     * Fallback prize stand for items in neither slot group; only this pose sets the third angle,
     * at 345 degrees.
     */
    static class ItemPrizeStandTask
    extends BukkitRunnable {
        final Location location;
        final ItemStack prize;
        final CosmicAnimationEnd cosmicAnimationEnd;

        ItemPrizeStandTask(CosmicAnimationEnd cosmicAnimationEnd, Location location, ItemStack itemStack) {
            this.cosmicAnimationEnd = cosmicAnimationEnd;
            this.location = location;
            this.prize = itemStack;
        }

        @Override
        public void run() {
            Location loc = this.location.clone().add(0.0, -0.15, 0.0);
            this.cosmicAnimationEnd.armorStands = new ArmorStands(new ArmorStandBuilder(loc).hide().disableGravity().setRightArmPose(new EulerAngle(Math.toRadians(350.0), Math.toRadians(325.0), Math.toRadians(345.0))).build());
            this.cosmicAnimationEnd.armorStands.getStand().setItemInHand(this.prize);
        }
    }

    /**
     * Legacy-server counterpart of `ToolPrizeStandTask`, with the same 275 and 320 degree arm
     * pose.
     */
    static class LegacyToolPrizeStandTask
    extends BukkitRunnable {
        final Location location;
        final ItemStack prize;
        final CosmicAnimationEnd cosmicAnimationEnd;

        LegacyToolPrizeStandTask(CosmicAnimationEnd cosmicAnimationEnd, Location location, ItemStack itemStack) {
            this.cosmicAnimationEnd = cosmicAnimationEnd;
            this.location = location;
            this.prize = itemStack;
        }

        @Override
        public void run() {
            Location loc = this.location.clone().add(0.0, -0.15, 0.0);
            this.cosmicAnimationEnd.armorStands = new ArmorStands(new ArmorStandBuilder(loc).hide().disableGravity().setRightArmPose(new EulerAngle(Math.toRadians(275.0), Math.toRadians(320.0), Math.toRadians(0.0))).build());
            this.cosmicAnimationEnd.armorStands.getStand().setItemInHand(this.prize);
        }
    }

    /**
     * Builds the floating name stand at the spot plus 0.8. The `PLACEHOLDER` pattern in the
     * display name is replaced with the rolled amount and the result goes through
     * `Common.translateText`.
     */
    static class NameStandTask
    extends BukkitRunnable {
        final String name;
        final Reward reward;
        final double finalRandNumber;
        final CosmicAnimationEnd cosmicAnimationEnd;
        private static final String PLACEHOLDER = decrypt(78, toChars(""));

        NameStandTask(CosmicAnimationEnd cosmicAnimationEnd, String string, Reward reward, double d) {
            this.cosmicAnimationEnd = cosmicAnimationEnd;
            this.name = string;
            this.reward = reward;
            this.finalRandNumber = d;
        }

        @Override
        public void run() {
            Location location = this.cosmicAnimationEnd.locations.get(0).clone().add(0.0, this.cosmicAnimationEnd.baseHeight + this.cosmicAnimationEnd.extraHeight, 0.0);
            ArmorStandBuilder builder = new ArmorStandBuilder(location);
            // `replaceAll` reads `PLACEHOLDER` as a regular expression. With a roll of 3.7, a
            // decimal reward shows 3.7 and any other shows 3, since the long cast truncates.
            this.cosmicAnimationEnd.rewardStands = new ArmorStands(builder.setCustomName(true, Common.translateText(this.name.replaceAll(PLACEHOLDER, this.reward.isDecimal() ? Double.toString(this.cosmicAnimationEnd.randNumber) : Long.toString((long)this.finalRandNumber)))).hide().disableGravity().build());
        }

        // Decodes the obfuscated string constant of this class.
        private static String decrypt(int key, char[] chars) {
            // Each char is XORed with the key XORed with one of seven masks picked by its position
            // mod 7, and the resulting string is interned.
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 65;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 10;
                        break;
                    case 4:
                        mask = 26;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }

        private static char[] toChars(String text) {
            // A one-char input is XORed with a fixed value first; longer inputs are passed through
            // unchanged.
            char[] chars = text.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x3b;
            }
            return chars;
        }
    }

    /**
     * Runs each of the reward's commands as the console after placeholder replacement: three
     * patterns become the player's name and one becomes the rolled amount. A non-empty permission
     * stored under the reward's path limits this to players holding it.
     */
    static class RunCommandsTask
    extends BukkitRunnable {
        final int size;
        final List commands;
        final String path;
        final CosmicAnimationEnd cosmicAnimationEnd;
        private static final String[] PLACEHOLDERS;

        static {
            // Unpacks the obfuscated string constants; each packed part stores length-prefixed chunks.
            String[] strings = new String[4];
            // Fills four slots. Each packed part is read as chunks: the first chunk length comes
            // from `firstLengths`, and each later length is the char right after the previous
            // chunk, which is skipped.
            int count = 0;
            String[] packedParts = {"", ""};
            char[] firstLengths = {'\b', '\u0011'};
            for (int part = 0; part < packedParts.length; part++) {
                String packed = packedParts[part];
                int length = packed.length();
                char chunkLength = firstLengths[part];
                int index = -1;
                // A part with no characters fills every slot from `count` to the end with empty
                // strings.
                if (length == 0) java.util.Arrays.fill(strings, count, strings.length, ""); else while (true) {
                    index++;
                    strings[count++] = decrypt(62, toChars(packed.substring(index, index + chunkLength)));
                    if ((index += chunkLength) >= length) {
                        break;
                    }
                    chunkLength = packed.charAt(index);
                }
            }
            PLACEHOLDERS = strings;
        }

        RunCommandsTask(CosmicAnimationEnd cosmicAnimationEnd, int n, List list, String string) {
            this.cosmicAnimationEnd = cosmicAnimationEnd;
            this.size = n;
            this.commands = list;
            this.path = string;
        }

        @Override
        public void run() {
            // `size` comes from the caller, which passes the command list's own size; a larger
            // value would make `get(i)` throw.
            for (int i = 0; i < this.size; ++i) {
                String command = (String)this.commands.get(i);
                // The permission is looked up by reward path; a missing or empty entry lets the
                // command run for any player.
                String perm = (String)this.cosmicAnimationEnd.settings.get(this.path);
                if (perm == null || perm.equals("")) {
                    // Slots 1 and 0 are replaced literally with `replace`, while slots 3 and 2 are
                    // treated as regular expressions by `replaceAll`.
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace(PLACEHOLDERS[1], this.cosmicAnimationEnd.player.getName()).replace(PLACEHOLDERS[0], this.cosmicAnimationEnd.player.getName()).replaceAll(PLACEHOLDERS[3], this.cosmicAnimationEnd.player.getName()).replaceAll(PLACEHOLDERS[2], this.cosmicAnimationEnd.useLongRandom ? Double.toString(this.cosmicAnimationEnd.randNumber) : Long.toString((long)this.cosmicAnimationEnd.randNumber)));
                    continue;
                }
                // With a permission set, a player without it gets none of the commands, and no
                // message is sent.
                if (!this.cosmicAnimationEnd.player.hasPermission(perm)) continue;
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace(PLACEHOLDERS[1], this.cosmicAnimationEnd.player.getName()).replace(PLACEHOLDERS[0], this.cosmicAnimationEnd.player.getName()).replaceAll(PLACEHOLDERS[3], this.cosmicAnimationEnd.player.getName()).replaceAll(PLACEHOLDERS[2], this.cosmicAnimationEnd.useLongRandom ? Double.toString(this.cosmicAnimationEnd.randNumber) : Long.toString((long)this.cosmicAnimationEnd.randNumber)));
            }
        }

        private static String decrypt(int key, char[] chars) {
            // Same position-mod-7 XOR as `NameStandTask.decrypt`, with its own seven masks.
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 43;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 115;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 15;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }

        private static char[] toChars(String text) {
            // A one-char input is XORed with a fixed value; longer inputs are returned as they
            // came.
            char[] chars = text.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x43;
            }
            return chars;
        }
    }

    /**
     * Removes the prize stand and the name stand and clears both holders; it depends on the tick-0
     * build tasks having set `armorStands` and `rewardStands`.
     */
    static class RemoveStandsTask
    extends BukkitRunnable {
        final CosmicAnimationEnd cosmicAnimationEnd;

        RemoveStandsTask(CosmicAnimationEnd cosmicAnimationEnd) {
            this.cosmicAnimationEnd = cosmicAnimationEnd;
        }

        @Override
        public void run() {
            this.cosmicAnimationEnd.armorStands.getStand().remove();
            this.cosmicAnimationEnd.armorStands.clear();
            this.cosmicAnimationEnd.rewardStands.getStand().remove();
            this.cosmicAnimationEnd.rewardStands.clear();
        }
    }
}
