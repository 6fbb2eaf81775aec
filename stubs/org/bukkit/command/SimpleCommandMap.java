// Stand-in for the Bukkit API (org.bukkit.command.SimpleCommandMap), written for this project's calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.bukkit.Server;

public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new HashMap<>();
    private final Server server;

    public SimpleCommandMap(final Server server) { this.server = server; }

    @Override
    public boolean register(final String fallbackPrefix, final Command command) { return register(command.getName(), fallbackPrefix, command); }

    @Override
    public boolean register(final String label, final String fallbackPrefix, final Command command) {
        final String l = label.toLowerCase(Locale.ROOT).trim(), prefix = fallbackPrefix.toLowerCase(Locale.ROOT).trim();
        knownCommands.put(prefix + ":" + l, command);
        // Unlike Bukkit, a bare label already taken is never overwritten, and aliases that lose to
        // an existing entry stay in getAliases() instead of being removed.
        final boolean registered = knownCommands.putIfAbsent(l, command) == null || knownCommands.get(l) == command;
        for (final String alias : command.getAliases()) {
            knownCommands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command);
            knownCommands.put(prefix + ":" + alias.toLowerCase(Locale.ROOT), command);
        }
        if (!registered) command.setLabel(prefix + ":" + l);
        return registered;
    }

    @Override
    public Command getCommand(final String name) { return knownCommands.get(name.toLowerCase(Locale.ROOT)); }

    @Override
    public boolean dispatch(final CommandSender sender, final String commandLine) throws CommandException {
        // The -1 limit keeps trailing empty arguments ("cmd a " passes "a" and ""), which Bukkit
        // drops; Bukkit also lowercases args[0] before passing it as the label.
        final String[] args = commandLine.split(" ", -1);
        if (args.length == 0) return false;
        final Command target = getCommand(args[0]);
        if (target == null) return false;
        try {
            target.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
        } catch (CommandException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target, ex);
        }
        return true;
    }

    @Override
    public List<String> tabComplete(final CommandSender sender, final String commandLine) {
        final int space = commandLine.indexOf(' ');
        if (space == -1) {
            final List<String> out = new ArrayList<>();
            for (final Map.Entry<String, Command> e : knownCommands.entrySet()) {
                if (e.getKey().startsWith(commandLine.toLowerCase(Locale.ROOT)) && e.getValue().testPermissionSilent(sender)) out.add("/" + e.getKey());
            }
            out.sort(String.CASE_INSENSITIVE_ORDER);
            return out;
        }
        final String label = commandLine.substring(0, space);
        final Command target = getCommand(label);
        if (target == null || !target.testPermissionSilent(sender)) return null;
        final String[] args = commandLine.substring(space + 1).split(" ", -1);
        return target.tabComplete(sender, label, args);
    }

    public Server getServer() { return server; }
}
