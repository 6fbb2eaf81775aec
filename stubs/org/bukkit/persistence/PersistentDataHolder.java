// Stand-in for the Bukkit API (org.bukkit.persistence.PersistentDataHolder), written for this project's calls.
package org.bukkit.persistence;

public interface PersistentDataHolder {
    PersistentDataContainer getPersistentDataContainer();
}
