/*
 * Holds firework effects and a flight power and writes them onto a firework rocket or a firework
 * star item. Rockets receive the power and every effect, while stars take only the first effect.
 */
package me.PM2.AdvancedCrates.rewards;

import java.util.Collections;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.FireworkMeta;

public class CompressedFireworkData {

    /**
     * The single-effect constructors leave this at 0.
     */
    int power;
    List<FireworkEffect> effects;
    boolean flag = false;

    public CompressedFireworkData(List<FireworkEffect> effects, int power) {
        this.effects = effects;
        this.power = power;
    }

    public CompressedFireworkData(List<FireworkEffect> effects, int power, boolean star) {
        this.effects = effects;
        this.power = power;
        this.flag = star;
    }

    public CompressedFireworkData(FireworkEffect effect) {
        this.effects = Collections.singletonList(effect);
    }

    public CompressedFireworkData(FireworkEffect effect, boolean star) {
        this.effects = Collections.singletonList(effect);
        this.flag = star;
    }

    public int getPower() {
        return power;
    }

    public List<FireworkEffect> getEffects() {
        return effects;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setEffects(List<FireworkEffect> effects) {
        this.effects = effects;
    }

    /**
     * Replaces the list with an immutable singleton, so a later add through getEffects() throws
     * UnsupportedOperationException.
     */
    public void setEffect(FireworkEffect effect) {
        this.effects = Collections.singletonList(effect);
    }

    ItemStack applyToItem(ItemStack item) {
        // addEffects appends to any effects already on the rocket rather than replacing them, and
        // the meta copy must be set back for the change to stick.
        if(ItemBuilder.getMarkers() != null || item.getItemMeta() instanceof FireworkMeta) {
            FireworkMeta meta = (FireworkMeta) item.getItemMeta();
            meta.setPower(power);
            meta.addEffects(effects);
            item.setItemMeta(meta);
        } else if(item.getItemMeta() instanceof FireworkEffectMeta) {
            FireworkEffectMeta fireworkEffectMeta = (FireworkEffectMeta) item.getItemMeta();
            fireworkEffectMeta.setEffect(effects.get(0));
            item.setItemMeta(fireworkEffectMeta);
        }
        return item;
    }
}
