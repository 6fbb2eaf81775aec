/*
 * Covers the plug-in's start and stop, without ServerTest. Each test builds its own StandInServer
 * in a fresh temporary folder. The tests check the enable message and default files, that a crate
 * file loads the same way across a restart and is rewritten the same way, and which files stop
 * writes.
 */
package me.PM2.AdvancedCrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginLifecycleTest {
    /**
     * The two rewards' chances add up to 100. ServerTest also uses this text as its default crate.
     */
    static final String VOTE = "display-name: '&6Vote Crate'\n"
            + "key: {material: TRIPWIRE_HOOK, name: '&eVote Key'}\n"
            + "rewards:\n"
            + "  diamonds: {chance: 30.0, item: {material: DIAMOND, amount: 3}}\n"
            + "  money: {chance: 70.0, item: {material: GOLD_INGOT}, commands: ['give %player% gold_ingot 5']}\n";

    @TempDir
    File folder;

    @Test
    void startEnablesAndWritesTheDefaultFiles() {
        final StandInServer server = new StandInServer(this.folder).start();
        // The counts in the enable message come from the files in the folder, so an empty folder
        // gives 0 crates and 0 locations.
        assertTrue(server.out.contains("[INFO] Enabled with 0 crates and 0 crate locations."), server.out.toString());
        assertTrue(server.file("config.yml").isFile());
        assertTrue(server.file("messages.yml").isFile());
        assertTrue(Bukkit.getPluginManager().getPlugin("AdvancedCrates").isEnabled());
        // Stopping disables the plug-in before the next test starts.
        server.run("stop");
    }

    @Test
    void cratesLoadAndSurviveARestart() throws Exception {
        final StandInServer server = new StandInServer(this.folder);
        // The crate file is written before start so that the plug-in finds it while enabling.
        server.write("crates/vote.yml", VOTE);
        server.start();
        assertTrue(server.out.contains("[INFO] Enabled with 1 crates and 0 crate locations."), server.out.toString());
        assertVoteLoaded();
        server.run("stop");
        // This snapshot of the values saved by the first stop is compared with the file saved by
        // the second stop.
        final Map<String, Object> saved = values(server.file("crates/vote.yml"));

        server.start();
        assertVoteLoaded();
        server.run("stop");
        assertEquals(saved, values(server.file("crates/vote.yml")));
    }

    private static Map<String, Object> values(final File file) {
        // getValues(true) returns every nested path, both sections and leaf values, such as
        // "rewards.diamonds.chance" mapped to 30.0.
        final Map<String, Object> values = YamlConfiguration.loadConfiguration(file).getValues(true);
        // Section objects are dropped so that two loads of the same text compare equal by their
        // leaf values alone.
        values.values().removeIf(value -> value instanceof ConfigurationSection);
        return values;
    }

    private static void assertVoteLoaded() {
        final Crate crate = MonthlyCrate.getCrateManager().findCrateByName("vote");
        assertNotNull(crate);
        assertEquals("&6Vote Crate", crate.getDisplayName());
        assertEquals(Material.TRIPWIRE_HOOK, crate.getKeyItem().build().getType());
        // toMap throws if two rewards share a path, so this also checks that the paths are
        // distinct.
        final Map<String, Reward> rewards = crate.getRewards().stream().collect(Collectors.toMap(Reward::getPath, reward -> reward));
        assertEquals(2, rewards.size(), rewards.keySet().toString());
        final Reward money = rewards.values().stream().filter(reward -> reward.getChance() == 70.0).findFirst().orElseThrow();
        assertEquals(Material.GOLD_INGOT, money.getItemStack().getType());
        assertEquals(List.of("give %player% gold_ingot 5"), money.getCommands());
        // 70 out of a total chance of 100 gives 70.0.
        assertEquals(70.0, crate.getPercentage(money));
    }

    @Test
    void stopDisablesThePluginAndSavesItsFiles() throws Exception {
        final StandInServer server = new StandInServer(this.folder);
        server.write("crates/vote.yml", VOTE);
        server.start();
        // key-cost is absent before stop and saved as 1 by stop, so saving fills it in.
        assertFalse(YamlConfiguration.loadConfiguration(server.file("crates/vote.yml")).contains("key-cost"));
        assertTrue(server.run("stop").contains("[INFO] Disabling AdvancedCrates v1.0"));
        assertFalse(MonthlyCrate.getInstance().isEnabled());
        assertEquals(1, YamlConfiguration.loadConfiguration(server.file("crates/vote.yml")).getInt("key-cost"));
        assertTrue(server.file("locations.yml").isFile());
        assertTrue(server.file("playerdata.yml").isFile());
    }
}
