/*
 * Holds one player's crate session: crate counts loaded from the player file, the selected crate,
 * menus, rewards, a cooldown and several flags. Instances are kept one per UUID in a static map.
 * The constructor registers itself there, so any construction replaces an earlier entry for the
 * same UUID. getOrCreate reads or fills that map, scheduleRemoval drops an entry later on the main
 * server thread, and clearAll empties it. A static guard flag, false after class loading, switches
 * several methods between their normal path and alternate branches.
 */
package me.PM2.AdvancedCrates.playerHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.DisplayPage;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerData {
    /**
     * Plain HashMap shared by every instance, with no locking; the removal task from
     * scheduleRemoval runs on the main server thread through the Bukkit scheduler.
     */
    private static final Map<UUID, PlayerData> dataByUuid = new HashMap();
    private final MonthlyCrate plugin;
    private final Player player;
    /**
     * Maps crate name to count; the constructor fills one entry per name in
     * MonthlyCrate.crateNames.
     */
    private HashMap<String, Integer> counts;
    private boolean selected;
    private Crate currentCrate;
    private boolean previewed;
    private boolean claimed;
    private List<Reward> rewards;
    private boolean rewarded;
    private DisplayPage displayPage;
    private final UUID uuid;
    private final String uuidString;
    private boolean ready;
    /**
     * Read through isGuarded and isUnguarded; the static initializer sets it false, and
     * PlayerDataManager.getPlayerData can flip it after a lookup.
     */
    private static boolean guard;

    static {
        setGuard(false);
    }

    /**
     * When unguarded and the UUID has no entry, the constructor builds and registers a new
     * instance. Otherwise the mapped entry is returned, which is null when guarded and the UUID
     * was never registered.
     */
    public static PlayerData getOrCreate(MonthlyCrate plugin, UUID uuid) {
        boolean unguarded = isUnguarded();
        try {
            if (unguarded && !getInstances().containsKey(uuid)) {
                return new PlayerData(plugin, uuid);
            }
        } catch (RuntimeException exception) {
            throw rethrow(exception);
        }
        return getInstances().get(uuid);
    }

    /**
     * Removes this UUID's entry after delayTicks server ticks; at 20 ticks per second, 100 gives
     * about five seconds. Code still holding this object can keep using it.
     */
    public void scheduleRemoval(int delayTicks) {
        Bukkit.getScheduler()
                .scheduleSyncDelayedTask(getPlugin(), () -> getInstances()
                        .remove(uuid), delayTicks);
    }

    public boolean isOpening() {
        return false;
    }

    public boolean hasCrate() {
        try {
            return currentCrate != null;
        } catch (RuntimeException exception) {
            throw rethrow(exception);
        }
    }

    public static void clearAll() {
        dataByUuid.clear();
    }


    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    private boolean busy = false;
    private boolean pending = false;
    private final boolean saved = false;

    public void setCurrentCrate(Crate crate) {
        this.currentCrate = crate;
    }

    /**
     * Also resets pending, so clearing the crate leaves no pending state behind.
     */
    public void clearCrate() {
        this.currentCrate = null;
        this.pending = false;
    }


    public Crate getCurrentCrate() {
        return currentCrate;
    }

    /**
     * Returns the live static map, so changes made through it affect every later lookup.
     */
    public static Map<UUID, PlayerData> getInstances() {
        return dataByUuid;
    }

    public Player getPlayer() {
        return player;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getUuidString() {
        return uuidString;
    }

    public MonthlyCrate getPlugin() {
        return plugin;
    }

    private static RuntimeException rethrow(RuntimeException runtimeException) {
        return runtimeException;
    }

    /**
     * uuid must be non-null because toString is called on it. Bukkit.getPlayer returns null for a
     * player who is not online, so player can be null, which updateSelection checks for.
     */
    public PlayerData(MonthlyCrate plugin, UUID uuid) {
        boolean guarded = isGuarded();
        this.counts = new HashMap();
        this.selected = false;
        this.currentCrate = null;
        this.previewed = false;
        this.claimed = false;
        this.rewards = new ArrayList();
        this.rewarded = false;
        this.ready = false;
        this.plugin = plugin;
        this.uuid = uuid;
        this.uuidString = uuid.toString();
        this.player = Bukkit.getPlayer(uuid);
        MonthlyCrate.crateNames.forEach((name) -> {
            // The path is the UUID string, a dot and the crate name, so a crate named gold is read
            // from "<uuid>.gold".
            this.counts.put(name, plugin.getPlayerFile().getInt(this.uuidString + "." + name));
        });
        // Registering here means even a direct constructor call replaces any earlier map entry for
        // this UUID.
        getInstances().put(uuid, this);
        if (!guarded) {
            return;
        }
        MonthlyCrate.setFlag(MonthlyCrate.getFlag());
    }

    private long cooldown;
    private Menu menu;
    private Menu previousMenu;
    private int slot;
    private Location location;

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean reward) {
        this.rewarded = reward;
    }


    public long getCooldown() {
        return cooldown;
    }

    public void setCooldown(long cooldown) {
        this.cooldown = cooldown;
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * Unguarded, menu becomes the current menu and the method returns on null; a non-null menu is
     * also written to previousMenu, so both fields then hold the same menu. Guarded, only
     * previousMenu is written, including with null.
     */
    public void setMenu(Menu menu) {
        boolean guarded = isGuarded();
        try {
            if (!guarded) {
                this.menu = menu;
                if (menu == null) {
                    return;
                }
            }
            this.previousMenu = menu;
        } catch (RuntimeException exception) {
            throw rethrow(exception);
        }
    }

    public boolean hasMenu() {
        try {
            return menu != null;
        } catch (RuntimeException exception) {
            throw rethrow(exception);
        }
    }

    public Menu getPreviousMenu() {
        return previousMenu;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public DisplayPage getDisplayPage() {
        return displayPage;
    }

    public void setDisplayPage(DisplayPage displayPage) {
        this.displayPage = displayPage;
    }


    public void putCount(String name, int count) {
        counts.put(name, count);
    }


    private long timestamp = 0;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isPreviewed() {
        return previewed;
    }

    public void setPreviewed(boolean previewed) {
        this.previewed = previewed;
    }

    /**
     * Returns the live map, so edits through it show up in getCount and hasAnyCount.
     */
    public HashMap<String, Integer> getCounts() {
        return counts;
    }

    public void setCounts(HashMap<String, Integer> counts) {
        this.counts = counts;
    }

    /**
     * Unguarded, returns the stored count, or 0 for an unknown name, which avoids unboxing a
     * missing value. Guarded, returns only 1 or 0 for whether the name is present.
     */
    public int getCount(String name) {
        int n;
        boolean unguarded = isUnguarded();
        try {
            n = counts.containsKey(name) ? 1 : 0;
            if (!unguarded) {
                return n;
            }
            if (n == 0) return 0;
        } catch (RuntimeException exception) {
            throw rethrow(exception);
        }
        return counts.get(name);
    }

    /**
     * Unguarded, true when any count is positive, so {a=0, b=2} gives true. Guarded, it tests for
     * odd values instead. An empty map gives false either way.
     */
    public boolean hasAnyCount() {

        return counts.values()
                .stream()
                .anyMatch(integer -> isUnguarded() ? integer > 0 : (integer & 1) != 0);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Unguarded, stores the selected flag, then returns if location or player is null. Otherwise
     * it calls select or deselect on the current crate with the player and location, and does
     * nothing when no crate is set.
     */
    public void updateSelection(boolean selected, Location location) {
        boolean unguarded = isUnguarded();
        try {
            if (unguarded) {
                this.selected = selected;
                if (location == null) return;
            }
            if (this.player == null) {
                return;
            }
        } catch (RuntimeException exception) {
            throw rethrow(exception);
        }
        // When guarded, the two branches keep handing over to each other.
        boolean deselect = !selected;
        Crate crate = null;
        if (!deselect) {
            crate = this.getCurrentCrate();
        }
        while (true) {
            // The deselect path reads the crate here because the earlier lookup only ran for
            // selection.
            if (deselect) {
                crate = this.getCurrentCrate();
                if (!unguarded) {
                    deselect = false;
                    continue;
                }
                if (crate == null) {
                    return;
                }
                crate = this.getCurrentCrate();
                crate.deselect(this.player, location);
            } else {
                if (crate == null) {
                    return;
                }
                crate.select(this.player, location);
                if (!unguarded) {
                    deselect = true;
                    continue;
                }
            }
            return;
        }
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public static void setGuard(boolean guarded) {
        guard = guarded;
    }

    public static boolean isGuarded() {
        return guard;
    }

    public static boolean isUnguarded() {
        return !isGuarded();
    }



}
