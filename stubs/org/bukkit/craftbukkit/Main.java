// Stand-in for the server's start program (org.bukkit.craftbukkit.Main): runs the console on standard input.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Main {
    /** args[0]: the run folder (default "run"); reads console lines until "stop" or the end of input. */
    public static void main(final String[] args) throws IOException {
        // CraftBukkit's Main parses option flags, not a folder argument.
        final Console console = new Console(new File(args.length > 0 ? args[0] : "run"), System.out::println);
        console.start();
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!console.execute(line)) break;
        }
        console.stop();
    }
}
