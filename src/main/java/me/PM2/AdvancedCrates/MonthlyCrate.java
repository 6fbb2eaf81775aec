package me.PM2.AdvancedCrates;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.PM2.AdvancedCrates.animations.airStrike.AirStrikeAnimation;
import me.PM2.AdvancedCrates.animations.breakout.BreakoutAnimation;
import me.PM2.AdvancedCrates.animations.contraband.ContrabandAnimation;
import me.PM2.AdvancedCrates.animations.cosmic.PreCosmicAnimation;
import me.PM2.AdvancedCrates.animations.display.DisplayAnimation;
import me.PM2.AdvancedCrates.animations.knight.KnightCrate;
import me.PM2.AdvancedCrates.animations.meteorShower.MeteorShowerAnimation;
import me.PM2.AdvancedCrates.animations.minion.MinionAnimation;
import me.PM2.AdvancedCrates.animations.noAnimation.NoAnimation;
import me.PM2.AdvancedCrates.animations.pyramid.PyramidAnimation;
import me.PM2.AdvancedCrates.animations.quick.QuickCrate;
import me.PM2.AdvancedCrates.animations.reveal.RevealAnimation;
import me.PM2.AdvancedCrates.animations.round.Round2Animation;
import me.PM2.AdvancedCrates.animations.round.RoundAnimation;
import me.PM2.AdvancedCrates.animations.split.SplitAnimation;
import me.PM2.AdvancedCrates.animations.yinyang.YinYangAnimation;
import me.PM2.AdvancedCrates.commands.ConstructTabComplete;
import me.PM2.AdvancedCrates.commands.MCrateCommand;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.cratesHandler.CrateHandler;
import me.PM2.AdvancedCrates.cratesHandler.Pouch;
import me.PM2.AdvancedCrates.cratesHandler.PouchHandler;
import me.PM2.AdvancedCrates.files.FileDataLoader;
import me.PM2.AdvancedCrates.files.FileHandler;
import me.PM2.AdvancedCrates.listeners.ChatListener;
import me.PM2.AdvancedCrates.listeners.CrateHitListener;
import me.PM2.AdvancedCrates.listeners.CrateOpenListener;
import me.PM2.AdvancedCrates.listeners.InventoryActionListener;
import me.PM2.AdvancedCrates.listeners.MonthlyCrateHitListener;
import me.PM2.AdvancedCrates.listeners.NPCEventListener;
import me.PM2.AdvancedCrates.locationHandler.LocationConfigInfo;
import me.PM2.AdvancedCrates.locationHandler.LocationHandler;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.NPCUtils;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.HologramPackets.Main.AbstractPlugin;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.bukkit.util.Vector;

public class MonthlyCrate extends AbstractPlugin {
    private static MonthlyCrate instance;

    private static CrateHandler crateHandler;
    private static LocationHandler locationHandler;
    private static PouchHandler pouchHandler;
    /** The crate-locations file: a string list of placed crates. */
    public static SimpleConfig fileHandler;
    /** Virtual key counts: {@code <player uuid>.<crate name>: count}. */
    private SimpleConfig playerFile;

    /** Every value of config.yml, typed as read (Boolean, Integer, Double, String). */
    public static final HashMap<String, Object> settings = new HashMap<>();
    public static final Map<String, Integer> intSettings = new HashMap<>();
    public static final Map<String, List<String>> listSettings = new HashMap<>();
    public static boolean debug;
    public static int viewDistance = 8;
    private static boolean lightningSilent;
    public static boolean placeholderApiEnabled;
    private final Map<String, String> messageSettings = new HashMap<>();
    private final Map<String, List<String>> messageLists = new HashMap<>();

    /** Notes on rewards configured with a maximum amount below the minimum. */
    public static final List<String> errorMessages = Collections.synchronizedList(new ArrayList<>());

    public static final Set<Location> openedBlocks = new HashSet<>();
    public static final Set<Location> lockedLocations = new HashSet<>();
    public static final Set<Location> activeLocations = new HashSet<>();
    public static final Collection<LivingEntity> hologramEntities = Collections.synchronizedList(new ArrayList<>());
    public static final Collection<Object> trackedEntities = Collections.synchronizedList(new ArrayList<>());
    public static final Map<UUID, Integer> pendingCounts = new ConcurrentHashMap<>();
    public static final Map<UUID, Integer> cooldowns = new HashMap<>();
    public static final Map<UUID, Integer> remainingOpens = new HashMap<>();
    public static final Map<UUID, Integer> remainingOpenings = new HashMap<>();
    public static int activeCrates;
    public static int activeReveals;
    public static int runningAnimations;
    public static int openingCount;
    /** Names of the loaded crates. */
    public static final List<String> crateNames = new ArrayList<>();
    public static Team team;
    /** The helpers of the running animations; a helper adds itself when it is made. */
    public static final Set<RepeatingTaskHelper> repeatingTaskHelpers = ConcurrentHashMap.newKeySet();
    /** Ticked once for each round2 crate that /mcrate open spawns (MCrateCommand.ManagerTickTask). */
    public static final RepeatingTaskHelper manager = new RepeatingTaskHelper();

    static {
        // not a running animation
        repeatingTaskHelpers.remove(manager);
    }

    private static final Set<ArmorStand> stands = Collections.newSetFromMap(new WeakHashMap<>());

    public MonthlyCrate() {
        instance = this;
    }

    public static MonthlyCrate getInstance() {
        return instance;
    }

    public static MonthlyCrate getPlugin() {
        return instance;
    }

    @Override
    protected void onPluginEnable() {
        this.loadFiles();
        NameTagAPI.loadNmsHandler(this);
        this.registerListeners(NameTagAPI.listeners);
        this.registerListener(new CrateOpenListener(this));
        this.registerListener(new CrateHitListener(this));
        this.registerListener(new ChatListener(this));
        this.registerListener(new InventoryActionListener(this));
        this.registerListener(new MonthlyCrateHitListener(this));
        this.loadCitizens();
        this.getCommand("mcrate").setExecutor(new MCrateCommand(this));
        this.getCommand("mcrate").setTabCompleter(new ConstructTabComplete());
        new TeamSetupTask(this).runTask(this);
        this.getLogger().info("Enabled with " + crateHandler.getCrates().size() + " crates and " + locationHandler.getLocations().size() + " crate locations.");
    }

    @Override
    protected void onPluginDisable() {
        Bukkit.getScheduler().cancelTasks(this);
        repeatingTaskHelpers.clear();
        new ArrayList<>(stands).forEach(ArmorStand::remove);
        this.saveData();
    }

    /** Reads the settings, messages, crates, crate locations and virtual keys again; the virtual keys in memory are saved first. */
    @Override
    public void onPluginReload() {
        this.savePlayerData();
        cleanup();
        this.loadFiles();
        this.spawnPlaceholders();
        new TeamSetupTask(this).runTask(this);
    }

    private void loadFiles() {
        resetState();
        this.loadSettings();
        this.loadMessages();
        this.loadCrates();
        this.loadPouches();
        this.loadLocations();
        this.loadPlayerData();
    }

    private static void resetState() {
        crateHandler = new CrateHandler();
        locationHandler = new LocationHandler();
        pouchHandler = new PouchHandler();
        PlayerData.clearAll();
        settings.clear();
        intSettings.clear();
        listSettings.clear();
        errorMessages.clear();
        openedBlocks.clear();
        lockedLocations.clear();
        activeLocations.clear();
        hologramEntities.clear();
        trackedEntities.clear();
        pendingCounts.clear();
        cooldowns.clear();
        remainingOpens.clear();
        remainingOpenings.clear();
        activeCrates = 0;
        activeReveals = 0;
        runningAnimations = 0;
        openingCount = 0;
        crateNames.clear();
        team = null;
        stands.clear();
    }

    private void loadSettings() {
        final FileHandler configFile = new FileHandler(this, "config.yml", "", true, true, true);
        configFile.create();
        final FileConfiguration config = configFile.getConfig();
        for (final String key : config.getKeys(true)) {
            final Object value = config.get(key);
            if (value instanceof List) {
                listSettings.put(key, config.getStringList(key));
            } else if (!(value instanceof ConfigurationSection)) {
                settings.put(key, value);
                if (value instanceof Integer) {
                    intSettings.put(key, (Integer) value);
                }
            }
        }
        final FileDataLoader loader = new FileDataLoader(configFile);
        debug = loader.getBoolean("debug", false);
        viewDistance = loader.getInt("view-distance", 8);
        lightningSilent = loader.getBoolean("lightning-silent", false);
    }

    private void loadMessages() {
        final FileHandler messagesFile = new FileHandler(this, "messages.yml", "", true, true, true);
        messagesFile.create();
        final FileConfiguration config = messagesFile.getConfig();
        this.messageSettings.clear();
        this.messageLists.clear();
        for (final String key : config.getKeys(true)) {
            if (config.isList(key)) {
                this.messageLists.put(key, config.getStringList(key));
            } else if (config.isString(key)) {
                this.messageSettings.put(key, config.getString(key));
            }
        }
    }

    private void loadCrates() {
        final File folder = new File(this.getDataFolder(), "crates");
        folder.mkdirs();
        final File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (final File file : files) {
            final String fileName = file.getName();
            final SimpleConfig config = new SimpleConfig("crates/" + fileName, false, false);
            this.addCrate(new Crate(fileName.substring(0, fileName.length() - 4), config, this, false));
        }
    }

    // pouches.yml: one section per pouch
    private void loadPouches() {
        final SimpleConfig config = new SimpleConfig("pouches.yml", false, false);
        config.getKeys(false).forEach(id -> pouchHandler.addPouch(new Pouch(id, config)));
    }

    private void loadLocations() {
        fileHandler = new SimpleConfig("locations.yml", false, false);
        for (final String entry : fileHandler.getStringList("locations")) {
            locationHandler.addLocation(new LocationConfigInfo(entry));
        }
    }

    // With Citizens: crate NPCs get their trait, NPC clicks are handled and crates shown as NPCs or mobs stand at their locations
    private void loadCitizens() {
        if (!NPCUtils.isCitizensPresent()) return;
        NPCUtils.registerTrait();
        this.registerListener(new NPCEventListener(this));
        this.spawnPlaceholders();
    }

    private void spawnPlaceholders() {
        for (final LocationConfigInfo info : locationHandler.getLocations()) {
            final Crate crate = crateHandler.findCrateByName(info.getLabel());
            if (crate != null) crate.spawnPlaceholder(info.getLocation());
        }
    }

    // a PlayerData takes its counts from this file when it is created
    private void loadPlayerData() {
        this.playerFile = new SimpleConfig("playerdata.yml", false, false);
    }

    public SimpleConfig getPlayerFile() {
        return this.playerFile;
    }

    private void savePlayerData() {
        for (final PlayerData data : PlayerData.getInstances().values()) {
            data.getCounts().forEach((crateName, count) -> this.playerFile.set(data.getUuidString() + "." + crateName, count));
        }
        this.playerFile.save();
    }

    /**
     * Opens a crate for the player at the location: at once when the player sneaks at a crate that allows it,
     * otherwise with the animation the crate's {@code animation} value names; the lightning at the crate follows a tick later. The
     * location is kept as the player's crate location (the reroll menu restores the crate there)
     */
    public static void startOpening(final Location location, final Player player, final String crateName, final boolean checkRequirement) {
        final Crate crate = crateHandler.findCrateByName(crateName);
        if (crate == null) return;
        PlayerData.getOrCreate(instance, player.getUniqueId()).setLocation(location);
        new LightningTask(location).runTask(instance);
        if (player.isSneaking() && crate.allowsSneakOpen()) {
            new NoAnimation(crate, player);
            return;
        }
        switch (crate.getType()) {
            // one case per animation value (README); any other value opens at once
            case "knight":
                new KnightCrate(crate, player, location);
                break;
            case "split":
                new SplitAnimation(crate, player, location);
                break;
            case "minion":
                new MinionAnimation(crate, player, location);
                break;
            case "air-strike":
                new AirStrikeAnimation(crate, player, location);
                break;
            case "pyramid":
                new PyramidAnimation(crate, player, location);
                break;
            case "quick":
                new QuickCrate(crate, player, location);
                break;
            case "cosmic":
                new PreCosmicAnimation(crate, player, location);
                break;
            case "contraband":
                new ContrabandAnimation(crate, player, location);
                break;
            case "display":
                new DisplayAnimation(crate, player, location);
                break;
            case "yin-yang":
                new YinYangAnimation(crate, player, location);
                break;
            case "meteor-shower":
                new MeteorShowerAnimation(crate, player, location);
                break;
            case "breakout":
                new BreakoutAnimation(crate, player, location);
                break;
            case "reveal":
                new RevealAnimation(crate, player, location);
                break;
            case "round":
                new RoundAnimation(crate, player, location);
                break;
            case "round2": {
                final RepeatingTaskHelper helper = new RepeatingTaskHelper();
                helper.setTaskId(Bukkit.getScheduler().scheduleAsyncRepeatingTask(instance, new Round2Animation(helper, location.clone().add(-0.2, crate.getHeightOffset(), 0.7), crate, crateName, player, new HashSet<>(List.of(location.getChunk())), location, false), 0L, 2L));
                repeatingTaskHelpers.add(helper);
                break;
            }
            default:
                new NoAnimation(crate, player);
        }
    }

    public Set<RepeatingTaskHelper> getRepeatingTasks() {
        return repeatingTaskHelpers;
    }

    public static CrateHandler getCrateManager() {
        return crateHandler;
    }

    public static LocationHandler getLocationHandler() {
        return locationHandler;
    }

    /** The ids of the pouches. */
    public static List<String> getPouchNames() {
        final List<String> names = new ArrayList<>();
        pouchHandler.getPouches().forEach(pouch -> names.add(pouch.getId()));
        return names;
    }

    public static Pouch findPouch(final String id) {
        return pouchHandler.findPouchByName(id);
    }

    /** A name-tag stand per line shown at a pouch, the first at the location and each next one 0.25 lower. */
    public static List<ArmorStands> spawnStands(final Location location, final Pouch pouch, final Player player, final List<String> lines) {
        final List<ArmorStands> spawned = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            final String line = ChatColor.translateAlternateColorCodes('&', lines.get(i));
            spawned.add(new ArmorStands(new ArmorStandBuilder(location.clone().add(0.0, -0.25 * i, 0.0)).hide().disableGravity().setCustomName(true, line).build()));
        }
        return spawned;
    }

    public static boolean crateExists(final String name) {
        return crateHandler.findCrateByName(name) != null;
    }

    public Collection<Crate> getCrates() {
        return crateHandler.getCrates();
    }

    public Crate getCrate(final String name) {
        return crateHandler.findCrateByName(name);
    }

    public void addCrate(final Crate crate) {
        crateHandler.addCrate(crate);
        crateNames.add(crate.getName());
    }

    public void saveCrates() {
        crateHandler.getCrates().forEach(Crate::save);
    }

    /** Writes the crates, the crate locations, the virtual keys of the players, the settings and the messages to their files. */
    public void saveData() {
        this.saveCrates();
        fileHandler.save();
        this.savePlayerData();
        this.saveSettings();
    }

    // the settings and messages as the editor menus changed them
    private void saveSettings() {
        final SimpleConfig config = new SimpleConfig("config.yml", false, false);
        settings.forEach(config::set);
        listSettings.forEach(config::set);
        config.save();
        final SimpleConfig messages = new SimpleConfig("messages.yml", false, false);
        this.messageSettings.forEach(messages::set);
        this.messageLists.forEach(messages::set);
        messages.save();
    }

    public Map<String, String> getMessages() {
        return this.messageSettings;
    }

    public Map<String, List<String>> getLists() {
        return this.messageLists;
    }

    public static void registerStand(final ArmorStand stand) {
        stands.add(stand);
    }

    /** Removes the armour stands and hologram entities still tracked; returns how many were there. */
    public static int cleanup() {
        final List<LivingEntity> entities = new ArrayList<>(stands);
        entities.addAll(hologramEntities);
        entities.removeIf(entity -> !entity.isValid());
        entities.forEach(LivingEntity::remove);
        stands.clear();
        hologramEntities.clear();
        return entities.size();
    }

    /** {@code count} evenly spaced locations from {@code from} to {@code to}, both included. */
    public static List<Location> getLocationsBetween(final Location from, final Location to, final int count) {
        final List<Location> locations = new ArrayList<>();
        final Vector step = to.toVector().subtract(from.toVector()).multiply(1.0 / Math.max(1, count - 1));
        for (int i = 0; i < count; i++) {
            locations.add(from.clone().add(step.clone().multiply(i)));
        }
        return locations;
    }

    public static boolean isLightningSilent() {
        return lightningSilent;
    }

    // Opaque flags of the obfuscated callers: constants that keep each call site on its real path; setters store nothing
    public static boolean isEnabledFlag() {
        return false;
    }

    public static boolean isActive() {
        return false;
    }

    public static boolean getFlag() {
        return true;
    }

    public static void setFlag(final boolean flag) {
    }

    public static boolean checkFlag() {
        return false;
    }

    public static boolean isFlagSet() {
        return true;
    }

    public static boolean getState() {
        return false;
    }

    public static void setState(final boolean state) {
    }

    public static boolean getStatus() {
        return false;
    }

    public static boolean checkGuard() {
        return true;
    }

    public static boolean getGuardFlag() {
        return false;
    }

    public static void setGuardFlag(final boolean flag) {
    }

    public static boolean isRestricted() {
        return false;
    }

    public static boolean isLocked() {
        return true;
    }

    public static boolean isFlagged() {
        return false;
    }

    public static boolean isCheckPassed() {
        return true;
    }

    public static boolean getCheckState() {
        return false;
    }

    public static void setCheckState(final boolean state) {
    }

    public static boolean isCacheValid() {
        return true;
    }

    public static boolean getCacheFlag() {
        return false;
    }

    public static void setCacheFlag(final boolean flag) {
    }

    public static boolean hasState() {
        return true;
    }

    public static boolean checkState() {
        return false;
    }

    public static boolean getStateFlag() {
        return false;
    }

    public static void setStateFlag(final boolean flag) {
    }

    public static boolean shouldResetStrings() {
        return false;
    }

    public static boolean isCounterEnabled() {
        return false;
    }

    public static boolean isDebug() {
        return false;
    }

    public static void setDebug(final boolean flag) {
    }

    static class TeamSetupTask extends BukkitRunnable
    {
        final MonthlyCrate plugin;
        private static final String[] strings;

        static {
            String[] decoded = new String[5];
            int index = 0;
            String packed = "";
            int length = packed.length();
            char chunkLength = '\u0014';
            int pos = -1;
            // Both packed tables hold length-prefixed chunks
            if (length == 0) java.util.Arrays.fill(decoded, ""); else while (true) {
                pos++;
                decoded[index++] = decrypt(80, toChars(packed.substring(pos, pos + chunkLength)));
                if ((pos += chunkLength) >= length) {
                    break;
                }
                chunkLength = packed.charAt(pos);
            }
            packed = "";
            length = packed.length();
            chunkLength = '7';
            pos = -1;
            if (length == 0) java.util.Arrays.fill(decoded, index, decoded.length, ""); else while (true) {
                pos++;
                decoded[index++] = decrypt(12, toChars(packed.substring(pos, pos + chunkLength)));
                if ((pos += chunkLength) >= length) {
                    break;
                }
                chunkLength = packed.charAt(pos);
            }
            strings = decoded;
        }

        TeamSetupTask(final MonthlyCrate plugin) {
            this.plugin = plugin;
        }

        @Override
        public void run() {
            final int[] flags = ArmorStands.getFlags();
            try {
                Scoreboard mainScoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
                if (flags == null) {
                    if (!mainScoreboard.getTeams().stream().anyMatch(team -> team.getName().equalsIgnoreCase(strings[4]))) {
                        if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_13_R1)) {
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), strings[0]);
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), strings[2]);
                        }
                        else {
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), strings[1]);
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), strings[3]);
                        }
                    }
                    mainScoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
                }
                MonthlyCrate.team = mainScoreboard.getTeam(strings[4]);
            }
            catch (RuntimeException e) {
                throw rethrow(e);
            }
        }

        private static RuntimeException rethrow(final RuntimeException e) {
            return e;
        }

        private static char[] toChars(final String s) {
            final char[] chars = s.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x15;
            }
            return chars;
        }

        private static String decrypt(final int key, final char[] value) {
            for (int i = 0; i < value.length; i++) {
                final char c = value[i];
                switch (i % 7) {
                    case 0: {
                        value[i] = (char)(c ^ (key ^ 0xF));
                        break;
                    }
                    case 1: {
                        value[i] = (char)(c ^ (key ^ 0xD));
                        break;
                    }
                    case 2: {
                        value[i] = (char)(c ^ (key ^ 0x41));
                        break;
                    }
                    case 3: {
                        value[i] = (char)(c ^ (key ^ 0x10));
                        break;
                    }
                    case 4: {
                        value[i] = (char)(c ^ (key ^ 0x51));
                        break;
                    }
                    case 5: {
                        value[i] = (char)(c ^ (key ^ 0x2C));
                        break;
                    }
                    default: {
                        value[i] = (char)(c ^ (key ^ 0x15));
                        break;
                    }
                }
            }
            return new String(value).intern();
        }
    }

    static class UnversionedTeamSetupTask extends BukkitRunnable
    {
        final MonthlyCrate plugin;
        private static final String[] strings;

        static {
            String[] decoded = new String[3];
            int index = 0;
            String packed = "";
            int length = packed.length();
            char chunkLength = '\u000b';
            int pos = -1;
            // The packed table holds length-prefixed chunks
            if (length == 0) java.util.Arrays.fill(decoded, ""); else while (true) {
                pos++;
                decoded[index++] = decrypt(16, toChars(packed.substring(pos, pos + chunkLength)));
                if ((pos += chunkLength) >= length) {
                    break;
                }
                chunkLength = packed.charAt(pos);
            }
            strings = decoded;
        }

        UnversionedTeamSetupTask(final MonthlyCrate plugin) {
            this.plugin = plugin;
        }

        @Override
        public void run() {
            final int[] flags = ArmorStands.getFlags();
            try {
                Scoreboard mainScoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
                if (flags == null) {
                    if (!mainScoreboard.getTeams().stream().anyMatch(team -> team.getName().equalsIgnoreCase(strings[0]))) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), strings[1]);
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), strings[2]);
                    }
                    mainScoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
                }
                MonthlyCrate.team = mainScoreboard.getTeam(strings[0]);
            }
            catch (RuntimeException e) {
                throw rethrow(e);
            }
        }

        private static RuntimeException rethrow(final RuntimeException e) {
            return e;
        }

        private static char[] toChars(final String s) {
            final char[] chars = s.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x48;
            }
            return chars;
        }

        private static String decrypt(final int key, final char[] value) {
            for (int i = 0; i < value.length; i++) {
                final char c = value[i];
                switch (i % 7) {
                    case 0: {
                        value[i] = (char)(c ^ (key ^ 45));
                        break;
                    }
                    case 1: {
                        value[i] = (char)(c ^ (key ^ 24));
                        break;
                    }
                    case 2: {
                        value[i] = (char)(c ^ (key ^ 101));
                        break;
                    }
                    case 3: {
                        value[i] = (char)(c ^ (key ^ 64));
                        break;
                    }
                    case 4: {
                        value[i] = (char)(c ^ (key ^ 16));
                        break;
                    }
                    case 5: {
                        value[i] = (char)(c ^ (key ^ 35));
                        break;
                    }
                    default: {
                        value[i] = (char)(c ^ (key ^ 72));
                        break;
                    }
                }
            }
            return new String(value).intern();
        }
    }

    static class LightningTask extends BukkitRunnable
    {
        final Location location;
        private static final String key = decrypt(102, toChars(""));

        LightningTask(final Location location) {
            this.location = location;
        }

        @Override
        public void run() {
            try {
                if ((Boolean) MonthlyCrate.settings.get(key)) {
                    this.location.getWorld().spigot().strikeLightningEffect(this.location, MonthlyCrate.isLightningSilent());
                }
            }
            catch (RuntimeException e) {
                throw rethrow(e);
            }
        }

        private static RuntimeException rethrow(final RuntimeException e) {
            return e;
        }

        private static char[] toChars(final String s) {
            final char[] chars = s.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x67;
            }
            return chars;
        }

        private static String decrypt(final int n, final char[] array) {
            for (int length = array.length, i = 0; i < length; ++i) {
                switch (i % 7) {
                    default: {
                        array[i] = (char)(array[i] ^ (n ^ 0x67));
                        break;
                    }
                    case 0: {
                        array[i] = (char)(array[i] ^ (n ^ 0x5F));
                        break;
                    }
                    case 1: {
                        array[i] = (char)(array[i] ^ (n ^ 0x4B));
                        break;
                    }
                    case 2: {
                        array[i] = (char)(array[i] ^ (n ^ 0x44));
                        break;
                    }
                    case 3: {
                        array[i] = (char)(array[i] ^ (n ^ 0x30));
                        break;
                    }
                    case 4: {
                        array[i] = (char)(array[i] ^ (n ^ 0x19));
                        break;
                    }
                    case 5: {
                        array[i] = (char)(array[i] ^ (n ^ 0x61));
                        break;
                    }
                }
            }
            return new String(array).intern();
        }
    }
}
