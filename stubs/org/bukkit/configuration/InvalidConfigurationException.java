// Stand-in for the Bukkit API (org.bukkit.configuration.InvalidConfigurationException), written for this project's calls.
package org.bukkit.configuration;

/**
 * Bukkit's class also has a no-argument constructor, but this stub has none.
 */
public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(final String msg) { super(msg); }
    public InvalidConfigurationException(final Throwable cause) { super(cause); }
    public InvalidConfigurationException(final String msg, final Throwable cause) { super(msg, cause); }
}
