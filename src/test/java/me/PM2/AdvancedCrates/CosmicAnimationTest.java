/*
 * Checks that the cosmic animation hides the crate block from both players and lifts an unnamed
 * armour stand, centred at x and z 0.50, up from below the block.
 */
package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class CosmicAnimationTest extends ServerTest {
    @Override
    String[] crates() {
        return new String[] {"star", "animation: cosmic\nrewards:\n  diamonds: {chance: 100.0, item: {material: DIAMOND}}\n"};
    }

    // the crate goes for both players and the chest rises out of it
    @Test
    void crateHidesAndTheChestRises() {
        List<String> out = this.server.run("Alex: /mcrate open Alex star", "packets Alex", "packets Bob", "tick 10", "entities");
        assertTrue(out.contains("[packets Alex] block 0 64 0 AIR") && out.contains("[packets Bob] block 0 64 0 AIR"), out.toString());
        assertTrue(out.stream().anyMatch(line -> line.endsWith(" ARMOR_STAND 0.50 63.30 0.50 \"\"")), out.toString());
        out = this.server.run("tick 12", "entities");
        // Between tick 10 and tick 22 the stand climbs from 63.30 to 63.80, half a block in 12
        // ticks.
        assertTrue(out.stream().anyMatch(line -> line.endsWith(" ARMOR_STAND 0.50 63.80 0.50 \"\"")), out.toString());
    }
}
