// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.inventory.CraftMetaCharge): a firework star's effect.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import java.util.Objects;
import org.bukkit.FireworkEffect;
import org.bukkit.inventory.meta.FireworkEffectMeta;

public class CraftMetaCharge extends CraftMetaItem implements FireworkEffectMeta {
    private FireworkEffect effect;

    CraftMetaCharge(final CraftMetaItem meta) {
        super(meta);
        if (meta instanceof CraftMetaCharge) this.effect = ((CraftMetaCharge) meta).effect;
    }

    @Override boolean isEmpty() { return super.isEmpty() && effect == null; }
    @Override boolean extraMatches(final CraftMetaItem other) { return other instanceof CraftMetaCharge ? Objects.equals(effect, ((CraftMetaCharge) other).effect) : effect == null; }

    @Override public void setEffect(final FireworkEffect effect) { this.effect = effect; }
    @Override public boolean hasEffect() { return effect != null; }
    @Override public FireworkEffect getEffect() { return effect; }
    @Override public CraftMetaCharge clone() { return (CraftMetaCharge) super.clone(); }
}
