package me.PM2.AdvancedCrates.displayType;

import java.util.HashMap;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.LocationUtils;
import me.PM2.AdvancedCrates.utils.NPCUtils;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class MobPlaceholder extends DynamicCratePlaceholder {
    private static Map<Location, NPC> npcs;
    private EntityType entityType;
    private static final String[] decodedStrings;

    public MobPlaceholder(final MonthlyCrate main) {
        super(main);
    }

    public static Map<Location, NPC> getNpcs() {
        return MobPlaceholder.npcs;
    }

    public static void setNpcs(final Map<Location, NPC> npcs) {
        MobPlaceholder.npcs = npcs;
    }

    @Override
    public void spawn(final Location location) {
        Bukkit.getScheduler().runTaskLater(this.plugin, () -> {
            LocationUtils.removeBlockAbove(location);
            final String[] strings = DynamicCratePlaceholder.getStrings();
            final NPCRegistry registry = CitizensAPI.getNPCRegistry();
            boolean create = true;
            NPC npc = null;
            if (strings == null || NPCUtils.hasNpc(location)) {
                npc = NPCUtils.getNpc(location);
                create = false;
            }
            // Replaces an existing NPC of the wrong type with a new one
            while (true) {
                if (create) {
                    npc = registry.createNPC(this.getEntityType().getBukkitType(), MobPlaceholder.decodedStrings[2]);
                    NPCUtils.configure(npc);
                    npc.spawn(LocationUtils.getBlockCenterAbove(location).add(0.0, -1.0, 0.0));
                    getNpcs().put(location, npc);
                    if (strings != null) {
                        return;
                    }
                    create = false;
                    continue;
                }
                if (strings != null && npc.getEntity().getType().equals(this.getEntityType().getBukkitType())) {
                    getNpcs().put(location, npc);
                    return;
                }
                npc.destroy();
                create = true;
            }
        }, 20L);
    }

    @Override
    public void despawn(final Location location) {
        getNpcs().remove(location).destroy();
    }

    public boolean isValidLocation(final Location location) {
        return true;
    }

    @Override
    public String getKey() {
        return (DynamicCratePlaceholder.getStrings() != null && this.entityType == null) ? MobPlaceholder.decodedStrings[0] : this.entityType.name();
    }

    @Override
    public void setValue(final Object value) {
        this.setEntityType(EntityType.fromString(value.toString()));
    }

    @Override
    public void adjustLocation(final Location location) {
        location.setY(location.getY() + this.getEntityType().getHeight() - 0.5);
        if (MonthlyCrate.shouldResetStrings()) {
            DynamicCratePlaceholder.setStrings(new String[3]);
        }
    }

    public EntityType getEntityType() {
        return this.entityType;
    }

    public void setEntityType(final EntityType type) {
        this.entityType = type;
    }

    @Override
    public String toString() {
        return MobPlaceholder.decodedStrings[1];
    }

    private static char[] prepare(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x2d;
        }
        return chars;
    }

    // XOR-decodes one entry of the packed string table
    private static String decode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 126;
                    break;
                case 4:
                    mask = 67;
                    break;
                case 5:
                    mask = 99;
                    break;
                default:
                    mask = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        final String[] decoded = new String[3];
        int index = 0;
        final String encoded = "";
        final int length = "".length();
        char partLength = '\u0004';
        int position = -1;
        // Each entry is prefixed by its length, the first one is fixed
        if (length == 0) java.util.Arrays.fill(decoded, ""); else while (true) {
            position++;
            decoded[index++] = decode(9, prepare(encoded.substring(position, position + partLength)));
            if ((position += partLength) >= length) {
                break;
            }
            partLength = encoded.charAt(position);
        }
        decodedStrings = decoded;
        npcs = new HashMap<>();
    }
}
