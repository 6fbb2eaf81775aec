package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Meteor shower, breakout and reveal show their rewards as item packets; no version handler is loaded here. */
class ItemPacketAnimationsTest extends ServerTest {
    private static final String REWARDS = "rewards:\n  diamonds: {chance: 100.0, item: {material: DIAMOND, amount: 3}}\n";

    @Override
    String[] crates() {
        return new String[] {"meteor", "animation: meteor-shower\n" + REWARDS, "breakout", "animation: breakout\n" + REWARDS,
                "reveal", "animation: reveal\n" + REWARDS};
    }

    private List<String> open(final String crate) {
        return this.server.run("setblock 0 64 0 CHEST", "Alex: /mcrate open Alex " + crate, "packets Alex", "packets Bob");
    }

    private void assertStopsAtOnce(final String crate, final String at) {
        final List<String> out = open(crate);
        assertTrue(out.contains("[Alex] &cAn internal error occurred while attempting to perform this command"), out.toString());
        assertTrue(out.stream().anyMatch(line -> line.contains(at)), out.toString());
        assertTrue(out.containsAll(List.of("[packets Alex] none", "[packets Bob] none")), out.toString());
        this.server.run("tick 200");
        assertEquals(List.of("[inv Alex] empty"), this.server.run("inv Alex"));
        assertEquals(0, MonthlyCrate.runningAnimations);
    }

    @Test
    void meteorShowerStopsAtItsFirstMeteor() {
        assertStopsAtOnce("meteor", "MeteorShowerAnimation.<init>(MeteorShowerAnimation.java:64)");
    }

    @Test
    void breakoutStopsAtTheCrateDisplay() {
        assertStopsAtOnce("breakout", "BreakoutAnimation.<init>(BreakoutAnimation.java:55)");
    }

    @Test
    void revealHidesTheCrateStopsAtTheItemPacketsAndBringsTheCrateBack() {
        final int helpers = MonthlyCrate.repeatingTaskHelpers.size();
        assertTrue(open("reveal").containsAll(List.of("[packets Alex] block 0 64 0 AIR", "[packets Bob] block 0 64 0 AIR")));
        final List<String> out = this.server.run("tick 20");
        assertTrue(out.stream().anyMatch(line -> line.contains("RevealAnimation$2.run(RevealAnimation$2.java:24)")), out.toString());
        assertEquals(1, MonthlyCrate.activeReveals);
        this.server.run("tick 141");
        assertEquals(List.of("[packets Alex] block 0 64 0 CHEST", "[packets Bob] block 0 64 0 CHEST"), this.server.run("packets Alex", "packets Bob"));
        assertEquals(List.of("[inv Alex] empty"), this.server.run("inv Alex"));
        assertEquals(0, MonthlyCrate.activeReveals);
        assertEquals(helpers, MonthlyCrate.repeatingTaskHelpers.size());
        assertTrue(open("reveal").contains("[packets Bob] block 0 64 0 AIR"));
    }
}
