// Stand-in for the Bukkit API (org.bukkit.inventory.ItemFactory), written for this project's calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
    ItemMeta getItemMeta(Material material);
    boolean equals(ItemMeta meta1, ItemMeta meta2);
}
