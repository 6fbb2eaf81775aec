/*
 * Runs the knight, minion and air-strike animations to completion. It checks where the first
 * armour stand appears, what reaches the inventory and that the stands are gone afterwards. It
 * also checks that reroll ends in the reroll menu and that multi-reward with a permission-gated
 * bonus group hands out the right set.
 */
package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class KnightMinionAirStrikeTest extends ServerTest {
    /**
     * Builds crate YAML with one two-emerald reward. The extra text is inserted as-is, so it must
     * be empty or end in a newline.
     */
    private static String crate(final String animation, final String extra) {
        return "animation: " + animation + "\n" + extra + "rewards:\n  gems: {chance: 1.0, item: {material: EMERALD, amount: 2}}\n";
    }

    @Override
    String[] crates() {
        return new String[] {"knight", crate("knight", ""), "reroll", crate("knight", "reroll: true\n"),
                "minion", crate("minion", "animation-settings: {speed: 5}\n"), "strike", crate("air-strike", "reward-amount: 2\n"),
                "bonus", crate("air-strike", "reward-amount: 3\nmulti-reward: true\nbonus-rewards:\n  vip:\n    permissions: [crates.vip]\n"
                        + "    rewards:\n      gold: {chance: 1.0, item: {material: GOLD_INGOT}}\n")};
    }

    // opens the crate for Bob, one tick, then the entities
    private List<String> open(final String crate) {
        return this.server.run("Alex: /mcrate open Bob " + crate, "tick", "entities");
    }

    // a stand shows, the reward comes with the crate back, and the crate opens again
    private void opensTwice(final String crate, final String stand, final int ticks) {
        // The amount runs 2 then 4 because each opening adds two emeralds to the same stack, so
        // the loop opens the crate exactly twice.
        for (int amount = 2; amount <= 4; amount += 2) {
            assertTrue(open(crate).stream().anyMatch(line -> line.matches("\\[entity] \\d+ ARMOR_STAND " + stand + " \"\"")));
            this.server.run("tick " + ticks);
            assertEquals(List.of("[inv Bob] 0: EMERALD x " + amount), this.server.run("inv Bob"));
            assertEquals(List.of("[packets Bob] block 0 64 0 AIR", "[packets Bob] block 0 64 0 AIR"), this.server.run("packets Bob"));
            assertTrue(this.server.run("entities").stream().noneMatch(line -> line.contains("ARMOR_STAND")));
        }
    }

    @Test
    void knightStrikesThenGives() {
        // The stand appears one block east of the crate centre, at x 1.50.
        opensTwice("knight", "1.50 64.00 0.50", 25);
    }

    @Test
    void knightWithRerollShowsTheRerollMenu() {
        open("reroll");
        final List<String> view = this.server.run("tick 25", "view Bob");
        assertTrue(view.contains("[view Bob] 0: EMERALD x 2") && view.contains("[view Bob] 26: ORANGE_WOOL x 1, name \"Reroll\""), view.toString());
        this.server.run("click Bob 18", "tick");
        assertEquals(List.of("[inv Bob] 0: EMERALD x 2"), this.server.run("inv Bob"));
    }

    @Test
    void minionDigsThenGives() {
        // With speed 5 the minion needs 110 ticks before the reward is in.
        opensTwice("minion", "1.50 64.00 0.50", 110);
    }

    @Test
    void airStrikeDropsTheRewards() {
        // The striking stand starts 9.5 blocks above the crate at y 64, and reward-amount 2 gives
        // 2 x 2 = 4 emeralds.
        assertTrue(open("strike").stream().anyMatch(line -> line.endsWith("ARMOR_STAND 1.50 73.50 0.50 \"\"")));
        this.server.run("tick 25");
        assertEquals(List.of("[inv Bob] 0: EMERALD x 4"), this.server.run("inv Bob"));
    }

    // with multi-reward no reward is drawn twice; the bonus of a group the player is in comes last
    @Test
    void multiRewardDrawsNoRewardTwiceAndTheBonusFollowsThePermission() {
        this.server.run("Alex: /mcrate open Alex bonus", "Alex: /mcrate open Bob bonus", "tick 25");
        // reward-amount 3 is set but only one reward exists, so multi-reward yields a single
        // emerald stack. The gold reaches only Alex, so Alex holds crates.vip and Bob does not.
        assertEquals(List.of("[inv Alex] 0: EMERALD x 2", "[inv Alex] 1: GOLD_INGOT x 1", "[inv Bob] 0: EMERALD x 2"), this.server.run("inv Alex", "inv Bob"));
    }
}
