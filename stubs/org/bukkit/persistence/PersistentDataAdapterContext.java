// Stand-in for the Bukkit API (org.bukkit.persistence.PersistentDataAdapterContext), written for this project's calls.
package org.bukkit.persistence;

public interface PersistentDataAdapterContext {
    PersistentDataContainer newPersistentDataContainer();
}
