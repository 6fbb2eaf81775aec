// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.inventory.CraftMetaPotion): a potion's custom effects and colour.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.bukkit.Color;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftMetaPotion extends CraftMetaItem implements PotionMeta {
    private List<PotionEffect> customEffects = new ArrayList<>();
    private Color color;

    CraftMetaPotion(final CraftMetaItem meta) {
        super(meta);
        if (meta instanceof CraftMetaPotion) {
            this.customEffects = new ArrayList<>(((CraftMetaPotion) meta).customEffects);
            this.color = ((CraftMetaPotion) meta).color;
        }
    }

    @Override boolean isEmpty() { return super.isEmpty() && customEffects.isEmpty() && color == null; }
    @Override boolean extraMatches(final CraftMetaItem other) {
        if (!(other instanceof CraftMetaPotion)) return customEffects.isEmpty() && color == null;
        return customEffects.equals(((CraftMetaPotion) other).customEffects) && Objects.equals(color, ((CraftMetaPotion) other).color);
    }

    @Override public boolean hasCustomEffects() { return !customEffects.isEmpty(); }
    @Override public List<PotionEffect> getCustomEffects() { return new ArrayList<>(customEffects); }
    @Override public boolean addCustomEffect(final PotionEffect effect, final boolean overwrite) {
        for (int i = 0; i < customEffects.size(); i++) {
            if (customEffects.get(i).getType() == effect.getType()) {
                if (!overwrite) return false;
                // Gives true even when the new effect has the same amplifier, duration and ambient
                // flag as the old one; CraftBukkit returns false in that case.
                customEffects.set(i, effect);
                return true;
            }
        }
        customEffects.add(effect);
        return true;
    }
    @Override public boolean removeCustomEffect(final PotionEffectType type) { return customEffects.removeIf(e -> e.getType() == type); }
    @Override public boolean hasCustomEffect(final PotionEffectType type) { return customEffects.stream().anyMatch(e -> e.getType() == type); }
    @Override public boolean clearCustomEffects() {
        final boolean changed = !customEffects.isEmpty();
        customEffects.clear();
        return changed;
    }
    @Override public boolean hasColor() { return color != null; }
    @Override public Color getColor() { return color; }
    @Override public void setColor(final Color color) { this.color = color; }
    @Override public CraftMetaPotion clone() {
        final CraftMetaPotion clone = (CraftMetaPotion) super.clone();
        clone.customEffects = new ArrayList<>(customEffects);
        return clone;
    }
}
