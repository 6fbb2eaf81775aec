// Stand-in for the Bukkit API (org.bukkit.inventory.EquipmentSlot), written for this project's calls.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
