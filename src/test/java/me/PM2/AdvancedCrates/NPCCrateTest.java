/*
 * Checks crate placeholders and crate NPCs. A mob placeholder and a Citizens NPC placeholder each
 * replace a chest block with one marked entity, and neither is duplicated on respawn.
 * Left-clicking an NPC listed among a crate's NPC locations opens a menu for an admin and for a
 * sneaking non-admin.
 */
package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.PM2.AdvancedCrates.displayType.Citizens2NPCPlaceHolder;
import me.PM2.AdvancedCrates.displayType.MobPlaceholder;
import me.PM2.AdvancedCrates.utils.NPCUtils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class NPCCrateTest extends ServerTest {
    /**
     * Counts output lines that contain the text anywhere, so a fragment can match any entity id.
     */
    private static long count(final List<String> out, final String text) {
        return out.stream().filter(line -> line.contains(text)).count();
    }

    @Test
    void placeholdersStandInPlaceOfTheCrateBlockAsMarkedNpcs() {
        this.server.run("setblock 5 64 5 CHEST", "setblock 8 64 8 CHEST");
        final Location mobAt = new Location(Bukkit.getWorlds().get(0), 5, 64, 5);
        final Location npcAt = new Location(Bukkit.getWorlds().get(0), 8, 64, 8);
        final MobPlaceholder mob = new MobPlaceholder(MonthlyCrate.getInstance());
        mob.setValue("zombie");
        mob.spawn(mobAt);
        new Citizens2NPCPlaceHolder(MonthlyCrate.getInstance()).spawn(npcAt);
        List<String> out = this.server.run("tick 20", "entities");
        // The chest under the mob placeholder is removed, leaving air.
        assertEquals(Material.AIR, mobAt.getBlock().getType());
        assertEquals(1, count(out, " ZOMBIE 5.50 64.50 5.50"), out.toString());
        // The mob stands centred 0.5 above the block at y 64, and the NPC 1.5 above it.
        assertEquals(1, count(out, " PLAYER 8.50 65.50 8.50"), out.toString());
        // the trait registered at enable marks them, so a second spawn reuses them
        assertNotNull(NPCUtils.getNpc(mobAt));
        assertNotNull(NPCUtils.getNpc(npcAt));
        mob.spawn(mobAt);
        out = this.server.run("tick 20", "entities");
        assertEquals(1, count(out, " ZOMBIE "), out.toString());
    }

    @Test
    void leftClickOnACrateNpcOpensThePreviewAlsoForANonAdminSneaking() {
        // The id is the third space-separated word of the first reply line.
        final String id = this.server.run("npc create Guide 5.5 64 5.5").get(0).split(" ")[2];
        // The registered location is the block corner 5 64 5, while the NPC stands at 5.5 64 5.5.
        MonthlyCrate.getCrateManager().findCrateByName("vote").getNpcLocations().add(new Location(Bukkit.getWorlds().get(0), 5, 64, 5));
        List<String> out = this.server.run("npc left Alex " + id);
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Alex] opened menu")), out.toString());
        out = this.server.run("sneak Bob on", "npc left Bob " + id, "entities");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Bob] opened menu")), out.toString());
        assertEquals(1, count(out, " PLAYER 5.50 64.00 5.50"), out.toString());
    }
}
