/*
 * Opens a reveal crate at a chest and follows the packets that Alex and Bob receive for that
 * block. The test checks MonthlyCrate's count of active reveals and its list of repeating task
 * helpers while the reveal runs and after it ends, and that a second opening works.
 */
package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class RevealAnimationTest extends ServerTest {
    @Override
    String[] crates() {
        return new String[] {"reveal", "animation: reveal\nrewards:\n  diamonds: {chance: 100.0, item: {material: DIAMOND, amount: 3}}\n"};
    }

    private List<String> open() {
        return this.server.run("setblock 0 64 0 CHEST", "Alex: /mcrate open Alex reveal", "packets Alex", "packets Bob");
    }

    @Test
    void revealHidesTheCrateBringsItBackAndOpensAgain() {
        // Saves the helper count from before opening, to show later that the reveal leaves no
        // helper behind.
        final int helpers = MonthlyCrate.repeatingTaskHelpers.size();
        openingWhereOpenedBefore("reveal", "Bob");
        assertTrue(open().containsAll(List.of("[packets Alex] block 0 64 0 AIR", "[packets Bob] block 0 64 0 AIR")));
        this.server.run("tick 20");
        assertEquals(1, MonthlyCrate.activeReveals);
        // After 161 ticks in total the reveal has ended and both players see the chest again.
        this.server.run("tick 141");
        assertEquals(List.of("[packets Alex] block 0 64 0 CHEST", "[packets Bob] block 0 64 0 CHEST"), this.server.run("packets Alex", "packets Bob"));
        assertEquals(0, MonthlyCrate.activeReveals);
        assertTrue(stillOpenedElsewhere("reveal", "Bob"));
        // The helper count is back to its starting value.
        assertEquals(helpers, MonthlyCrate.repeatingTaskHelpers.size());
        assertTrue(open().contains("[packets Bob] block 0 64 0 AIR"));
    }
}
