// Stand-in for the Bukkit API (org.bukkit.inventory.meta.LeatherArmorMeta), written for this project's calls.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {
    Color getColor();
    void setColor(Color color);
    LeatherArmorMeta clone();
}
