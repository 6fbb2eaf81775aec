package me.PM2.AdvancedCrates;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the stand-in server with the crate files of {@link #crates()}, Alex (op) and Bob joined. */
abstract class ServerTest {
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

    @AfterEach
    void stop() {
        this.server.run("stop");
    }
}
