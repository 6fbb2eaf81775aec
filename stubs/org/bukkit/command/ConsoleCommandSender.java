// Stand-in for the Bukkit API (org.bukkit.command.ConsoleCommandSender), written for this project's calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
