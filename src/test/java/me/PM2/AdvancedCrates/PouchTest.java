/*
 * Writes two pouch definitions before the shared server start. It then checks the pouch list, that
 * opening a pouch shows a hologram stand that reveals its amount, and that the pouch's messages
 * and commands hand out its items and the stand then disappears. Unknown pouch names and offline
 * players are refused with a message.
 */
package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PouchTest extends ServerTest {
    /**
     * coins has the same min and max of 2, so it always gives 2. gems sets no amounts, and the
     * test shows it giving 1. {amount} and {player} are filled in the lines, messages and
     * commands.
     */
    static final String POUCHES = "coins:\n  item: {material: GOLD_NUGGET}\n  min-amount: 2\n  max-amount: 2\n"
            + "  hidden-lines: ['&7???']\n  reveal-lines: ['&6{amount} nuggets']\n  commands: ['give {player} GOLD_NUGGET {amount}']\n"
            + "gems:\n  item: {material: EMERALD}\n  hidden-lines: ['&a???']\n  messages: ['&a{player} found {amount} emerald']\n"
            + "  commands: ['give {player} EMERALD {amount}']\n";

    @Override
    @BeforeEach
    void start() throws Exception {
        // A StandInServer that is never started is used here only to write the file into this
        // test's folder before ServerTest starts the real one.
        new StandInServer(this.folder).write("pouches.yml", POUCHES);
        super.start();
    }

    private static boolean printed(final List<String> out, final String start) {
        return out.stream().anyMatch(line -> line.startsWith(start));
    }

    @Test
    void eachPouchPlaysAndHandsOutItsOwnRewards() {
        // The pouch list is on the line at index 1 of the output.
        final String list = this.server.run("Alex: /mcrate pouch list").get(1);
        assertTrue(list.startsWith("[Alex] &6Pouches (2): &7") && list.contains("coins") && list.contains("gems"), list);
        this.server.run("Alex: /mcrate pouch open Bob gems", "Alex: /mcrate pouch open Alex coins");
        // One tick after opening, a stand shows the gems pouch's hidden line.
        assertTrue(this.server.run("tick", "entities").stream().anyMatch(line -> line.endsWith("ARMOR_STAND 0.00 63.25 2.00 \"&a???\"")));
        final List<String> out = this.server.run("tick 40", "entities", "inv Bob", "inv Alex");
        assertTrue(out.contains("[Bob] &aBob found 1 emerald"), out.toString());
        // The coins reveal line with {amount} set to 2.
        assertTrue(out.stream().anyMatch(line -> line.endsWith("\"&62 nuggets\"")), out.toString());
        assertTrue(out.contains("[inv Bob] 0: EMERALD x 1") && out.contains("[inv Alex] 0: GOLD_NUGGET x 2"), out.toString());
        // Sixty ticks later, the stand no longer appears in the entity list.
        assertFalse(printed(this.server.run("tick 60", "entities"), "[entity] 3 ARMOR_STAND"));
    }

    @Test
    void anUnknownPouchOrPlayerIsRefused() {
        final List<String> out = this.server.run("Alex: /mcrate pouch open Bob nope", "console mcrate pouch open Zed gems", "tick 45", "entities", "inv Bob");
        assertTrue(out.contains("[Alex] &cUnknown pouch nope.") && out.contains("[console] &cPlayer Zed is not online."), out.toString());
        // Neither refused command may leave an entity or an item behind after 45 ticks.
        assertFalse(printed(out, "[entity] 3") || printed(out, "[inv Bob] 0"), out.toString());
    }
}
