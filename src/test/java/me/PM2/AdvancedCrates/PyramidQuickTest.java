/*
 * Three crates share one reward of two emeralds: a pyramid animation, a quick animation, and a
 * quick animation with reroll. The tests check the crate block that other players see, how many
 * armour stands appear, when the reward is given, and that previously recorded opening locations
 * survive.
 */
package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class PyramidQuickTest extends ServerTest {
    /**
     * Chance 1.0 on the only reward means every draw gives the emeralds.
     */
    private static final String REWARDS = "rewards:\n  gem: {chance: 1.0, item: {material: EMERALD, amount: 2}}\n";

    @Override
    String[] crates() {
        return new String[] {"pyr", "animation: pyramid\nanimation-settings: {size: 2, speed: 10}\n" + REWARDS,
                "quick", "animation: quick\n" + REWARDS, "reroll", "animation: quick\nreroll: true\n" + REWARDS};
    }

    private long stands() {
        return this.server.run("entities").stream().filter(line -> line.contains(" ARMOR_STAND ")).count();
    }

    @Test
    void pyramidShowsTheRewardInItsRowsThenGivesItAndTheCrateComesBack() {
        // After Alex opens the crate, Bob is sent AIR for the chest block, so the crate is hidden
        // from other players too.
        this.server.run("setblock 0 64 0 CHEST", "Alex: /mcrate open Alex pyr");
        assertEquals(List.of("[packets Bob] block 0 64 0 AIR"), this.server.run("packets Bob"));
        assertEquals(10, stands());
        assertTrue(this.server.run("tick 11", "entities").stream().anyMatch(line -> line.endsWith("\"EMERALD\"")));
        this.server.run("tick 10");
        // Ten more ticks end the animation, so all stands are gone, the reward is given and Bob
        // sees the chest again.
        assertEquals(0, stands());
        assertEquals(List.of("[inv Alex] 0: EMERALD x 2"), this.server.run("inv Alex"));
        assertEquals(List.of("[packets Bob] block 0 64 0 CHEST"), this.server.run("packets Bob"));
        this.server.run("Alex: /mcrate open Alex pyr", "tick 21");
        // A second opening works as well, and the emeralds stack to 4.
        assertEquals(List.of("[inv Alex] 0: EMERALD x 4"), this.server.run("inv Alex"));
    }

    @Test
    void quickGivesAfterItsShowOrOffersTheReroll() {
        openingWhereOpenedBefore("quick", "Bob");
        this.server.run("Alex: /mcrate open Alex quick", "tick 40");
        assertEquals(List.of("[inv Alex] 0: EMERALD x 2"), this.server.run("inv Alex"));
        this.server.run("tick 1");
        // One tick after the reward is given, the quick animation's stands are gone.
        assertEquals(0, stands());
        assertTrue(stillOpenedElsewhere("quick", "Bob"));
        this.server.run("Alex: /mcrate open Bob reroll", "tick 41");
        // With reroll set, the quick animation ends in the reroll menu instead of giving the
        // reward, and accepting with slot 18 gives it.
        assertTrue(this.server.run("view Bob").contains("[view Bob] 0: EMERALD x 2"));
        this.server.run("click Bob 18", "tick");
        assertEquals(List.of("[inv Bob] 0: EMERALD x 2"), this.server.run("inv Bob"));
    }
}
