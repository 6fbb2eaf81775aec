/*
 * Holds one page of a reward preview as two 6 by 9 grids, one of rewards and one of decorative
 * items, of which only the first rows count, plus the key and position of a next and a previous
 * arrow. load and save move this state to and from the crate's config under the pages path and the
 * page id. createInventory turns it into a chest for a player and records it as that player's
 * current page, and handleClick uses the arrow positions to open a neighbour page from the
 * displayer's page map. The displayer must be a CustomRewardDisplayer or a
 * CustomDefaultRewardDisplayer.
 */
package me.PM2.AdvancedCrates.gui.displaymenu.custom;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.gui.displaymenu.RewardDisplayer;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SaveableItemBuilder;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * One page of a hand-made or automatic reward preview: a grid of rows x 9 holding rewards and decorative items,
 * with arrows to the next and the previous page
 */
public class DisplayPage {
    private final RewardDisplayer displayer;
    private final int id;
    private int rows = 1;
    /**
     * Always sized for six rows, so changing rows needs no new array; cells in rows past rows are
     * kept but neither shown nor saved.
     */
    private Reward[][] rewards = new Reward[6][9];
    private SaveableItemBuilder[][] items = new SaveableItemBuilder[6][9];
    /**
     * A null key means the page has no next arrow; the key also names the displayer item drawn for
     * it.
     */
    private String nextKey;
    private int nextRow;
    private int nextColumn;
    private String previousKey;
    private int previousRow;
    private int previousColumn;
    private Inventory inventory;

    public DisplayPage(RewardDisplayer displayer, int id) {
        this.displayer = displayer;
        this.id = id;
    }

    /** An empty page of one row. */
    public void initialize() {
        this.rows = 1;
        this.rewards = new Reward[6][9];
        this.items = new SaveableItemBuilder[6][9];
        this.nextKey = null;
        this.previousKey = null;
    }

    private String path() {
        return CustomRewardDisplayer.getPagesPath() + "." + this.id;
    }

    /**
     * Reads the page from the crate's config: its rows, per slot a reward (its config path) or an item (its key
     * among the displayer's items), and the arrows
     *
     * @return false when the config holds no such page
     */
    public boolean load() {
        SimpleConfig config = this.displayer.getCrate().getConfig();
        // Returns before initialize, so a missing page leaves the current state untouched.
        if (!config.isConfigurationSection(this.path())) return false;
        this.initialize();
        // Clamped to the chest range: a stored 8 becomes 6, and 0 or a negative value becomes 1.
        this.rows = Math.max(1, Math.min(6, config.getInt(this.path() + ".rows", 1)));
        for (int slot = 0; slot < this.rows * 9; slot++) {
            String reward = config.getString(this.path() + ".rewards." + slot);
            if (reward != null) this.rewards[slot / 9][slot % 9] = this.displayer.getCrate().getReward(reward);
            String item = config.getString(this.path() + ".items." + slot);
            // An item key missing from the displayer's map gives null, and the slot stays without
            // an item.
            if (item != null) this.items[slot / 9][slot % 9] = this.getItems().get(item);
        }
        this.nextKey = config.getString(this.path() + ".next.key");
        this.nextRow = config.getInt(this.path() + ".next.row");
        this.nextColumn = config.getInt(this.path() + ".next.column");
        this.previousKey = config.getString(this.path() + ".previous.key");
        this.previousRow = config.getInt(this.path() + ".previous.row");
        this.previousColumn = config.getInt(this.path() + ".previous.column");
        return true;
    }

    /** Writes the page to the crate's config; the items are saved by the displayer. */
    public void save() {
        SimpleConfig config = this.displayer.getCrate().getConfig();
        // Clearing the whole section first drops slots emptied since the last save, as the loop
        // writes only filled ones.
        config.set(this.path(), null);
        config.set(this.path() + ".rows", this.rows);
        for (int slot = 0; slot < this.rows * 9; slot++) {
            Reward reward = this.rewards[slot / 9][slot % 9];
            if (reward != null) config.set(this.path() + ".rewards." + slot, reward.getPath());
            SaveableItemBuilder item = this.items[slot / 9][slot % 9];
            // An item is saved under the map key whose value is that very object; an item not
            // found in the map is not written.
            for (Map.Entry<String, SaveableItemBuilder> entry : this.getItems().entrySet()) {
                if (item != null && entry.getValue() == item) config.set(this.path() + ".items." + slot, entry.getKey());
            }
        }
        config.set(this.path() + ".next.key", this.nextKey);
        config.set(this.path() + ".next.row", this.nextRow);
        config.set(this.path() + ".next.column", this.nextColumn);
        config.set(this.path() + ".previous.key", this.previousKey);
        config.set(this.path() + ".previous.row", this.previousRow);
        config.set(this.path() + ".previous.column", this.previousColumn);
    }

    /** The page as the player sees it, titled by the displayer; it becomes the player's current page. */
    public InventoryBuilder createInventory(Player player) {
        InventoryBuilder builder = new InventoryBuilder(player, this.rows * 9, this.displayer.getDisplayName());
        for (int slot = 0; slot < this.rows * 9; slot++) {
            SaveableItemBuilder item = this.items[slot / 9][slot % 9];
            Reward reward = this.rewards[slot / 9][slot % 9];
            // In each slot a decorative item wins over a reward.
            if (item != null) {
                builder.setItem(slot, item.build());
            } else if (reward != null) {
                builder.setItem(slot, reward.getItemStack());
            }
        }
        this.setArrow(builder, this.nextKey, this.nextRow, this.nextColumn);
        // The previous arrow is drawn after the next one, so if both share a slot the previous
        // arrow's item shows.
        this.setArrow(builder, this.previousKey, this.previousRow, this.previousColumn);
        this.inventory = builder.getInventory();
        PlayerData.getOrCreate(MonthlyCrate.getInstance(), player.getUniqueId()).setDisplayPage(this);
        return builder;
    }

    // an arrow without an item of its own shows the displayer's item under its key, or a plain arrow
    private void setArrow(InventoryBuilder builder, String key, int row, int column) {
        // No arrow when there is no key, when its row lies past the visible rows, or when a
        // decorative item fills the slot.
        if (key == null || row >= this.rows || this.items[row][column] != null) return;
        SaveableItemBuilder item = this.getItems().get(key);
        builder.setItem(row * 9 + column, item != null ? item.build() : XMaterial.ARROW.parseItem());
    }

    /** A click on the page: an arrow opens the next or the previous page. */
    public void handleClick(Player player, int slot) {
        int page = this.id;
        // Next is checked first, so a slot holding both arrows moves forward; on page 2 the next
        // arrow looks up page 3.
        if (this.nextKey != null && slot == this.nextRow * 9 + this.nextColumn) {
            page++;
        } else if (this.previousKey != null && slot == this.previousRow * 9 + this.previousColumn) {
            page--;
        }
        DisplayPage target = this.getPages().get(page);
        // A page equal to id means no arrow was hit, and a null target means the neighbour page
        // does not exist; either way nothing opens.
        if (page == this.id || target == null) return;
        player.openInventory(target.createInventory(player).getInventory());
    }

    private Map<Integer, DisplayPage> getPages() {
        // Any other displayer type makes this cast throw ClassCastException.
        return this.displayer instanceof CustomRewardDisplayer ? ((CustomRewardDisplayer) this.displayer).getPages()
                : ((CustomDefaultRewardDisplayer) this.displayer).getPages();
    }

    private Map<String, SaveableItemBuilder> getItems() {
        return this.displayer instanceof CustomRewardDisplayer ? ((CustomRewardDisplayer) this.displayer).getItems()
                : ((CustomDefaultRewardDisplayer) this.displayer).getBuilders();
    }

    public void setNavigation(String nextKey, int nextRow, int nextColumn, String previousKey, int previousRow, int previousColumn) {
        this.nextKey = nextKey;
        this.nextRow = nextRow;
        this.nextColumn = nextColumn;
        this.previousKey = previousKey;
        this.previousRow = previousRow;
        this.previousColumn = previousColumn;
    }

    /** The page's rewards, row by row. */
    public Collection<Reward> getRewards() {
        List<Reward> list = new ArrayList<>();
        // Walks all six rows, not only the visible ones, so rewards left in hidden rows are
        // included.
        for (Reward[] row : this.rewards) {
            for (Reward reward : row) {
                if (reward != null) list.add(reward);
            }
        }
        return list;
    }

    public Reward getReward(int row, int column) {
        return this.rewards[row][column];
    }

    public void setReward(int row, int column, Reward reward) {
        this.rewards[row][column] = reward;
    }

    /**
     * save and createInventory index the grids up to rows x 9, so new grids must cover the current
     * rows.
     */
    public void setRewards(Reward[][] rewards) {
        this.rewards = rewards;
    }

    public void setItems(SaveableItemBuilder[][] items) {
        this.items = items;
    }

    public int getRows() {
        return this.rows;
    }

    /**
     * Not clamped here as in load; the grids hold at most six rows.
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Null until createInventory has run.
     */
    public Inventory getInventory() {
        return this.inventory;
    }
}
