/*
 * Checks the display and yin-yang animations end to end. The prize shows on a named stand and
 * reaches the inventory, and a reroll crate ends in the reroll menu. After the animation, the
 * crate block, the entity list and the plugin's active and running counters are back where they
 * began.
 */
package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class DisplayYinYangAnimationTest extends ServerTest {
    /**
     * The entity list with only the two joined players, which is the expected state once every
     * animation entity is gone.
     */
    private static final List<String> PLAYERS_ONLY = List.of("[entity] 1 PLAYER 0.00 64.00 0.00 \"Alex\"", "[entity] 2 PLAYER 0.00 64.00 0.00 \"Bob\"");

    @Override
    String[] crates() {
        return new String[] {"disp", "animation: display\nrewards:\n  gems: {chance: 1.0, item: {material: EMERALD, amount: 5}}\n",
                "again", "animation: display\nreroll: true\nrewards:\n  coal: {chance: 1.0, item: {material: COAL}}\n",
                "yin", "animation: yin-yang\nreward-amount: 2\nrewards:\n  apple: {chance: 1.0, item: {material: APPLE}}\n"};
    }

    @Test
    void displayShowsThePrizeGivesItAndRestoresTheCrate() {
        this.server.run("setblock 0 64 0 ENDER_CHEST", "Alex: /mcrate open Alex disp", "tick 21");
        final List<String> entities = this.server.run("entities");
        assertTrue(entities.contains("[entity] 4 ARMOR_STAND 0.50 64.80 0.50 \"Emerald\""), entities.toString());
        assertEquals(List.of("[inv Alex] 0: EMERALD x 5"), this.server.run("inv Alex"));
        this.server.run("tick 40");
        // Bob first sees the block cleared, then the ender chest placed at the start rather than a
        // default chest.
        assertEquals(List.of("[packets Bob] block 0 64 0 AIR", "[packets Bob] block 0 64 0 ENDER_CHEST"), this.server.run("packets Bob"));
        assertEquals(PLAYERS_ONLY, this.server.run("entities"));
        assertEquals(0, MonthlyCrate.activeCrates);
    }

    @Test
    void displayWithRerollOpensTheRerollMenu() {
        this.server.run("Alex: /mcrate open Alex again", "tick 23");
        assertTrue(this.server.run("view Alex").contains("[view Alex] 0: COAL x 1, name \"Coal\""));
        this.server.run("click Alex 18", "tick");
        assertEquals(List.of("[inv Alex] 0: COAL x 1"), this.server.run("inv Alex"));
    }

    @Test
    void yinYangCirclesFourHeadsDropsThePrizesAndEnds() {
        // Recorded for Bob beforehand, so the last assertion can show that Alex's finished
        // animation left it in place.
        openingWhereOpenedBefore("yin", "Bob");
        this.server.run("Alex: /mcrate open Alex yin", "tick 301");
        final List<String> entities = this.server.run("entities");
        assertEquals(4, entities.stream().filter(line -> line.contains(" ARMOR_STAND ")).count(), entities.toString());
        // reward-amount 2 gives two dropped single apples, which arrive as one stack of 2 in slot
        // 0.
        assertEquals(2, entities.stream().filter(line -> line.endsWith(" item APPLE x 1")).count(), entities.toString());
        assertEquals(List.of("[inv Alex] 0: APPLE x 2"), this.server.run("inv Alex"));
        this.server.run("tick 100");
        assertEquals(PLAYERS_ONLY, this.server.run("entities"));
        assertEquals(0, MonthlyCrate.runningAnimations);
        assertTrue(stillOpenedElsewhere("yin", "Bob"));
    }
}
