// Stand-in for the Bukkit API (org.bukkit.plugin.InvalidPluginException), written for this project's calls.
package org.bukkit.plugin;

public class InvalidPluginException extends Exception {
    public InvalidPluginException(final String message, final Throwable cause) { super(message, cause); }
}
