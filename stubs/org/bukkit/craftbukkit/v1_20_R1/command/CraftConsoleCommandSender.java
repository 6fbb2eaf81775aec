// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.command.CraftConsoleCommandSender): what the console receives is printed as [console].
package org.bukkit.craftbukkit.v1_20_R1.command;

import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;

public class CraftConsoleCommandSender implements ConsoleCommandSender {
    private final CraftServer server;

    public CraftConsoleCommandSender(final CraftServer server) { this.server = server; }

    @Override public void sendMessage(final String message) {
        if (message == null) return;
        for (final String line : message.split("\n", -1)) server.print("[console] " + line);
    }
    @Override public void sendMessage(final String... messages) { for (final String m : messages) sendMessage(m); }
    @Override public String getName() { return "CONSOLE"; }
    @Override public Server getServer() { return server; }
    @Override public boolean hasPermission(final String name) { return true; }
    /**
     * Always true here; CraftBukkit reports only permissions actually set on the console.
     */
    @Override public boolean isPermissionSet(final String name) { return true; }
    @Override public boolean isOp() { return true; }
    @Override public void setOp(final boolean value) { throw new UnsupportedOperationException("Cannot change operator status of server console"); }
}
