// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.inventory.CraftItemFactory): which meta an item type gets.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemFactory implements ItemFactory {
    private static final CraftItemFactory instance = new CraftItemFactory();

    private CraftItemFactory() { }

    public static CraftItemFactory instance() { return instance; }

    /**
     * Only heads, skulls, leather items, potions and tipped arrows, firework rockets and stars,
     * and enchanted books get their own meta class here; every other type gets a plain
     * CraftMetaItem, where CraftBukkit gives many more, such as books, banners and maps, their own
     * classes.
     */
    private static Class<? extends CraftMetaItem> metaClass(final Material material) {
        final String n = material.name();
        if (n.endsWith("_HEAD") && !n.equals("PISTON_HEAD") || n.endsWith("_SKULL")) return CraftMetaSkull.class;
        if (n.startsWith("LEATHER_") && !n.equals("LEATHER")) return CraftMetaLeatherArmor.class;
        switch (material) {
            case POTION: case SPLASH_POTION: case LINGERING_POTION: case TIPPED_ARROW: return CraftMetaPotion.class;
            case FIREWORK_ROCKET: return CraftMetaFirework.class;
            case FIREWORK_STAR: return CraftMetaCharge.class;
            case ENCHANTED_BOOK: return CraftMetaEnchantedBook.class;
            default: return CraftMetaItem.class;
        }
    }

    private static CraftMetaItem create(final Class<? extends CraftMetaItem> type, final CraftMetaItem from) {
        if (type == CraftMetaSkull.class) return new CraftMetaSkull(from);
        if (type == CraftMetaLeatherArmor.class) return new CraftMetaLeatherArmor(from);
        if (type == CraftMetaPotion.class) return new CraftMetaPotion(from);
        if (type == CraftMetaFirework.class) return new CraftMetaFirework(from);
        if (type == CraftMetaCharge.class) return new CraftMetaCharge(from);
        if (type == CraftMetaEnchantedBook.class) return new CraftMetaEnchantedBook(from);
        return new CraftMetaItem(from);
    }

    @Override public ItemMeta getItemMeta(final Material material) { return material.isAir() ? null : create(metaClass(material), null); }

    /** A meta of the item type's class may go on it; so may a plain one. */
    public boolean isApplicable(final ItemMeta meta, final Material material) {
        return meta == null || !material.isAir() && (meta.getClass() == CraftMetaItem.class || meta.getClass() == metaClass(material));
    }

    /** A fresh copy of the meta, as the class the item type takes. */
    public ItemMeta asMetaFor(final ItemMeta meta, final Material material) {
        if (material.isAir()) return null;
        final Class<? extends CraftMetaItem> type = metaClass(material);
        return meta.getClass() == type ? ((CraftMetaItem) meta).clone() : create(type, (CraftMetaItem) meta);
    }

    @Override public boolean equals(final ItemMeta meta1, final ItemMeta meta2) {
        if (meta1 == meta2) return true;
        if (meta1 == null) return ((CraftMetaItem) meta2).isEmpty();
        if (meta2 == null) return ((CraftMetaItem) meta1).isEmpty();
        return meta1.equals(meta2);
    }
}
