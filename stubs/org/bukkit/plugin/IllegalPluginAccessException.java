// Stand-in for the Bukkit API (org.bukkit.plugin.IllegalPluginAccessException), written for this project's calls.
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
    public IllegalPluginAccessException(final String msg) { super(msg); }
}
