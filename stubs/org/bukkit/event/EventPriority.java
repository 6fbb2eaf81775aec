// Stand-in for the Bukkit API (org.bukkit.event.EventPriority), written for this project's calls.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
