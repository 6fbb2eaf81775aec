/*
 * Contract for an item that is edited step by step: read and change its name, lore, flags,
 * enchantments, potion effects, color and amount, then build it into an ItemBuilder.
 */
package me.PM2.AdvancedCrates.rewards;

import java.util.List;

import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public interface EditableItem {

    ItemStack getItem();

    void setItem(ItemStack itemStack);

    EditableItem setDisplayName(String displayName);

    String getDisplayName(boolean serialize);

    void clearLore();

    void clearFlags();

    void clearEnchantments();

    String getMaterialName();

    /**
     * Enchantments come back as CompressedEnchantment wrappers, which carry the level alongside
     * the Bukkit enchantment.
     */
    List<CompressedEnchantment> getEnchantments();

    List<CompressedPotionEffect> getPotionEffects();

    List<String> getLore();

    List<ItemFlag> getItemFlags();

    RGBColor getColor();

    void setColor(RGBColor rgbColor);

    boolean isUnbreakable();

    void addItemFlag(ItemFlag flag);

    int getAmount();

    boolean isGlowing();

    void hideTooltip();

    void setAmount(int amount);

    void removeLastEnchant();

    ItemBuilder build(boolean serialize);

    void removeItemFlag(ItemFlag flag);

    void hideAttributes();

    void resetItem();


}
