/*
 * Builds and tracks client-side preview entities for one crate, showing its rewards one at a time
 * as a floating item with a name tag above each crate location. The constructor copies every
 * reward into a renamed ItemStack list and creates empty viewer lists for each location.
 * spawnHologram must run first for a location and viewer: it creates the shared item entity, its
 * packet lists and that viewer's name-tag entry. The later calls (placeItem, updateHologramName,
 * collectPackets, getEntityHandle) read that state. currentIndex selects the reward shown, and
 * advanceIndex cycles it.
 */
package me.PM2.AdvancedCrates.previeweditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RewardPreviewDroppedItem {

    @Getter
    private INMSHandler nmsHandler;

    /**
     * Per-location packet objects filled by spawnHologram: the metadata list holds the entity
     * view, and the spawn list holds the entity id and watcher.
     */
    @Getter
    private HashMap<Location, List<Object>> metadataPackets = new HashMap<>();
    @Getter
    private HashMap<Location, List<Object>> spawnPackets = new HashMap<>();
    /**
     * Item entity per location, shared by every viewer of that location; each spawnHologram call
     * replaces it.
     */
    @Getter
    private HashMap<Location, Object> entityHandles = new HashMap<>();
    @Getter
    private HashMap<Location, Object> holoIds = new HashMap<>();
    /**
     * Each viewer owns a list of single-entry maps, one per spawned location, each mapping the
     * location to that viewer's name-tag entity.
     */
    private final Map<Player, List<Map<Location, Object>>> playerHolograms = new HashMap<>();
    private final Map<Location, List<Player>> shownTo = new HashMap<>();
    private final Map<Location, List<Player>> pendingViewers = new HashMap<>();
    private final Map<Location, List<Player>> activeViewers = new HashMap<>();
    /**
     * Maps a name-tag entity to its living entity; collectPackets fills it and findEntity reads
     * it.
     */
    private final Map<Object, LivingEntity> entityLookup = new HashMap<>();
    private final Map<Location, ItemStack> placedItems = new HashMap<>();
    private final Set<Location> locations = new HashSet<>();
    private final List<ItemStack> rewardItems = new ArrayList<>();
    private int currentIndex = 0;

    @Setter
    @Getter
    private static String sessionKey = "";
    private static final String sessionMarker = decryptString(0x34, toXorChars(""));
    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= (char) 0x72;
        }
        return chars;
    }

    // XOR-decodes the characters with the base key combined with a rotating seven-entry key
    private static String decryptString(int keyBase, char[] input) {
        for (int index = 0, length = input.length; index < length; index++) {
            input[index] ^= (char) (keyBase ^ (index % 7 == 0 ? 0x71 :
                    index % 7 == 1 ? 0x2B :
                            index % 7 == 2 ? 0x24 :
                                    index % 7 == 3 ? 0x7A :
                                            index % 7 == 4 ? 0x7A :
                                                    index % 7 == 5 ? 0x0A :
                                                            0x72));
        }
        return new String(input).intern();
    }

    /**
     * Clones each reward item so the crate's own stacks are not renamed, then sets the display
     * name to the translated reward name, or to the builder's display name when the reward has no
     * name.
     */
    public RewardPreviewDroppedItem(Crate crate) {
        this.nmsHandler = NameTagAPI.getNmsHandler();
        this.currentIndex = 0;
        locations.addAll(crate.getLocations());
        crate.getRewards().forEach(reward -> {
            ItemStack item = reward.getItemStack().clone();
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(Common.translateText(reward.getName() != null ? reward.getName() : reward.getSaveableBuilder().getDisplayName(false)));
            item.setItemMeta(meta);
            this.rewardItems.add(item);
        });

        locations.forEach(location -> {
            shownTo.put(location, new ArrayList<>());
            pendingViewers.put(location, new ArrayList<>());
            activeViewers.put(location, new ArrayList<>());
        });

        // When MonthlyCrate reports its flag enabled, the shared static session key is set to
        // sessionMarker for all instances.
        if (MonthlyCrate.isEnabledFlag()) {
            RewardPreviewDroppedItem.setSessionKey(sessionMarker);
        }
    }

    /**
     * Ignores locations the crate did not supply and never adds the same viewer twice.
     */
    public void addViewer(Player viewer, Location location) {
        if (!shownTo.containsKey(location)) return;
        if (!shownTo.get(location).contains(viewer)) {
            shownTo.get(location).add(viewer);
        }
    }

    /**
     * Expects a location from the crate; a viewer already in shownTo is skipped, but repeated
     * calls can list the same viewer more than once.
     */
    public void addPendingViewer(Player viewer, Location location) {
        if (shownTo.get(location).contains(viewer))
            return;
        pendingViewers.get(location).add(viewer);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * Wraps to zero past the last reward: with 3 rewards, index 2 gives 2+1 > 2, so it resets to
     * 0. With no rewards, size-1 is -1, so the index stays 0.
     */
    public void advanceIndex() {
        currentIndex = (currentIndex + 1 > rewardItems.size() - 1) ? 0 : currentIndex + 1;
    }

    /**
     * Only acts on locations already set up by spawnHologram, since that is what fills
     * placedItems. It swaps the shared entity's item to the current reward and stores the entity's
     * new watcher in holoIds.
     */
    public void placeItem(Location location) {
        if (!placedItems.containsKey(location)) return;
        placedItems.put(location, rewardItems.get(currentIndex));
        nmsHandler.setItemOnEntity(entityHandles.get(location), rewardItems.get(currentIndex));
        holoIds.put(location, nmsHandler.getEntityWatcher(entityHandles.get(location)));
    }

    /**
     * Finds this viewer's name-tag entry for the location and renames it to the current reward's
     * display name; the viewer must have spawned a hologram here.
     */
    public void updateHologramName(Location location, Player viewer) {
        Map<Location, Object> hologramMap = playerHolograms.get(viewer).stream()
                .filter(map -> map.containsKey(location))
                .findFirst()
                .orElse(null);

        Object hologram = hologramMap.get(location);
        nmsHandler.setEntityName(hologram, rewardItems.get(currentIndex).getItemMeta().getDisplayName());
    }

    /**
     * With per-viewer holograms, it builds a packet from the living entity that collectPackets
     * stored for that name tag. Otherwise it takes the first stored entity within one block
     * (squared distance under 1.0) of the location.
     */
    public Object findEntity(Location location, Player viewer) {
        if (playerHolograms.containsKey(viewer)) {
            Optional<Map<Location, Object>> match = playerHolograms.get(viewer).stream()
                    .filter(map -> map.containsKey(location))
                    .findFirst();

            if (match.isPresent() && match.get().containsKey(location)) {
                return nmsHandler.createLivingEntityPacket(entityLookup.get(match.get().get(location)));
            }

        } else {
            for (LivingEntity entity : entityLookup.values()) {
                if (entity.getLocation().distanceSquared(location) < 1.0) {
                    return nmsHandler.createLivingEntityPacket(entity);
                }
            }
        }
        return null;
    }

    /**
     * Returns two handles, for the living entity behind the name tag and for the name tag itself.
     * It also records that pairing in entityLookup for later findEntity calls.
     */
    public List<Object> collectPackets(Location location, Player viewer) {
        List<Object> packets = new ArrayList<>();
        Map<Location, Object> hologramMap = playerHolograms.get(viewer).stream()
                .filter(map -> map.containsKey(location))
                .findFirst()
                .orElse(null);
        Object hologramEntity = hologramMap.get(location);
        LivingEntity livingHandle = nmsHandler.getLivingEntityOf(hologramEntity);
        packets.add(nmsHandler.createEntityHandle(livingHandle));
        Object entityHandle = nmsHandler.createEntityHandle(hologramEntity);
        packets.add(entityHandle);
        entityLookup.put(hologramEntity, nmsHandler.getLivingEntityOf(hologramEntity));
        return packets;
    }

    public Object getEntityHandle(Location location, Player viewer) {
        Map<Location, Object> hologramMap = playerHolograms.get(viewer).stream()
                .filter(map -> map.containsKey(location))
                .findFirst()
                .orElse(null);
        Object hologramEntity = hologramMap.get(location);
        return nmsHandler.createEntityHandle(hologramEntity);
    }

    /**
     * Item entity sits at the block centre one block up (x+0.5, y+1, z+0.5). It always starts with
     * the first reward, whatever currentIndex holds.
     */
    public void spawnHologram(Location location, Player viewer) {
        Object item = nmsHandler.createItemAt(location.clone().add(0.5, 1, 0.5), rewardItems.get(0), false, false);
        entityHandles.put(location, item);
        List<Object> packets = new ArrayList<>();
        packets.add(nmsHandler.getEntityId(item));
        packets.add(nmsHandler.getEntityWatcher(item));
        spawnPackets.put(location, packets);
        metadataPackets.put(location, Collections.singletonList(nmsHandler.getEntityView(item)));
        placedItems.put(location, rewardItems.get(0));
        Map<Location, Object> hologram = new HashMap<>();
        // The name tag is placed at the block centre at base height, with y+1.5 passed as its
        // height, and shows the first reward's display name.
        hologram.put(location, nmsHandler.createNameTagEntity(placedItems.get(location) == null ?
                        " " : Objects.requireNonNull(placedItems.get(location).getItemMeta()).getDisplayName(),
                location.clone().add(0.5, 0, 0.5),
                location.getY() + 1.5));
        // A repeat call for the same viewer appends another map rather than replacing, and the
        // lookups above use the first match.
        if (playerHolograms.containsKey(viewer)) playerHolograms.get(viewer).add(hologram);
        else
            playerHolograms.put(viewer, new LinkedList<>(Collections.singletonList(hologram)));
    }

    public Map<Location, List<Player>> getActiveViewers() {
        return activeViewers;
    }

    /**
     * Unlike the constructor's lists, this creates a list for an unknown location; duplicates are
     * not filtered.
     */
    public void addActiveViewer(Location location, Player viewer) {
        if (activeViewers.containsKey(location)) {
            activeViewers.get(location).add(viewer);
        } else {
            activeViewers.put(location, new ArrayList<>());
            activeViewers.get(location).add(viewer);
        }
    }
}
