/*
 * Base for commands whose subclasses implement only handleCommand. execute drops the label, passes
 * the sender and arguments on, and always reports success.
 */
package me.PM2.AdvancedCrates.utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class PlayerCommand extends Command {
	protected PlayerCommand(String name) {
		super(name);
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		handleCommand(sender, args);
		return true;
	}

	protected abstract void handleCommand(CommandSender sender, String[] args);
}
