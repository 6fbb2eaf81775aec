package me.PM2.AdvancedCrates.utils;

import me.PM2.AdvancedCrates.displayType.IdentifierTrait;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.trait.TraitInfo;

import org.bukkit.Location;

/**
 * Finds and prepares the Citizens NPCs that stand for crates.
 */
public final class NPCUtils {

    private NPCUtils() {
    }

    // Citizens' classes are visible to the plug-in only when Citizens is installed
    public static boolean isCitizensPresent() {
        try {
            // The class is looked up by name, so this check does not itself need Citizens. The
            // other methods here need it to have returned true.
            Class.forName("net.citizensnpcs.api.CitizensAPI");
            return true;
        } catch (final ClassNotFoundException e) {
            return false;
        }
    }

    // Lets Citizens create the trait that marks crate NPCs
    public static void registerTrait() {
        CitizensAPI.getTraitFactory().registerTrait(TraitInfo.create(IdentifierTrait.class));
    }

    public static boolean hasNpc(Location location) {
        return getNpc(location) != null;
    }

    /**
     * The crate NPC standing on the crate block at location, or on the block above it; null if none.
     */
    public static NPC getNpc(Location location) {
        for (NPC npc : CitizensAPI.getNPCRegistry()) {
            final Location stored = npc.getStoredLocation();
            // Only NPCs with the trait count. Those without a stored location or a loaded world
            // are skipped.
            if (!npc.hasTrait(IdentifierTrait.class) || stored == null || stored.getWorld() == null
                    || !stored.getWorld().equals(location.getWorld())) {
                continue;
            }
            // The height of the NPC's block over the crate block: 0 is the same block, 1 the block
            // above.
            final int above = stored.getBlockY() - location.getBlockY();
            if (stored.getBlockX() == location.getBlockX() && stored.getBlockZ() == location.getBlockZ()
                    && (above == 0 || above == 1)) {
                // The first match in registry order is returned.
                return npc;
            }
        }
        return null;
    }

    // Marks a new NPC as a crate NPC
    public static void configure(NPC npc) {
        // getOrAddTrait keeps a second call from adding the trait twice.
        npc.getOrAddTrait(IdentifierTrait.class);
    }
}
