// Stand-in for the Bukkit API (org.bukkit.command.CommandException), written for this project's calls.
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(final String message, final Throwable cause) { super(message, cause); }
}
