package me.PM2.AdvancedCrates;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.PM2.AdvancedCrates.cratesHandler.Crate;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the stand-in server with the crate files of {@link #crates()}, Alex (op) and Bob joined. */
abstract class ServerTest {
    /**
     * A new empty folder for each test.
     */
    @TempDir
    File folder;
    StandInServer server;

    /** Crate files: name, text, name, text, ... */
    String[] crates() {
        return new String[] {"vote", PluginLifecycleTest.VOTE};
    }

    @BeforeEach
    void start() throws Exception {
        this.server = StandInServer.startWith(this.folder, this.crates());
    }

    // the player is opening the crate at 0 64 0, and has opened it there and at 9 64 0 before
    static void openingWhereOpenedBefore(final String crateName, final String playerName) {
        final Crate crate = MonthlyCrate.getCrateManager().findCrateByName(crateName);
        final UUID uuid = Bukkit.getPlayerExact(playerName).getUniqueId();
        // HashSet copies so the plug-in can change them; Set.of sets throw on any change.
        crate.getOpeningLocations().put(uuid, new HashSet<>(Set.of(at(0))));
        crate.getOpenedLocations().put(uuid, new HashSet<>(Set.of(at(0), at(9))));
    }

    static boolean stillOpenedElsewhere(final String crateName, final String playerName) {
        // Throws NullPointerException when the player has no entry, which also fails the test.
        return MonthlyCrate.getCrateManager().findCrateByName(crateName).getOpenedLocations().get(Bukkit.getPlayerExact(playerName).getUniqueId()).contains(at(9));
    }

    private static Location at(final int x) {
        // at(0) is block 0 64 0 in the first world, where the tests open crates.
        return new Location(Bukkit.getWorlds().get(0), x, 64, 0);
    }

    @AfterEach
    void stop() {
        // Stop after each test so the plug-in saves and disables before the next one starts.
        this.server.run("stop");
    }
}
