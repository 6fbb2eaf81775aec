// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.inventory.CraftMetaFirework): a rocket's effects and power.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.FireworkEffect;
import org.bukkit.inventory.meta.FireworkMeta;

public class CraftMetaFirework extends CraftMetaItem implements FireworkMeta {
    private List<FireworkEffect> effects = new ArrayList<>();
    private int power;

    CraftMetaFirework(final CraftMetaItem meta) {
        super(meta);
        if (meta instanceof CraftMetaFirework) {
            this.effects = new ArrayList<>(((CraftMetaFirework) meta).effects);
            this.power = ((CraftMetaFirework) meta).power;
        }
    }

    @Override boolean isEmpty() { return super.isEmpty() && effects.isEmpty() && power == 0; }
    @Override boolean extraMatches(final CraftMetaItem other) {
        if (!(other instanceof CraftMetaFirework)) return effects.isEmpty() && power == 0;
        return effects.equals(((CraftMetaFirework) other).effects) && power == ((CraftMetaFirework) other).power;
    }

    /**
     * A null effect goes into the list here; CraftBukkit rejects it with an
     * IllegalArgumentException.
     */
    @Override public void addEffect(final FireworkEffect effect) { effects.add(effect); }
    @Override public void addEffects(final FireworkEffect... effects) { for (final FireworkEffect e : effects) addEffect(e); }
    @Override public void addEffects(final Iterable<FireworkEffect> effects) { for (final FireworkEffect e : effects) addEffect(e); }
    @Override public List<FireworkEffect> getEffects() { return new ArrayList<>(effects); }
    @Override public int getEffectsSize() { return effects.size(); }
    @Override public void removeEffect(final int index) { effects.remove(index); }
    @Override public void clearEffects() { effects.clear(); }
    @Override public boolean hasEffects() { return !effects.isEmpty(); }
    @Override public int getPower() { return power; }
    @Override public void setPower(final int power) {
        if (power < 0 || power > 127) throw new IllegalArgumentException("Power cannot be less than zero or greater than 127: " + power);
        this.power = power;
    }
    @Override public CraftMetaFirework clone() {
        final CraftMetaFirework clone = (CraftMetaFirework) super.clone();
        clone.effects = new ArrayList<>(effects);
        return clone;
    }
}
