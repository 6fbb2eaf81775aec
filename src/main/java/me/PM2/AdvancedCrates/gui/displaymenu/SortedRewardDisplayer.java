/*
 * Shows all of a crate's rewards in a chest inventory built from rows of 9 slots. Rewards are
 * placed in their natural order, or in reverse when the displayer is not sorted. Each reward's
 * lore placeholders are swapped for the crate percentage and the chance. render opens the
 * inventory first and then marks the player as rewarded for the crate's monthly crate. If
 * MonthlyCrate is active after an inventory is built, the shared override array is set, and that
 * changes how every displayer later sizes, fills, sorts and titles its inventory.
 */
package me.PM2.AdvancedCrates.gui.displaymenu;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.entity.Player;

public class SortedRewardDisplayer extends RewardDisplayer {
    private final boolean sorted;
    /**
     * Holds the same crate that was passed to the base constructor, so it is the same object that
     * getCrate returns.
     */
    private Crate crate;

    private static final String[] replacementKeys;

    // Decodes the string table
    static {
        String[] decoded = new String[2];
        int index = 0;
        String encoded = "";
        int length = "".length();
        // The first chunk is 12 chars long, and each later chunk length is read from the stream as
        // in the base class.
        char chunkLength = '\f';
        int position = -1;
        if (length == 0) Arrays.fill(decoded, ""); else while (true) {
            position++;
            String value = transformChars(66, toXorChars(encoded.substring(position, position + chunkLength)));
            decoded[index++] = value;
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        replacementKeys = decoded;
    }

    public SortedRewardDisplayer(Crate crate, boolean sorted) {
        super(crate);
        this.crate = crate;
        this.sorted = sorted;
    }

    @Override
    public void render(Player player) {
        player.openInventory(this.createInventory(player).getInventory());
        // getOrCreate adds player data when none exists yet, so the rewarded flag is always set
        // after the inventory has been opened.
        PlayerData.getOrCreate(this.getCrate().getMonthlyCrate(), player.getUniqueId()).setRewarded(true);
    }

    @Override
    public InventoryBuilder createInventory(Player player) {
        String[] stringArray = RewardDisplayer.getOverrideStrings();
        int n = this.crate.getRewards().size();
        int rows;
        if (stringArray == null) {
            // Without the override, the row count is the reward count rounded up to whole rows: 10
            // rewards give 10/9+1 = 2 rows (18 slots), and 18 rewards give exactly 2.
            if (n % 9 == 0) {
                rows = n / 9;
            } else {
                rows = n / 9 + 1;
            }
        } else {
            // With the override, the row count is the remainder n % 9, so 18 rewards give 0 rows
            // here.
            rows = n % 9;
        }
        // Math.max keeps at least one row, so 0 rewards still produce a 9-slot inventory.
        InventoryBuilder inventoryBuilder = new InventoryBuilder(player, Math.max(1, rows) * 9, this.getDisplayName());
        int slot = 0;
        for (Reward reward : this.sortRewards(this.crate.getRewards().toArray(new Reward[0]))) {
            // 54 slots is six full rows, so any rewards past the 54th are left out.
            if (slot >= 54 && stringArray == null) break;
            ItemBuilder itemBuilder = reward.getItemBuilder();
            List<String> lore = itemBuilder.getLore();
            itemBuilder.clearLore();
            // Both placeholders are replaced with Double.toString text, so a chance of 12.5
            // appears as "12.5".
            lore.forEach(line -> itemBuilder.addLore(line.replace(replacementKeys[0], Double.toString(this.getCrate().getPercentage(reward))).replace(replacementKeys[1], Double.toString(reward.getChance()))));
            inventoryBuilder.setBuilderItem(slot, itemBuilder);
            ++slot;
            // With the override set, only the first reward is placed.
            if (stringArray != null) break;
        }
        try {
            // When MonthlyCrate is not active, the builder is returned at once and the shared
            // override stays as it was.
            if (!MonthlyCrate.isActive()) return inventoryBuilder;
        }
        catch (RuntimeException runtimeException) {
            // Runtime exceptions from isActive are thrown again unchanged.
            throw SortedRewardDisplayer.rethrow_break(runtimeException);
        }
        // A new two-element array makes the override non-null for every RewardDisplayer from now
        // on.
        RewardDisplayer.setOverrideStrings(new String[2]);
        return inventoryBuilder;
    }

    public List<Reward> sortRewards(Reward[] rewardArray) {
        // Arrays.asList wraps the given array, so sorting the list also reorders that array.
        List list = Arrays.asList(rewardArray);
        String[] stringArray = RewardDisplayer.getOverrideStrings();
        // Without override strings: ascending when sorted, descending otherwise
        int step;
        if (stringArray != null) {
            step = 1;
        } else if (!this.sorted) {
            step = 2;
        } else {
            step = 0;
        }
        while (true) {
            // Step 0 sorts by Reward's natural ordering and moves to step 1, which returns while
            // the override is null.
            switch (step) {
                case 0:
                    Collections.sort(list);
                    step = 1;
                    continue;
                case 1:
                    if (stringArray == null) {
                        return list;
                    }
                    step = 2;
                    continue;
                default:
                    if (stringArray != null) {
                        step = 0;
                        continue;
                    }
                    // A reversed natural ordering puts the rewards in descending order.
                    list.sort(Collections.reverseOrder());
                    return list;
            }
        }
    }

    @Override
    public void refresh() {
        // Only the title is reloaded from config; the rewards are read again each time
        // createInventory runs.
        this.loadTitle();
    }

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length != 1) return chars;
        // Only single-char chunks change, XORed with 17.
        chars[0] = (char) (chars[0] ^ 17);
        return chars;
    }

    // XORs each char with the key and a mask that cycles every seven positions
    private static String transformChars(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 65;
                    break;
                case 4:
                    mask = 33;
                    break;
                case 5:
                    mask = 57;
                    break;
                default:
                    mask = 17;
                    break;
            }
            // For key 66 at i=0 the char is XORed with 66^95 = 29.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static RuntimeException rethrow_break(RuntimeException runtimeException) {
        // Returns the exception unchanged so that the caller can throw it.
        return runtimeException;
    }
}
