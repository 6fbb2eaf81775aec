/*
 * Exercises each /mcrate subcommand from a player and from the console over a vote crate and a
 * rare crate. It checks printed lines, inventories, key counts, the saved player data and plugin
 * state. Printed lines keep their & colour codes and carry the receiver's name in brackets.
 */
package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.junit.jupiter.api.Test;

class MCrateCommandTest extends ServerTest {
    /**
     * A crate with its own display name, a NAME_TAG key and a named ENDER_CHEST item.
     */
    static final String RARE = "display-name: '&5Rare Crate'\n"
            + "key: {material: NAME_TAG, name: '&5Rare Key'}\n"
            + "item: {material: ENDER_CHEST, name: '&5Rare Crate'}\n";

    @Override
    String[] crates() {
        return new String[] {"vote", PluginLifecycleTest.VOTE, "rare", RARE};
    }

    /**
     * Each line only has to occur somewhere in out; order and extra lines are not checked.
     */
    private void assertPrinted(final List<String> out, final String... lines) {
        for (final String line : lines) {
            assertTrue(out.contains(line), line + " missing from " + out);
        }
    }

    @Test
    void helpAndListAnswerPlayerAndConsole() {
        assertPrinted(this.server.run("Alex: /mcrate", "console mcrate help"), "[Alex] &e/mcrate give <player> <crate> [amount]",
                "[console] &e/mcrate vkey set <player> <crate> <amount>");
        assertPrinted(this.server.run("Alex: /mcrate list", "console mcrate list"), "[Alex] &7- rare: &5Rare Crate",
                "[Alex] &7- vote: &6Vote Crate", "[console] &7- vote: &6Vote Crate");
    }

    @Test
    void aPlayerWithoutThePermissionIsRefused() {
        assertPrinted(this.server.run("Bob: /mcrate give Bob vote"), "[Bob] &cYou do not have permission to use this command.");
        // Slot 0 stays empty, so the refused give handed out nothing.
        assertFalse(this.server.run("inv Bob").stream().anyMatch(line -> line.startsWith("[inv Bob] 0")));
    }

    @Test
    void giveAndGiveallHandOutKeys() {
        // Bob gets 2 vote keys and 3 rare keys. Alex gets 1 rare key from the give without an
        // amount plus 3 from giveall, making 4.
        this.server.run("Alex: /mcrate give Bob vote 2", "console mcrate give Alex rare", "console mcrate giveall rare 3");
        assertPrinted(this.server.run("inv Bob", "inv Alex"), "[inv Bob] 0: TRIPWIRE_HOOK x 2, name \"&eVote Key\"",
                "[inv Bob] 1: NAME_TAG x 3, name \"&5Rare Key\"", "[inv Alex] 0: NAME_TAG x 4, name \"&5Rare Key\"");
    }

    @Test
    void missingArgumentsPrintTheUsage() {
        assertPrinted(this.server.run("Alex: /mcrate give Bob", "Alex: /mcrate vkey set Bob rare", "console mcrate item", "Alex: /mcrate set"),
                "[Alex] &cUsage: /mcrate give <player> <crate> [amount]", "[Alex] &cUsage: /mcrate vkey set <player> <crate> <amount>",
                "[console] &cUsage: /mcrate item giveall <crate>", "[Alex] &cUsage: /mcrate set <crate>");
    }

    @Test
    void unknownNamesAreReportedAndChangeNothing() {
        assertPrinted(this.server.run("Alex: /mcrate give Zed vote", "Alex: /mcrate vkey give Bob nope 5", "console mcrate item give Bob nope"),
                "[Alex] &cPlayer Zed is not online.", "[Alex] &cUnknown crate nope.", "[console] &cUnknown crate nope.");
        assertFalse(this.server.run("inv Bob").stream().anyMatch(line -> line.startsWith("[inv Bob] 0")));
        // keys lists every crate, showing 0 for a crate never given.
        assertPrinted(this.server.run("console mcrate keys Bob"), "[console] &7- rare: 0", "[console] &7- vote: 0");
    }

    @Test
    void openRefusesAnOfflinePlayerOrUnknownCrateAndStartsNothing() {
        // Forty ticks pass, so a started animation would have spawned stands or paid out by the
        // time of the check.
        final List<String> out = this.server.run("Alex: /mcrate open Zed vote", "console mcrate open Bob nope", "tick 40", "entities", "inv Bob");
        assertPrinted(out, "[Alex] &cPlayer Zed is not online.", "[console] &cUnknown crate nope.");
        assertFalse(out.stream().anyMatch(line -> line.contains("ARMOR_STAND") || line.startsWith("[inv Bob] 0")), out.toString());
    }

    @Test
    void virtualKeysChangeAndAreSaved() throws Exception {
        // Bob's vote keys go to 3, then 2 after a take with no amount, then 4 after giveall 2.
        // Alex's vote keys go to 2, then 0, since taking 9 from 2 stops at 0.
        this.server.run("Alex: /mcrate vkey give Bob vote 3", "Alex: /mcrate vkey take Bob vote", "console mcrate vkey set Bob rare 7",
                "console mcrate vkey giveall vote 2", "console mcrate vkey take Alex vote 9");
        assertPrinted(this.server.run("Alex: /mcrate keys Bob", "console mcrate keys Alex"), "[Alex] &7- vote: 4", "[Alex] &7- rare: 7",
                "[console] &7- vote: 0");
        // Read while Bob is still online, because getPlayerExact finds only online players.
        final String bob = Bukkit.getPlayerExact("Bob").getUniqueId().toString();
        this.server.run("stop");
        final YamlConfiguration saved = YamlConfiguration.loadConfiguration(this.server.file("playerdata.yml"));
        // The file read after stop holds Bob's vote count of 4 under his UUID.
        assertEquals(4, saved.getInt(bob + ".vote"), saved.saveToString());
    }

    @Test
    void itemGiveAndGiveallHandOutTheCrateItem() {
        this.server.run("Alex: /mcrate item give Bob rare", "console mcrate item giveall vote");
        // The vote item has no name, so it does not stack with Bob's named rare item and takes
        // slot 1.
        assertPrinted(this.server.run("inv Bob", "inv Alex"), "[inv Bob] 0: ENDER_CHEST x 1, name \"&5Rare Crate\"",
                "[inv Bob] 1: ENDER_CHEST x 1", "[inv Alex] 0: ENDER_CHEST x 1");
    }

    @Test
    void setRefusesAnUnknownCrateAndTheConsole() {
        assertPrinted(this.server.run("Alex: /mcrate set nope", "console mcrate set vote"), "[Alex] &cUnknown crate nope.",
                "[console] &cOnly a player can use this.");
    }

    @Test
    void reloadReadsTheEditedCrateFiles() throws Exception {
        this.server.run("console mcrate vkey give Bob rare 2");
        // The rewritten vote file and the new daily file must be picked up, giving 3 crates, while
        // Bob's 2 virtual rare keys survive the reload.
        this.server.write("crates/vote.yml", PluginLifecycleTest.VOTE.replace("&6Vote Crate", "&aNew Vote"));
        this.server.write("crates/daily.yml", "display-name: Daily\n");
        assertPrinted(this.server.run("Alex: /mcrate reload", "console mcrate list", "console mcrate keys Bob"),
                "[Alex] &aReloaded the configuration, messages and 3 crates.", "[console] &7- vote: &aNew Vote",
                "[console] &7- daily: Daily", "[console] &7- rare: 2");
    }

    @Test
    void debugErrorsCleanupAndPouchList() {
        this.server.run("Alex: /mcrate debug on");
        // debug is a static flag, switched by both a player and the console.
        assertTrue(MonthlyCrate.debug);
        this.server.run("console mcrate debug off");
        assertFalse(MonthlyCrate.debug);
        // Added directly to the static list, so the errors command has an entry to print.
        MonthlyCrate.errorMessages.add("reward diamonds: max-amount below min-amount");
        final ArmorStand stand = Bukkit.getWorlds().get(0).spawn(new Location(Bukkit.getWorlds().get(0), 0, 64, 0), ArmorStand.class);
        // The registered stand is the one the first cleanup removes, so the console's cleanup
        // right after counts 0.
        MonthlyCrate.registerStand(stand);
        assertPrinted(this.server.run("Alex: /mcrate errors", "Alex: /mcrate cleanup", "console mcrate cleanup", "Alex: /mcrate pouch list"),
                "[Alex] &7- reward diamonds: max-amount below min-amount", "[Alex] &aRemoved 1 leftover armour stands and holograms.",
                "[console] &aRemoved 0 leftover armour stands and holograms.", "[Alex] &6Pouches (0): &7");
        assertFalse(stand.isValid());
    }
}
