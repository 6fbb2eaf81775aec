// Stand-in for the Bukkit API (org.bukkit.plugin.InvalidDescriptionException), written for this project's calls.
package org.bukkit.plugin;

public class InvalidDescriptionException extends Exception {
    public InvalidDescriptionException(final String message) { super(message); }
    public InvalidDescriptionException(final String message, final Throwable cause) { super(message, cause); }
}
