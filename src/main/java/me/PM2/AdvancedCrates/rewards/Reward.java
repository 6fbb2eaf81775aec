/*
 * Holds one crate reward that is loaded from, and written back to, the section at its path in the
 * crate's config. A reward is an item kept in a SaveableItemBuilder plus a chance, name,
 * description, commands, messages, conditions, an amount range and two flags. The constructor
 * reads every value once, and the setters and the returned lists change only memory until save
 * writes them all back. give hands the reward to a player, and removeFromCrates detaches it from
 * each crate's collections and can drop its config section. Rewards order by chance.
 */
package me.PM2.AdvancedCrates.rewards;

import java.util.ArrayList;
import java.util.List;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.listeners.InventoryActionListener;
import me.PM2.AdvancedCrates.localevents.PreRewardGiveEvent;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A reward of a crate, kept at its path in the crate's config
 */
public class Reward implements Comparable<Reward> {

    private final MonthlyCrate plugin;
    private final SimpleConfig config;
    /**
     * The reward's section is config at this path; both save and removeFromCrates write there.
     */
    private final String path;
    private final SaveableItemBuilder item;
    /**
     * Read as 10.0 when the key is missing; compareTo orders rewards by it.
     */
    private double chance;
    private String name;
    private List<String> description;
    private List<String> commands;
    private List<String> messages;
    private List<String> conditions;
    /**
     * 0 and 0 mean the reward has no amount, and Utils.rollAmount then gives 1.
     */
    private double minAmount;
    private double maxAmount;
    /**
     * Whether amounts keep fractions, both when rolled and in the %amount% text.
     */
    private boolean decimal;
    private boolean enabled;

    public Reward(final MonthlyCrate plugin, final SimpleConfig config, final String path) {
        this(plugin, config, path, false);
    }

    /**
     * @param created true for a new reward: its fields start from the defaults, not from the config
     */
    public Reward(final MonthlyCrate plugin, final SimpleConfig config, final String path, final boolean created) {
        this.plugin = plugin;
        this.config = config;
        this.path = path;
        // Starts as stone, so a created reward, or one whose stored material load rejects, still
        // has an item.
        this.item = new SaveableItemBuilder(XMaterial.STONE);
        if (!created) {
            this.item.load(config, path + ".item");
        }
        // SimpleConfig is a YamlConfiguration. For a created reward, an empty one makes every
        // getter below fall back to its default, e.g. chance 10.0 and enabled true.
        final YamlConfiguration source = created ? new YamlConfiguration() : config;
        final String prefix = path + ".";
        this.chance = source.getDouble(prefix + "chance", 10.0);
        this.name = source.getString(prefix + "name");
        // Copied into an ArrayList so the lists can be edited and later written by save.
        this.description = new ArrayList<>(source.getStringList(prefix + "description"));
        this.commands = new ArrayList<>(source.getStringList(prefix + "commands"));
        this.messages = new ArrayList<>(source.getStringList(prefix + "messages"));
        this.conditions = new ArrayList<>(source.getStringList(prefix + "conditions"));
        this.minAmount = source.getDouble(prefix + "min-amount", 0.0);
        this.maxAmount = source.getDouble(prefix + "max-amount", 0.0);
        this.decimal = source.getBoolean(prefix + "decimal", false);
        this.enabled = source.getBoolean(prefix + "enabled", true);
    }

    /**
     * Gives the reward: fires PreRewardGiveEvent, hands over the item, runs the commands as console (see
     * InventoryActionListener) and sends the messages, with %player% and %amount% filled in
     */
    public void give(final Player player, final Crate crate, final double amount) {
        final PreRewardGiveEvent event = new PreRewardGiveEvent(player);
        Bukkit.getPluginManager().callEvent(event);
        // A cancelled event stops everything: no item, commands or messages.
        if (event.isCancelled()) return;
        final ItemStack stack = this.getItemStack();
        // An air item is skipped, so a reward can consist of commands and messages only.
        if (stack.getType() != Material.AIR) {
            Utils.giveItem(player, stack);
        }
        // Without decimal the amount is cut, not rounded: 2.9 becomes "2". With decimal, 2.5 stays
        // "2.5".
        final String value = this.decimal ? Double.toString(amount) : Long.toString((long) amount);
        InventoryActionListener.runCommands(player, this, amount);
        for (final String message : this.messages) {
            // A null crate fills %crate% with an empty string.
            Common.sendCrateMessage(player, message.replace("%player%", player.getName()).replace("%amount%", value)
                    .replace("%crate%", crate == null ? "" : crate.getDisplayName()));
        }
    }

    /**
     * Takes the reward out of every crate holding it
     *
     * @param delete also delete it from the crate's config file
     */
    public void removeFromCrates(final boolean delete) {
        for (final Crate crate : this.plugin.getCrates()) {
            // Each crate keeps the reward in four collections, counting the lists inside both
            // maps; all must lose it, or it stays reachable through the one left.
            crate.getRewards().remove(this);
            crate.getRewardList().remove(this);
            crate.getBonusRewardMap().values().forEach(list -> list.remove(this));
            crate.getPermissionRewardMap().values().forEach(list -> list.remove(this));
        }
        if (delete) {
            // Setting the path to null removes the whole section, item included; save then writes
            // the file.
            this.config.set(this.path, null);
            this.config.save();
        }
    }

    public void save() {
        // With clear set to true, the old item keys are dropped first, so properties the item lost
        // are not left behind.
        this.item.save(this.config, this.path + ".item", true);
        this.config.set(this.path + ".chance", this.chance);
        // A null name removes the key, and getDisplayName then falls back to the path's last key.
        this.config.set(this.path + ".name", this.name);
        this.config.set(this.path + ".description", this.description);
        this.config.set(this.path + ".commands", this.commands);
        this.config.set(this.path + ".messages", this.messages);
        this.config.set(this.path + ".conditions", this.conditions);
        this.config.set(this.path + ".min-amount", this.minAmount);
        this.config.set(this.path + ".max-amount", this.maxAmount);
        this.config.set(this.path + ".decimal", this.decimal);
        this.config.set(this.path + ".enabled", this.enabled);
        this.config.save();
    }

    @Override
    public int compareTo(final Reward other) {
        // Ascending by chance: 5.0 comes before 10.0, and equal chances compare as 0.
        return Double.compare(this.chance, other.chance);
    }

    /**
     * @return a copy of the won item
     */
    public ItemStack getItemStack() {
        return this.item.build().clone();
    }

    /**
     * @return a new builder over a copy of the item, free to change for display
     */
    public ItemBuilder getItemBuilder() {
        return new ItemBuilder(this.getItemStack());
    }

    /**
     * The stored builder itself, not a copy: edits to it are what save writes.
     */
    public SaveableItemBuilder getSaveableBuilder() {
        return this.item;
    }

    /**
     * @return the custom name, null when the reward has none
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return the custom name, else the reward's key in the config
     */
    public String getDisplayName() {
        // For path "rewards.diamond" this gives "diamond". A path without a dot is returned whole,
        // since lastIndexOf gives -1 and -1 + 1 is 0.
        return this.name != null ? this.name : this.path.substring(this.path.lastIndexOf('.') + 1);
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Returns the live list, as do getCommands and getMessages; changes to it are kept and written
     * by save.
     */
    public List<String> getDescription() {
        return this.description;
    }

    public double getChance() {
        return this.chance;
    }

    public void setChance(final double chance) {
        this.chance = chance;
    }

    public double getMinAmount() {
        return this.minAmount;
    }

    public double getMaxAmount() {
        return this.maxAmount;
    }

    public void setMinAmount(final double minAmount) {
        this.minAmount = minAmount;
    }

    public void setMaxAmount(final double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public boolean isDecimal() {
        return this.decimal;
    }

    public List<String> getCommands() {
        return this.commands;
    }

    public List<String> getMessages() {
        return this.messages;
    }

    public void setConditions(final List<String> conditions) {
        // Keeps the given list itself, not a copy, and save writes it as given.
        this.conditions = conditions;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
