// Stand-in for the Bukkit API (org.bukkit.command.TabExecutor), written for this project's calls.
package org.bukkit.command;

public interface TabExecutor extends TabCompleter, CommandExecutor {
}
