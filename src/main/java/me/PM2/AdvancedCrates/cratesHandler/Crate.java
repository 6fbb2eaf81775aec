/*
 * Holds one crate's settings and rewards. The constructor reads them from the crate's
 * SimpleConfig, mostly with a default for each absent key, and save writes the same keys back.
 * Rewards form four sets: the main pool under "rewards", preset rewards named in "preset-rewards",
 * and bonus and permission groups keyed by their permission lists. drawRewards combines these
 * through one weighted draw. The class also tracks each player's openings: select and deselect
 * record locations, hideCrate and showCrate hide the block for nearby players and keep
 * MonthlyCrate's shared counters, and handleOpen ends the player's selection. Getters hand out the
 * live fields, so changes made through them are written by the next save.
 */
package me.PM2.AdvancedCrates.cratesHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.displayType.DynamicCratePlaceholder;
import me.PM2.AdvancedCrates.gui.displaymenu.RewardDisplayer;
import me.PM2.AdvancedCrates.gui.displaymenu.SortedRewardDisplayer;
import me.PM2.AdvancedCrates.hologramHandler.HologramData;
import me.PM2.AdvancedCrates.hologramHandler.HologramHandler;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.previeweditor.RewardPreview;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SaveableItemBuilder;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * A crate, read from and saved to its own YAML file
 */
public class Crate {

    /**
     * Section names shared by loading and saving. REWARDS is also the prefix that getReward
     * accepts in front of a bare key.
     */
    private static final String REWARDS = "rewards";
    private static final String BONUS_REWARDS = "bonus-rewards";
    private static final String PERMISSION_REWARDS = "permission-rewards";

    private final String name;
    private final SimpleConfig config;
    private final MonthlyCrate plugin;

    private String displayName;
    private boolean enabled;
    private boolean visible;
    /**
     * Read from the "animation" key. openCrate compares it with "round2".
     */
    private String type;
    private int size;
    private String mode;
    private SaveableItemBuilder item;
    private SaveableItemBuilder keyItem;
    private boolean keyRequired;
    private int keyCost;
    /**
     * The four key-match flags are read from key-match.name, lore, material and data. The data
     * flag is exposed as getKeyFlags.
     */
    private boolean keyName;
    private boolean keyLore;
    private boolean keyMaterial;
    private boolean keyData;
    /**
     * Read from "sneak-open-all", while sneakOpen below comes from "sneak-skip-animation".
     */
    private boolean requireSneak;
    private boolean sneakOpen;
    private int requiredSlots;
    private int requiredSlotsForType;
    private int rewardAmount;
    private boolean multiRewardEnabled;
    private boolean rerollEnabled;
    private List<String> permissions;
    private List<String> requirements;
    private List<String> messages;
    private List<String> commands;
    /**
     * Read from "win-broadcast", and altNameList from "win-messages".
     */
    private List<String> rewardNames;
    private List<String> altNameList;
    private boolean previewEnabled;
    private String previewTitle;
    private int previewSize;
    private RewardDisplayer rewardDisplayer;
    private int animationSpeed;
    private int animationCycles;
    private boolean animationLoop;
    private int animationSize;
    /**
     * Null unless the config holds the material as a string. A null value is saved by removing the
     * key.
     */
    private Material animationMaterial;
    private String animationOption;
    private boolean animationFlag;
    private String hologramMode;
    private int radius;
    private double heightOffset;
    /** The NPC or mob the crate is shown as; null for a block. */
    private DynamicCratePlaceholder placeholder;

    /**
     * The main pool that pickReward draws from. The preset list below holds the same Reward
     * objects, because getReward takes them from here.
     */
    private final List<Reward> rewards = new ArrayList<>();
    private final List<Reward> rewardList = new ArrayList<>();
    /**
     * Keyed by a group's permission list, so keys compare by content. A later group with an equal
     * list replaces an earlier one when loading.
     */
    private final HashMap<List<String>, List<Reward>> bonusRewardMap = new HashMap<>();
    private final HashMap<List<String>, List<Reward>> permissionRewardMap = new HashMap<>();
    /**
     * Action name to a list of parts, each part being the list of its lines as text.
     */
    private final HashMap<String, List<List<String>>> rewardActions = new HashMap<>();
    private final Map<String, GiveOutRewards> pendingRewards = new HashMap<>();

    private final List<Location> locations = new ArrayList<>();
    private final List<Location> npcLocations = new ArrayList<>();
    private final List<Location> effectLocations = new ArrayList<>();
    /**
     * Per player, the locations where an opening is in progress (select) and the locations where
     * one has finished.
     */
    private final HashMap<UUID, Set<Location>> openingLocations = new HashMap<>();
    private final HashMap<UUID, Set<Location>> openedLocations = new HashMap<>();
    /** Per player, the holograms shown at each crate location. */
    private final HashMap<UUID, Map<Location, List<PacketHologram>>> holograms = new HashMap<>();
    private final HologramHandler hologramHandler = new HologramHandler();
    /** The hologram entities shown at each location to every player; null while the crate has none. */
    private HologramData hologramData;
    /** ItemsAdder display entities, keyed by the block location's text. */
    private final Map<String, ItemsAdderEntity> itemsAdderEntities = new HashMap<>();

    /**
     * @param created true for a crate just made: its defaults are written to the file at once
     */
    public Crate(final String name, final SimpleConfig config, final MonthlyCrate plugin, final boolean created) {
        this.name = name;
        this.config = config;
        this.plugin = plugin;
        // Starts as a sorted displayer for this crate. setRewardDisplayer can replace it.
        this.rewardDisplayer = new SortedRewardDisplayer(this, true);

        // Without a display name, the crate's own name is used.
        this.displayName = config.getString("display-name", name);
        this.enabled = config.getBoolean("enabled", true);
        this.visible = config.getBoolean("visible", true);
        this.type = config.getString("animation", "");
        this.size = config.getInt("size", 0);
        this.mode = config.getString("mode", "");
        this.item = new SaveableItemBuilder(XMaterial.ENDER_CHEST);
        this.item.load(config, "item");
        this.keyItem = new SaveableItemBuilder(XMaterial.TRIPWIRE_HOOK);
        // When load returns false, the default tripwire-hook key is named after the crate, e.g.
        // "vote Key" for a crate named vote.
        if (!this.keyItem.load(config, "key")) {
            this.keyItem.setName(name + " Key");
        }
        this.keyRequired = config.getBoolean("key-required", true);
        this.keyCost = config.getInt("key-cost", 1);
        this.keyName = config.getBoolean("key-match.name", true);
        this.keyLore = config.getBoolean("key-match.lore", true);
        this.keyMaterial = config.getBoolean("key-match.material", true);
        this.keyData = config.getBoolean("key-match.data", false);
        this.requireSneak = config.getBoolean("sneak-open-all", false);
        this.sneakOpen = config.getBoolean("sneak-skip-animation", false);
        this.requiredSlots = config.getInt("required-slots", 1);
        this.requiredSlotsForType = config.getInt("required-slots-for-type", 1);
        this.rewardAmount = config.getInt("reward-amount", 1);
        this.multiRewardEnabled = config.getBoolean("multi-reward", false);
        this.rerollEnabled = config.getBoolean("reroll", false);
        this.permissions = new ArrayList<>(config.getStringList("permissions"));
        this.requirements = new ArrayList<>(config.getStringList("requirements"));
        this.messages = new ArrayList<>(config.getStringList("messages"));
        this.commands = new ArrayList<>(config.getStringList("commands"));
        this.rewardNames = new ArrayList<>(config.getStringList("win-broadcast"));
        this.altNameList = new ArrayList<>(config.getStringList("win-messages"));
        this.previewEnabled = config.getBoolean("preview.enabled", true);
        this.previewTitle = config.getString("preview.title", name);
        this.previewSize = config.getInt("preview.size", 27);
        this.animationSpeed = config.getInt("animation-settings.speed", 0);
        this.animationCycles = config.getInt("animation-settings.cycles", 0);
        this.animationLoop = config.getBoolean("animation-settings.loop", false);
        this.animationSize = config.getInt("animation-settings.size", 0);
        // A material name that is not a Material constant makes valueOf throw
        // IllegalArgumentException, which fails the whole constructor.
        this.animationMaterial = config.isString("animation-settings.material") ? Material.valueOf(config.getString("animation-settings.material")) : null;
        this.animationOption = config.getString("animation-settings.option");
        this.animationFlag = config.getBoolean("animation-settings.flag", false);
        this.hologramMode = config.getString("hologram-mode", "");
        this.radius = config.getInt("radius", 10);
        this.heightOffset = config.getDouble("height-offset", 0.0);
        // May yield null, in which case the crate is shown as a block and spawnPlaceholder does
        // nothing.
        this.placeholder = DynamicCratePlaceholder.create(plugin, config.getString("display.type", ""), config.getString("display.value", ""));

        // The main rewards must load before the preset names are resolved, because getReward
        // searches only this list.
        this.rewards.addAll(this.loadRewards(REWARDS));
        for (final String key : config.getStringList("preset-rewards")) {
            final Reward reward = this.getReward(key);
            // A preset name with no matching reward is dropped without any message.
            if (reward != null) this.rewardList.add(reward);
        }
        this.loadRewardGroups(BONUS_REWARDS, this.bonusRewardMap);
        this.loadRewardGroups(PERMISSION_REWARDS, this.permissionRewardMap);
        final ConfigurationSection actions = config.getConfigurationSection("reward-actions");
        if (actions != null) {
            for (final String action : actions.getKeys(false)) {
                final List<List<String>> parts = new ArrayList<>();
                // A list element becomes its lines as text. Any other element becomes an empty
                // part, which is still kept, so the part count matches the config.
                for (final Object part : actions.getList(action, new ArrayList<>())) {
                    final List<String> lines = new ArrayList<>();
                    if (part instanceof List) ((List<?>) part).forEach(line -> lines.add(String.valueOf(line)));
                    parts.add(lines);
                }
                this.rewardActions.put(action, parts);
            }
        }

        // A new crate writes all its defaults to the file immediately.
        if (created) this.save();
    }

    private List<Reward> loadRewards(final String section) {
        final List<Reward> loaded = new ArrayList<>();
        final ConfigurationSection rewardSection = this.config.getConfigurationSection(section);
        if (rewardSection == null) return loaded;
        // Each key under the section becomes a Reward with path "section.key". A missing section
        // gives an empty list.
        for (final String key : rewardSection.getKeys(false)) {
            loaded.add(new Reward(this.plugin, this.config, section + "." + key));
        }
        return loaded;
    }

    // each group: permissions (a list) and rewards (sections, as under "rewards")
    private void loadRewardGroups(final String section, final Map<List<String>, List<Reward>> map) {
        final ConfigurationSection groups = this.config.getConfigurationSection(section);
        if (groups == null) return;
        for (final String group : groups.getKeys(false)) {
            final String path = section + "." + group;
            // Example: group vip reads "bonus-rewards.vip.permissions" for its key and the
            // sections under "bonus-rewards.vip.rewards" for its rewards.
            map.put(new ArrayList<>(this.config.getStringList(path + ".permissions")), this.loadRewards(path + "." + REWARDS));
        }
    }

    /**
     * Writes every field to the crate's config and saves the file
     */
    public void save() {
        this.config.set("display-name", this.displayName);
        this.config.set("enabled", this.enabled);
        this.config.set("visible", this.visible);
        this.config.set("animation", this.type);
        this.config.set("size", this.size);
        this.config.set("mode", this.mode);
        // The item and key sections are written through SaveableItemBuilder.save, with the true
        // flag for both.
        this.item.save(this.config, "item", true);
        this.keyItem.save(this.config, "key", true);
        this.config.set("key-required", this.keyRequired);
        this.config.set("key-cost", this.keyCost);
        this.config.set("key-match.name", this.keyName);
        this.config.set("key-match.lore", this.keyLore);
        this.config.set("key-match.material", this.keyMaterial);
        this.config.set("key-match.data", this.keyData);
        this.config.set("sneak-open-all", this.requireSneak);
        this.config.set("sneak-skip-animation", this.sneakOpen);
        this.config.set("required-slots", this.requiredSlots);
        this.config.set("required-slots-for-type", this.requiredSlotsForType);
        this.config.set("reward-amount", this.rewardAmount);
        this.config.set("multi-reward", this.multiRewardEnabled);
        this.config.set("reroll", this.rerollEnabled);
        this.config.set("permissions", this.permissions);
        this.config.set("requirements", this.requirements);
        this.config.set("messages", this.messages);
        this.config.set("commands", this.commands);
        this.config.set("win-broadcast", this.rewardNames);
        this.config.set("win-messages", this.altNameList);
        this.config.set("preview.enabled", this.previewEnabled);
        this.config.set("preview.title", this.previewTitle);
        this.config.set("preview.size", this.previewSize);
        this.config.set("animation-settings.speed", this.animationSpeed);
        this.config.set("animation-settings.cycles", this.animationCycles);
        this.config.set("animation-settings.loop", this.animationLoop);
        this.config.set("animation-settings.size", this.animationSize);
        // Setting null removes the key, so a crate with no material does not keep an old value.
        this.config.set("animation-settings.material", this.animationMaterial == null ? null : this.animationMaterial.name());
        this.config.set("animation-settings.option", this.animationOption);
        this.config.set("animation-settings.flag", this.animationFlag);
        this.config.set("hologram-mode", this.hologramMode);
        this.config.set("radius", this.radius);
        this.config.set("height-offset", this.heightOffset);
        final List<String> preset = new ArrayList<>();
        // Keeps only the last path segment: "rewards.diamond" is stored as "diamond", which
        // getReward resolves back through the REWARDS prefix.
        this.rewardList.forEach(reward -> preset.add(reward.getPath().substring(reward.getPath().lastIndexOf('.') + 1)));
        this.config.set("preset-rewards", preset);
        this.rewardActions.forEach((action, parts) -> this.config.set("reward-actions." + action, parts));
        // Each reward writes into the same config object, and the single file write at the end
        // then persists every change.
        this.rewards.forEach(Reward::save);
        this.bonusRewardMap.values().forEach(list -> list.forEach(Reward::save));
        this.permissionRewardMap.values().forEach(list -> list.forEach(Reward::save));
        this.config.save();
    }

    /**
     * Weighted random draw over the enabled rewards, by chance
     *
     * @param excluded rewards not to draw (already won)
     * @return the reward drawn, null when none is left
     */
    public Reward pickReward(final List<Reward> excluded) {
        // The copy keeps the main pool untouched. removeAll drops every excluded reward, by
        // equals, before the weighted draw.
        final List<Reward> candidates = new ArrayList<>(this.rewards);
        candidates.removeAll(excluded);
        return this.draw(candidates);
    }

    /**
     * The rewards of one opening, drawn as the instant opening draws them: the preset rewards first, in random order,
     * then drawn ones, leaving out the rewards of the player's permission groups and, with multi-reward on, the ones
     * already drawn; the bonus reward of the player's bonus groups last
     */
    public List<Reward> drawRewards(final Player player) {
        final List<Reward> preset = new ArrayList<>(this.rewardList);
        // Rewards of any permission group the player matches are kept out of the main draws.
        final List<Reward> excluded = groupRewards(this.permissionRewardMap, player);
        final List<Reward> drawn = new ArrayList<>();
        for (int i = 0; i < this.rewardAmount; i++) {
            // Presets come first, one removed at random per round. Example: with 2 presets and a
            // reward amount of 3, both presets come out in random order and the third reward is
            // drawn from the pool.
            final Reward reward = preset.isEmpty() ? this.pickReward(excluded) : preset.remove(ThreadLocalRandom.current().nextInt(preset.size()));
            // A draw with nothing left returns null and is skipped, so fewer than the reward
            // amount can come back.
            if (reward == null) continue;
            drawn.add(reward);
            // With multi-reward on, each drawn reward joins the exclusions, so the pool yields no
            // repeats.
            if (this.multiRewardEnabled) excluded.add(reward);
        }
        // The bonus reward is drawn once, from the combined rewards of every bonus group the
        // player matches.
        final Reward bonus = this.hasBonusRewards() ? this.pickBonusReward(groupRewards(this.bonusRewardMap, player)) : null;
        if (bonus != null) drawn.add(bonus);
        return drawn;
    }

    // the rewards of each group whose permissions the player has one of
    private static List<Reward> groupRewards(final Map<List<String>, List<Reward>> groups, final Player player) {
        final List<Reward> rewards = new ArrayList<>();
        groups.forEach((permissions, list) -> {
            // Holding any one of a group's permissions is enough. A reward in two matched groups
            // is added twice and so weighs double in a later draw.
            if (permissions.stream().anyMatch(player::hasPermission)) rewards.addAll(list);
        });
        return rewards;
    }

    /**
     * Weighted random draw among the given bonus rewards
     *
     * @return the reward drawn, null when the list is empty
     */
    public Reward pickBonusReward(final List<Reward> bonusRewards) {
        return this.draw(new ArrayList<>(bonusRewards));
    }

    private Reward draw(final List<Reward> candidates) {
        // Disabled rewards and those with a chance of zero or less are dropped first, so every
        // remaining chance is positive.
        candidates.removeIf(reward -> !reward.isEnabled() || reward.getChance() <= 0);
        final double total = candidates.stream().mapToDouble(Reward::getChance).sum();
        // After the filter, a non-empty list has a positive total, which nextDouble needs as its
        // bound.
        if (candidates.isEmpty()) return null;
        double roll = ThreadLocalRandom.current().nextDouble(total);
        for (final Reward reward : candidates) {
            // Example: chances 10, 30 and 60 give a total of 100. A roll of 45 becomes 35, then 5,
            // then -55, so the third reward is chosen.
            roll -= reward.getChance();
            if (roll < 0) return reward;
        }
        // Reached only when rounding in the subtraction leaves roll at or above zero after the
        // last reward.
        return candidates.get(candidates.size() - 1);
    }

    /**
     * @return the reward's chance as a percentage of the total of the crate's enabled rewards
     */
    public double getPercentage(final Reward reward) {
        // Sums the enabled main rewards only. The given reward's own chance is used whether or not
        // it is enabled: 25 out of a total of 200 gives 12.5.
        final double total = this.rewards.stream().filter(Reward::isEnabled).mapToDouble(Reward::getChance).sum();
        // Without this, a crate with no enabled rewards would divide by zero.
        if (total <= 0) return 0;
        return Utils.round(reward.getChance() * 100 / total, 2);
    }

    /**
     * @param name the reward's key (or its full path) in the config
     */
    public Reward getReward(final String name) {
        // Case-insensitive, and searches the main rewards only: "diamond" and "rewards.diamond"
        // both find path "rewards.diamond".
        return this.rewards.stream().filter(reward -> reward.getPath().equalsIgnoreCase(name)
                || reward.getPath().equalsIgnoreCase(REWARDS + "." + name)).findFirst().orElse(null);
    }

    /**
     * Start of a player's opening at a location
     */
    public void select(final Player player, final Location location) {
        if (location == null) return;
        // A set per player, so selecting the same location twice records it once.
        this.openingLocations.computeIfAbsent(player.getUniqueId(), uuid -> new HashSet<>()).add(location);
    }

    /**
     * End of a player's opening at a location: the player's state there is dropped
     */
    public void deselect(final Player player, final Location location) {
        if (location == null) return;
        // Clears the location from both the opening and the opened sets. The player's set stays,
        // even when empty.
        if (this.openingLocations.containsKey(player.getUniqueId())) this.openingLocations.get(player.getUniqueId()).remove(location);
        if (this.openedLocations.containsKey(player.getUniqueId())) this.openedLocations.get(player.getUniqueId()).remove(location);
    }

    /** Start of an opening at the location: the players in range no longer see the crate block; returns them. */
    public List<Player> hideCrate(final Player player, final Location location) {
        final List<Player> viewers = new ArrayList<>();
        // Takes the players of the location's world that Utils.isInRange accepts.
        location.getWorld().getPlayers().stream().filter(viewer -> Utils.isInRange(viewer, location)).forEach(viewers::add);
        // Sends a fake air block to those players only. The world's block is left unchanged.
        viewers.forEach(viewer -> viewer.sendBlockChange(location, Material.AIR, (byte) 0));
        // Both counters rise here and drop only in showCrate, which must get the same player for
        // the per-player count to balance.
        MonthlyCrate.activeCrates++;
        MonthlyCrate.pendingCounts.merge(player.getUniqueId(), 1, Integer::sum);
        return viewers;
    }

    /** Its end: the block is back for those players and the opening ends ({@link #handleOpen}). */
    public void showCrate(final Player player, final Location location, final List<Player> viewers) {
        // Sends each hidden viewer the block's real data again.
        viewers.forEach(viewer -> viewer.sendBlockChange(location, location.getBlock().getBlockData()));
        MonthlyCrate.activeCrates--;
        MonthlyCrate.pendingCounts.merge(player.getUniqueId(), -1, Integer::sum);
        // The opening is finished through handleOpen, after the counters drop.
        this.handleOpen(player, location);
    }

    /**
     * End of an animation: the player's selection ends and, without reroll, the player's crate is cleared
     */
    public void handleOpen(final Player player, final Location location) {
        final PlayerData data = PlayerData.getOrCreate(this.plugin, player.getUniqueId());
        // The selection is ended with false for this location.
        data.updateSelection(false, location);
        // With reroll enabled, the player's crate is kept so the opening can run again.
        if (!this.rerollEnabled) data.clearCrate();
    }

    /**
     * Drops both of the player's location sets entirely, unlike deselect.
     */
    public void removePlayer(final UUID uuid) {
        this.openingLocations.remove(uuid);
        this.openedLocations.remove(uuid);
    }

    /**
     * @return bonus and permission rewards
     */
    public List<Reward> getExtraRewards() {
        // A new list on each call, holding the rewards of all bonus groups and then all permission
        // groups.
        final List<Reward> extra = new ArrayList<>();
        this.bonusRewardMap.values().forEach(extra::addAll);
        this.permissionRewardMap.values().forEach(extra::addAll);
        return extra;
    }

    public boolean hasBonusRewards() {
        return !this.bonusRewardMap.isEmpty();
    }

    public String getName() {
        return this.name;
    }

    public MonthlyCrate getMonthlyCrate() {
        return this.plugin;
    }

    public SimpleConfig getConfig() {
        return this.config;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    /**
     * @return the animation the crate opens with
     */
    public String getType() {
        return this.type;
    }

    public void setAnimation(final String animation) {
        this.type = animation;
    }

    public void setSize(final int size) {
        this.size = size;
    }

    public String getMode() {
        return this.mode;
    }

    public SaveableItemBuilder getItem() {
        return this.item;
    }

    public void setCrateItem(final ItemBuilder item) {
        // The passed builder is built and then wrapped anew, so later changes to it do not reach
        // the crate.
        this.item = new SaveableItemBuilder(item.build());
    }

    public SaveableItemBuilder getKeyItem() {
        return this.keyItem;
    }

    public boolean isKeyRequired() {
        return this.keyRequired;
    }

    public int getKeyCost() {
        return this.keyCost;
    }

    public boolean getKeyName() {
        return this.keyName;
    }

    public boolean getKeyLore() {
        return this.keyLore;
    }

    public boolean getKeyMaterial() {
        return this.keyMaterial;
    }

    public boolean getKeyFlags() {
        return this.keyData;
    }

    public boolean isRequireSneak() {
        return this.requireSneak;
    }

    public boolean allowsSneakOpen() {
        return this.sneakOpen;
    }

    public int getRequiredSlots() {
        return this.requiredSlots;
    }

    public int getRequiredSlotsForType() {
        return this.requiredSlotsForType;
    }

    public int getRewardAmount() {
        return this.rewardAmount;
    }

    public boolean isMultiRewardEnabled() {
        return this.multiRewardEnabled;
    }

    public boolean isRerollEnabled() {
        return this.rerollEnabled;
    }

    public List<String> getPermissions() {
        return this.permissions;
    }

    public List<String> getRequirements() {
        return this.requirements;
    }

    public List<String> getMessages() {
        return this.messages;
    }

    public List<String> getCommands() {
        return this.commands;
    }

    public List<String> getRewardNames() {
        return this.rewardNames;
    }

    public List<String> getAltNameList() {
        return this.altNameList;
    }

    public boolean isPreviewEnabled() {
        return this.previewEnabled;
    }

    public String getPreviewTitle() {
        return this.previewTitle;
    }

    public int getPreviewSize() {
        return this.previewSize;
    }

    /**
     * Opens the crate's preview for the player: its reward displayer when that is enabled, else all its rewards
     */
    public void openPreview(final Player player) {
        if (this.rewardDisplayer.isEnabled()) {
            // The displayer is refreshed before it is shown.
            this.rewardDisplayer.refresh();
            this.rewardDisplayer.show(player);
            return;
        }
        // Without an enabled displayer, RewardPreview opens with both of its middle arguments
        // null.
        new RewardPreview(player, null, null, this);
    }

    public RewardDisplayer getRewardDisplayer() {
        return this.rewardDisplayer;
    }

    public void setRewardDisplayer(final RewardDisplayer rewardDisplayer) {
        this.rewardDisplayer = rewardDisplayer;
    }

    public int getAnimationSpeed() {
        return this.animationSpeed;
    }

    public void setAnimationSpeed(final int animationSpeed) {
        this.animationSpeed = animationSpeed;
    }

    public int getAnimationCycles() {
        return this.animationCycles;
    }

    public void setAnimationCycles(final int animationCycles) {
        this.animationCycles = animationCycles;
    }

    public void setAnimationLoop(final boolean animationLoop) {
        this.animationLoop = animationLoop;
    }

    public int getAnimationSize() {
        return this.animationSize;
    }

    public void setAnimationSize(final int animationSize) {
        this.animationSize = animationSize;
    }

    public void setAnimationMaterial(final Material animationMaterial) {
        this.animationMaterial = animationMaterial;
    }

    public void setAnimationOption(final String animationOption) {
        this.animationOption = animationOption;
    }

    public void setAnimationFlag(final boolean animationFlag) {
        this.animationFlag = animationFlag;
    }

    public String getHologramMode() {
        return this.hologramMode;
    }

    public int getRadius() {
        return this.radius;
    }

    public double getHeightOffset() {
        return this.heightOffset;
    }

    public List<PacketHologram> getHolograms(final UUID uuid, final Location location) {
        final Map<Location, List<PacketHologram>> map = this.holograms.get(uuid);
        // A missing entry gives a new list that is not stored, so adding to it does not change the
        // crate's holograms.
        if (map == null || !map.containsKey(location)) return new ArrayList<>();
        return map.get(location);
    }

    public void removeHolograms(final UUID uuid, final Location location) {
        final Map<Location, List<PacketHologram>> map = this.holograms.get(uuid);
        if (map != null) map.remove(location);
    }

    public INMSHandler getPacketSender() {
        // The one handler held by NameTagAPI, the same for every crate.
        return NameTagAPI.getNmsHandler();
    }

    public HologramHandler getHologramHandler() {
        return this.hologramHandler;
    }

    public HologramData getHologramData() {
        return this.hologramData;
    }

    public Map<String, ItemsAdderEntity> getItemsAdderEntities() {
        return this.itemsAdderEntities;
    }

    public List<Reward> getRewards() {
        // The live list: changes made through it alter the draws and are written by save.
        return this.rewards;
    }

    public List<Reward> getRewardList() {
        return this.rewardList;
    }

    public HashMap<List<String>, List<Reward>> getBonusRewardMap() {
        return this.bonusRewardMap;
    }

    public HashMap<List<String>, List<Reward>> getPermissionRewardMap() {
        return this.permissionRewardMap;
    }

    public HashMap<String, List<List<String>>> getRewardActions() {
        return this.rewardActions;
    }

    public Map<String, GiveOutRewards> getPendingRewards() {
        return this.pendingRewards;
    }

    public List<Location> getLocations() {
        return this.locations;
    }

    public List<Location> getNpcLocations() {
        return this.npcLocations;
    }

    /**
     * Shows the crate at the location as its NPC or mob, if it is shown so
     */
    public void spawnPlaceholder(final Location location) {
        if (this.placeholder == null) return;
        this.placeholder.spawn(location);
        // A location is listed once, however often the placeholder spawns there.
        if (!this.npcLocations.contains(location)) this.npcLocations.add(location);
    }

    public List<Location> getEffectLocations() {
        return this.effectLocations;
    }

    /**
     * @return per player, the locations where an opening is in progress
     */
    public HashMap<UUID, Set<Location>> getOpeningLocations() {
        // The live map that select and deselect update, keyed by player UUID.
        return this.openingLocations;
    }

    /**
     * @return per player, the locations where an opening has finished
     */
    public HashMap<UUID, Set<Location>> getOpenedLocations() {
        return this.openedLocations;
    }
}
