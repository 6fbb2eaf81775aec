package me.PM2.AdvancedCrates.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.localevents.PreCrateDropEvent;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class Utils {

    // Particles are drawn by the client up to this many blocks away
    private static final double PARTICLE_RANGE = 32.0;

    private Utils() {
    }

    public static String colorize(String text) {
        return Common.translateText(text);
    }

    public static String stripColor(String text) {
        return Common.stripColors(text);
    }

    // Adds the item to the inventory and drops what does not fit at the player's feet
    public static void giveItem(Player player, ItemStack item) {
        // addItem returns what did not fit. The map is empty when everything fit, and then nothing
        // is dropped.
        final Map<Integer, ItemStack> overflow = player.getInventory().addItem(item);
        overflow.values().forEach(rest -> player.getWorld().dropItemNaturally(player.getLocation(), rest));
    }

    // Hands out the rewards won in an opening, unless a PreCrateDropEvent for their items is cancelled: each with an
    // amount between its minimum and maximum; the player's pending entries of these rewards are then claimed
    public static void giveRewards(Crate crate, List<Reward> rewards, Player player) {
        final List<ItemStack> items = new ArrayList<>();
        // Copies for the event only: give builds the items again, so listeners changing these
        // stacks do not change what is given.
        rewards.forEach(reward -> items.add(reward.getItemStack()));
        final PreCrateDropEvent event = new PreCrateDropEvent(player, items, true);
        Bukkit.getPluginManager().callEvent(event);
        // When the event is cancelled, nothing is given and the pending entries stay.
        if (event.isCancelled()) return;
        for (Reward reward : rewards) {
            // Each give fires its own PreRewardGiveEvent, which can cancel one reward while the
            // pending entry is still claimed.
            reward.give(player, crate, rollAmount(reward));
        }
        crate.getPendingRewards().values().removeIf(pending -> {
            // An entry must belong to the same Player object, and all of its rewards must be among
            // those just given.
            if (pending.getPlayer() != player || !rewards.containsAll(pending.getAllRewards())) return false;
            pending.setClaimed(true);
            return true;
        });
    }

    // 1 for a reward without amounts, its minimum when the maximum is not above it, else a random amount in between
    public static double rollAmount(Reward reward) {
        final double min = reward.getMinAmount();
        final double max = reward.getMaxAmount();
        // Both 0 means no amount is set up.
        if (min == 0 && max == 0) return 1;
        if (max <= min) return min;
        // nextLong excludes its upper bound, so max + 1 makes max reachable: min 1, max 3 gives 1,
        // 2 or 3. Bounds are cut to whole numbers, e.g. 2.7 becomes 2. Decimal amounts are rounded
        // to 2 places.
        return reward.isDecimal() ? round(ThreadLocalRandom.current().nextDouble(min, max + 0.01), 2)
                : ThreadLocalRandom.current().nextLong((long) min, (long) max + 1);
    }

    public static int countEmptySlots(Inventory inventory) {
        int empty = 0;
        // Storage contents leave out the armour slots and the off hand.
        for (ItemStack item : inventory.getStorageContents()) {
            if (item == null || item.getType() == Material.AIR) empty++;
        }
        return empty;
    }

    // Slots for count items laid out in rows that keep reservedColumns of their 9 columns free
    public static int calculateSize(int reservedColumns, int count) {
        final int perRow = 9 - reservedColumns;
        // Rows are rounded up and each is a full 9 slots: 2 reserved columns and 10 items give 7
        // per row, 2 rows, 18 slots. reservedColumns has to be below 9.
        return (count + perRow - 1) / perRow * 9;
    }

    public static double round(double value, int places) {
        // valueOf works from the double's decimal text, so 2.675 rounds to 2.68.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isDouble(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isLong(String text) {
        try {
            Long.parseLong(text);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isBoolean(String text) {
        // Case is ignored, and only these two words count: "yes" or "1" gives false.
        return "true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text);
    }

    // Same world and close enough to see particles there
    public static boolean isInRange(Player player, Location location) {
        return location.getWorld() != null && location.getWorld().equals(player.getWorld())
                && player.getLocation().distanceSquared(location) <= PARTICLE_RANGE * PARTICLE_RANGE;
    }

    // The material as words, e.g. DIAMOND_SWORD gives "Diamond Sword"
    public static String getItemName(ItemStack item) {
        final StringBuilder name = new StringBuilder();
        for (String word : item.getType().name().toLowerCase().split("_")) {
            // Double underscores give empty words, which are skipped.
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    // A reward key made from the item's material that the crate does not use yet, e.g. diamond_sword_2
    public static String createRewardName(ItemStack item, Crate crate) {
        final String base = item.getType().name().toLowerCase();
        String name = base;
        // The material name itself is tried first, then _2, _3 and so on, until getReward finds
        // nothing.
        for (int number = 2; crate.getReward(name) != null; number++) {
            name = base + "_" + number;
        }
        return name;
    }

    // Items a display stand shows in its first place: blocks
    public static boolean isFirstSlotItem(Material material) {
        return material.isBlock();
    }

    // Items a display stand shows in its second place: tools and weapons, held like a tool
    public static boolean isSecondSlotItem(Material material) {
        final String name = material.name();
        return name.endsWith("_SWORD") || name.endsWith("_AXE") || name.endsWith("_PICKAXE") || name.endsWith("_SHOVEL")
                || name.endsWith("_HOE") || name.equals("BOW") || name.equals("CROSSBOW") || name.equals("TRIDENT")
                || name.equals("FISHING_ROD") || name.equals("STICK") || name.equals("BLAZE_ROD");
    }

    // ArmorStand.setSilent exists from 1.9
    public static boolean isSilentSupported() {
        return VersionUtils.Version.v1_9.isSupported();
    }

    // ChunkUnloadEvent can still be kept from unloading up to 1.13
    public static boolean useUnloadEventMethod() {
        return VersionUtils.Version.v1_13.isServerAtMost();
    }

    // Servers before the 1.13 flattening, with the old effect names and hologram lines
    public static boolean isLegacy() {
        return VersionUtils.Version.v1_12.isServerAtMost();
    }

    // The animations' particle bursts: the legacy name before 1.13, the modern one after; a name the server does not know plays nothing
    public static void playParticle(Location location, String legacyName, String modernName, int count) {
        final String name = isLegacy() ? legacyName : modernName;
        // The particle is matched by name instead of valueOf, so a name this server lacks plays
        // nothing instead of throwing.
        for (final Particle particle : Particle.values()) {
            if (particle.name().equalsIgnoreCase(name)) location.getWorld().spawnParticle(particle, location, count);
        }
    }
}
