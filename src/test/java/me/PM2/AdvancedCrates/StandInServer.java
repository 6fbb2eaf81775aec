package me.PM2.AdvancedCrates;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.Console;

/** Starts the stand-in server with the plug-in in a run folder and drives it by console lines. */
final class StandInServer {
    final File folder;
    /**
     * Grows across starts and runs; run returns only its own slice.
     */
    final List<String> out = new ArrayList<>();
    private Console console;

    StandInServer(final File folder) {
        this.folder = folder;
    }

    /** Writes the crate files (name, text, name, text, ...), starts, and lets Alex (op) and Bob join. */
    static StandInServer startWith(final File folder, final String... crates) throws IOException {
        final StandInServer server = new StandInServer(folder);
        for (int i = 0; i < crates.length; i += 2) {
            // An odd-length input throws ArrayIndexOutOfBoundsException at crates[i + 1].
            server.write("crates/" + crates[i] + ".yml", crates[i + 1]);
        }
        server.start().run("join Alex op", "join Bob");
        return server;
    }

    StandInServer start() {
        // A new console for each start, on the same folder and output list, so a stopped server
        // can start again.
        this.console = new Console(this.folder, this.out::add);
        this.console.start();
        return this;
    }

    /** Runs the lines and returns what they printed. */
    List<String> run(final String... lines) {
        final int from = this.out.size();
        for (final String line : lines) {
            this.console.execute(line);
        }
        // Copied, as the subList view becomes unusable once more lines are added.
        return new ArrayList<>(this.out.subList(from, this.out.size()));
    }

    File file(final String name) {
        return new File(this.folder, "plugins/AdvancedCrates/" + name);
    }

    void write(final String name, final String text) throws IOException {
        final File file = this.file(name);
        // Creates folders such as crates/ before writing.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }
}
