// Stand-in for the Bukkit API (org.bukkit.command.CommandMap), written for this project's calls.
package org.bukkit.command;

import java.util.List;

public interface CommandMap {
    boolean register(String fallbackPrefix, Command command);
    boolean register(String label, String fallbackPrefix, Command command);
    Command getCommand(String name);
    boolean dispatch(CommandSender sender, String commandLine) throws CommandException;
    List<String> tabComplete(CommandSender sender, String commandLine);
}
