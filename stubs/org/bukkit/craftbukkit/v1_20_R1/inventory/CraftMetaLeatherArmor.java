// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.inventory.CraftMetaLeatherArmor): a leather item's colour.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import java.util.Objects;
import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
    private static final Color DEFAULT_LEATHER_COLOR = Color.fromRGB(0xA06540);
    private Color color;

    CraftMetaLeatherArmor(final CraftMetaItem meta) {
        super(meta);
        if (meta instanceof CraftMetaLeatherArmor) this.color = ((CraftMetaLeatherArmor) meta).color;
    }

    @Override boolean isEmpty() { return super.isEmpty() && color == null; }
    @Override boolean extraMatches(final CraftMetaItem other) { return other instanceof CraftMetaLeatherArmor ? Objects.equals(color, ((CraftMetaLeatherArmor) other).color) : color == null; }

    @Override public Color getColor() { return color == null ? DEFAULT_LEATHER_COLOR : color; }
    @Override public void setColor(final Color color) { this.color = DEFAULT_LEATHER_COLOR.equals(color) ? null : color; }
    @Override public CraftMetaLeatherArmor clone() { return (CraftMetaLeatherArmor) super.clone(); }
}
