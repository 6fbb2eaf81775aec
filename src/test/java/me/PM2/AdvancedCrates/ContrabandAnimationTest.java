/*
 * Checks the contraband animation through scripted server commands. A two-reward multi-reward
 * crate must hide its chest from another player, raise one named armour stand per reward, hand
 * both rewards out and restore the chest. A reroll crate must end in the reroll menu.
 */
package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ContrabandAnimationTest extends ServerTest {
    @Override
    String[] crates() {
        // Alternates crate names with their YAML: smuggle draws two of two 50 percent rewards,
        // while stash has one certain reward and reroll switched on.
        return new String[] {"smuggle", "animation: contraband\nreward-amount: 2\nmulti-reward: true\nrewards:\n"
                + "  gems: {chance: 50.0, item: {material: EMERALD, amount: 5}}\n  diamonds: {chance: 50.0, item: {material: DIAMOND, amount: 3}}\n",
                "stash", "animation: contraband\nreroll: true\nrewards:\n  apples: {chance: 100.0, item: {material: GOLDEN_APPLE, amount: 2}}\n"};
    }

    @Test
    void rewardsRiseIntoARowAreHandedOutAndTheCrateComesBack() {
        // Taken before the opening, so the end can check that the animation left no repeating task
        // helper behind.
        final int helpers = MonthlyCrate.repeatingTaskHelpers.size();
        this.server.run("setblock 0 64 0 CHEST", "Alex: /mcrate open Alex smuggle", "tick");
        assertEquals(List.of("[packets Bob] block 0 64 0 AIR"), this.server.run("packets Bob"));
        List<String> out = this.server.run("tick 45", "entities");
        // The two stands sit 0.4 either side of the block centre 0.50, at y 65, one above the
        // chest at 64.
        assertEquals(2, out.stream().filter(line -> line.matches(".* ARMOR_STAND (0.10|0.90) 65.00 0.50 \"(gems|diamonds)\"")).count(), out.toString());
        out = this.server.run("tick 45", "entities", "inv Alex", "packets Bob");
        assertTrue(out.stream().noneMatch(line -> line.contains("ARMOR_STAND")), out.toString());
        assertTrue(out.containsAll(List.of("[inv Alex] 0: EMERALD x 5", "[inv Alex] 1: DIAMOND x 3")) || out.containsAll(List.of("[inv Alex] 0: DIAMOND x 3", "[inv Alex] 1: EMERALD x 5")), out.toString());
        assertEquals("[packets Bob] block 0 64 0 CHEST", out.get(out.size() - 1));
        assertEquals(helpers, MonthlyCrate.repeatingTaskHelpers.size());
        out = this.server.run("Alex: /mcrate open Alex smuggle", "tick 90", "inv Alex");
        // The second opening stacks onto the first: 5 + 5 emeralds or 3 + 3 diamonds in slot 0.
        assertTrue(out.contains("[inv Alex] 0: EMERALD x 10") || out.contains("[inv Alex] 0: DIAMOND x 6"), out.toString());
    }

    @Test
    void withRerollTheRewardsAreOfferedInTheRerollMenu() {
        List<String> out = this.server.run("Alex: /mcrate open Bob stash", "tick 90", "view Bob");
        assertTrue(out.containsAll(List.of("[view Bob] 0: GOLDEN_APPLE x 2", "[view Bob] 26: ORANGE_WOOL x 1, name \"Reroll\"")), out.toString());
        // Slot 18, not the reroll button in 26, takes the offered reward.
        out = this.server.run("click Bob 18", "tick", "inv Bob");
        assertTrue(out.contains("[inv Bob] 0: GOLDEN_APPLE x 2"), out.toString());
    }
}
