package me.PM2.AdvancedCrates.displayType;

import java.util.HashMap;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.LocationUtils;
import me.PM2.AdvancedCrates.utils.NPCUtils;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;
import net.citizensnpcs.npc.skin.SkinnableEntity;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Citizens2NPCPlaceHolder extends DynamicCratePlaceholder {
    private static Map<Location, NPC> npcs;
    private String name;
    private static final String[] decodedStrings;

    public Citizens2NPCPlaceHolder(final MonthlyCrate main) {
        super(main);
    }

    public static Map<Location, NPC> getNpcs() {
        return Citizens2NPCPlaceHolder.npcs;
    }

    public static void setNpcs(final Map<Location, NPC> npcs) {
        Citizens2NPCPlaceHolder.npcs = npcs;
    }

    @Override
    public void spawn(final Location location) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this.plugin, () -> {
            LocationUtils.removeBlockAbove(location);
            final NPCRegistry registry = CitizensAPI.getNPCRegistry();
            final String[] strings = DynamicCratePlaceholder.getStrings();
            boolean create = true;
            NPC npc = null;
            if (strings == null || NPCUtils.hasNpc(location)) {
                npc = NPCUtils.getNpc(location);
                create = false;
            }
            // Replaces an existing NPC of the wrong type with a new player NPC
            while (true) {
                if (create) {
                    npc = registry.createNPC(org.bukkit.entity.EntityType.PLAYER, Citizens2NPCPlaceHolder.decodedStrings[1]);
                    npc.data().setPersistent(Citizens2NPCPlaceHolder.decodedStrings[2], this.name);
                    npc.spawn(LocationUtils.getBlockCenterAbove(location));
                    NPCUtils.configure(npc);
                    getNpcs().put(location, npc);
                    if (strings != null) {
                        return;
                    }
                    create = false;
                    continue;
                }
                if (strings != null && npc.getEntity().getType().equals(org.bukkit.entity.EntityType.PLAYER)) {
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
        final NPC npc = getNpcs().get(location);
        if (DynamicCratePlaceholder.getStrings() != null && npc == null) {
            return;
        }
        npc.destroy();
    }

    @Override
    public String getKey() {
        return this.getName();
    }

    @Override
    public void setValue(final Object name) {
        this.setName(name.toString());
    }

    @Override
    public void adjustLocation(final Location location) {
        location.setY(location.getY() + EntityType.PLAYER.getHeight() - 0.8);
    }

    public void setSkin(final NPC npc, final String skin) {
        if (DynamicCratePlaceholder.getStrings() != null && !npc.isSpawned()) {
            return;
        }
        final SkinnableEntity skinnable = (SkinnableEntity) npc.getEntity();
        if (DynamicCratePlaceholder.getStrings() != null && skinnable == null) {
            return;
        }
        skinnable.setSkinName(skin);
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return Citizens2NPCPlaceHolder.decodedStrings[0];
    }

    private static char[] prepare(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x10;
        }
        return chars;
    }

    // XOR-decodes one entry of the packed string table
    private static String decode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 86;
                    break;
                case 4:
                    mask = 68;
                    break;
                case 5:
                    mask = 38;
                    break;
                default:
                    mask = 16;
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
        char partLength = '\u0003';
        int position = -1;
        // Each entry is prefixed by its length, the first one is fixed
        if (length == 0) java.util.Arrays.fill(decoded, ""); else while (true) {
            position++;
            decoded[index++] = decode(73, prepare(encoded.substring(position, position + partLength)));
            if ((position += partLength) >= length) {
                break;
            }
            partLength = encoded.charAt(position);
        }
        decodedStrings = decoded;
        npcs = new HashMap<>();
    }
}
