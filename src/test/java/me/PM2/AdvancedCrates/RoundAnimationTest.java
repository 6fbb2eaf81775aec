package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class RoundAnimationTest extends ServerTest {
    static final String SPIN = "animation: round\nrewards:\n  sword: {chance: 1.0, item: {material: IRON_SWORD}}\n";
    static final String AGAIN = "animation: round\nreroll: true\nrewards:\n  apples: {chance: 1.0, item: {material: APPLE, amount: 5}}\n";
    static final String CHEST = "animation: round2\nreward-amount: 2\nrewards:\n  diamonds: {chance: 1.0, item: {material: DIAMOND}}\n";

    @Override
    String[] crates() {
        return new String[] {"spin", SPIN, "again", AGAIN, "chest", CHEST};
    }

    private long stands() {
        return this.server.run("entities").stream().filter(line -> line.contains("ARMOR_STAND")).count();
    }

    @Test
    void roundHidesTheCrateShowsTheRewardAndGivesItThenOpensAgain() {
        this.server.run("Alex: /mcrate open Bob spin", "tick 2");
        assertEquals(List.of("[packets Bob] block 0 64 0 AIR"), this.server.run("packets Bob"));
        assertTrue(this.server.run("entities").stream().anyMatch(line -> line.contains("ARMOR_STAND") && line.endsWith("\"Iron Sword\"")));
        this.server.run("tick 40");
        assertEquals(List.of("[inv Bob] 0: IRON_SWORD x 1"), this.server.run("inv Bob"));
        assertEquals(0, this.stands());
        assertTrue(this.server.run("packets Alex").contains("[packets Alex] block 0 64 0 AIR"));
        assertEquals(0, MonthlyCrate.openingCount);
        this.server.run("Alex: /mcrate open Bob spin", "tick 40");
        assertEquals(List.of("[inv Bob] 0: IRON_SWORD x 1", "[inv Bob] 1: IRON_SWORD x 1"), this.server.run("inv Bob"));
    }

    @Test
    void roundWithRerollEndsInTheRerollMenu() {
        this.server.run("Alex: /mcrate open Alex again", "tick 40");
        final List<String> view = this.server.run("view Alex");
        assertTrue(view.contains("[view Alex] 0: APPLE x 5") && view.contains("[view Alex] 26: ORANGE_WOOL x 1, name \"Reroll\""), view.toString());
        this.server.run("click Alex 18", "tick");
        assertEquals(List.of("[inv Alex] 0: APPLE x 5"), this.server.run("inv Alex"));
    }

    @Test
    void cleanupWhileRoundRunsRemovesItsStands() {
        this.server.run("Alex: /mcrate open Bob spin", "tick 3");
        assertTrue(this.server.run("Alex: /mcrate cleanup").contains("[Alex] &aRemoved 4 leftover armour stands and holograms."));
        assertEquals(0, this.stands());
        this.server.run("tick 40");
        assertEquals(List.of("[inv Bob] 0: IRON_SWORD x 1"), this.server.run("inv Bob"));
    }

    // the prizes turn above the chest; the ending needs packet holograms, which the missing version handler makes
    @Test
    void round2SpawnsTheChestTurnsThePrizesAndStopsAtTheEnding() {
        this.server.run("Alex: /mcrate open Alex chest", "tick 3");
        assertEquals(List.of("[packets Alex] block 0 64 0 ENDER_CHEST"), this.server.run("packets Alex"));
        assertEquals(8, this.stands());
        final RepeatingTaskHelper helper = MonthlyCrate.repeatingTaskHelpers.iterator().next();
        assertTrue(helper.getPlayers().contains(Bukkit.getPlayerExact("Alex")) && helper.getData() == null);
        assertEquals(List.of("[packets Alex] none"), this.server.run("right Alex 0 64 0", "tick 5", "packets Alex"));
        final List<String> out = this.server.run("tick 40");
        assertTrue(out.stream().anyMatch(line -> line.contains("\"handler\" is null")), out.toString());
        assertTrue(out.stream().anyMatch(line -> line.contains("Round2Animation.startEnding")), out.toString());
        assertEquals(List.of("[inv Alex] empty"), this.server.run("inv Alex"));
        assertTrue(this.server.run("Alex: /mcrate cleanup").contains("[Alex] &aRemoved 8 leftover armour stands and holograms."));
    }

    // which crate the item is for is an NBT tag under a hidden key: nothing spawns
    @Test
    void aCrateItemUsedOnABlockSpawnsNothing() {
        this.server.run("Alex: /mcrate item give Alex chest", "setblock 2 63 2 STONE", "packets Alex");
        this.server.run("right Alex 2 63 2", "tick 5");
        assertEquals(0, this.stands());
        assertEquals(List.of("[packets Alex] none"), this.server.run("packets Alex"));
        assertTrue(this.server.run("inv Alex").get(0).startsWith("[inv Alex] 0: ENDER_CHEST x 1"));
    }
}
