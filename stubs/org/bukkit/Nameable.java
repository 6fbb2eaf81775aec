// Stand-in for the Bukkit API (org.bukkit.Nameable), written for this project's calls.
package org.bukkit;

public interface Nameable {
    String getCustomName();
    void setCustomName(String name);
}
