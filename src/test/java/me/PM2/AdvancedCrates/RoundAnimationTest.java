/*
 * Tests the round and round2 animations. round hides the crate block, shows the prize on an armour
 * stand, gives it, and can end in the reroll menu. round2 shows an ender chest with moving prize
 * stands. "/mcrate cleanup" removes all running stands but still lets the reward be given.
 */
package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class RoundAnimationTest extends ServerTest {
    static final String SPIN = "animation: round\nrewards:\n  sword: {chance: 1.0, item: {material: IRON_SWORD}}\n";
    static final String AGAIN = "animation: round\nreroll: true\nrewards:\n  apples: {chance: 1.0, item: {material: APPLE, amount: 5}}\n";
    /**
     * round2 with a reward-amount of 2.
     */
    static final String CHEST = "animation: round2\nreward-amount: 2\nrewards:\n  diamonds: {chance: 1.0, item: {material: DIAMOND}}\n";

    @Override
    String[] crates() {
        return new String[] {"spin", SPIN, "again", AGAIN, "chest", CHEST};
    }

    private long stands() {
        // Counts every entity line that mentions ARMOR_STAND.
        return this.server.run("entities").stream().filter(line -> line.contains("ARMOR_STAND")).count();
    }

    @Test
    void roundHidesTheCrateShowsTheRewardAndGivesItThenOpensAgain() {
        openingWhereOpenedBefore("spin", "Bob");
        this.server.run("Alex: /mcrate open Bob spin", "tick 2");
        assertEquals(List.of("[packets Bob] block 0 64 0 AIR"), this.server.run("packets Bob"));
        // The stand's name is the prize's display name, "Iron Sword".
        assertTrue(this.server.run("entities").stream().anyMatch(line -> line.contains("ARMOR_STAND") && line.endsWith("\"Iron Sword\"")));
        this.server.run("tick 40");
        assertEquals(List.of("[inv Bob] 0: IRON_SWORD x 1"), this.server.run("inv Bob"));
        assertEquals(0, this.stands());
        assertTrue(this.server.run("packets Alex").contains("[packets Alex] block 0 64 0 AIR"));
        // When the round ends, the open count drops back to 0.
        assertEquals(0, MonthlyCrate.openingCount);
        assertTrue(stillOpenedElsewhere("spin", "Bob"));
        this.server.run("Alex: /mcrate open Bob spin", "tick 40");
        // Swords do not stack, so the second sword takes slot 1.
        assertEquals(List.of("[inv Bob] 0: IRON_SWORD x 1", "[inv Bob] 1: IRON_SWORD x 1"), this.server.run("inv Bob"));
    }

    @Test
    void roundWithRerollEndsInTheRerollMenu() {
        this.server.run("Alex: /mcrate open Alex again", "tick 40");
        final List<String> view = this.server.run("view Alex");
        // The reroll menu holds the prize in slot 0 and the orange wool reroll button in slot 26.
        assertTrue(view.contains("[view Alex] 0: APPLE x 5") && view.contains("[view Alex] 26: ORANGE_WOOL x 1, name \"Reroll\""), view.toString());
        this.server.run("click Alex 18", "tick");
        assertEquals(List.of("[inv Alex] 0: APPLE x 5"), this.server.run("inv Alex"));
    }

    @Test
    void cleanupWhileRoundRunsRemovesItsStands() {
        this.server.run("Alex: /mcrate open Bob spin", "tick 3");
        // Three ticks into a round, four stands exist, and cleanup reports removing all four.
        assertTrue(this.server.run("Alex: /mcrate cleanup").contains("[Alex] &aRemoved 4 leftover armour stands and holograms."));
        assertEquals(0, this.stands());
        this.server.run("tick 40");
        // Removing the stands does not stop the reward from being given when the round ends.
        assertEquals(List.of("[inv Bob] 0: IRON_SWORD x 1"), this.server.run("inv Bob"));
    }

    // the prizes turn round above the ender chest, and cleanup removes them
    @Test
    void round2SpawnsTheChestTurnsThePrizesAndCleanupRemovesThem() {
        this.server.run("Alex: /mcrate open Alex chest", "tick 3");
        assertEquals(List.of("[packets Alex] block 0 64 0 ENDER_CHEST"), this.server.run("packets Alex"));
        assertEquals(8, this.stands());
        final List<String> before = this.server.run("entities");
        // Two ticks later the entity lines have changed, so the stands are moving.
        assertNotEquals(before, this.server.run("tick 2", "entities"));
        assertTrue(this.server.run("Alex: /mcrate cleanup").contains("[Alex] &aRemoved 8 leftover armour stands and holograms."));
        assertEquals(0, this.stands());
    }
}
