// Stand-in for the Bukkit API (org.bukkit.Keyed), written for this project's calls.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
