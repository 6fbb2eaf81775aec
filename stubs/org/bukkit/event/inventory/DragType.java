// Stand-in for the Bukkit API (org.bukkit.event.inventory.DragType), written for this project's calls.
package org.bukkit.event.inventory;

public enum DragType {
    SINGLE, EVEN
}
