/*
 * Keeps an item stack and stores it in a config as separate keys below a path: material, amount,
 * name, lore, enchantments, potion effects, flags, unbreakable, glow and colour. load and save are
 * the two halves. save writes each property and sets empty ones to null so their keys go away, and
 * load reads them back onto a fresh item of the stored material. Glow is not a property of its own
 * but an enchantment plus HIDE_ENCHANTS, so load adds a hidden enchantment when an item has none.
 * Most other methods read or change the item's meta and write it back with setItemMeta after each
 * change, and matches compares a held item against this one as a key.
 */
package me.PM2.AdvancedCrates.rewards;

import com.cryptomorin.xseries.XEnchantment;
import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import me.PM2.AdvancedCrates.config.SimpleConfig;

import org.bukkit.Color;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

/**
 * An item builder that can be stored in and read back from a config, under a path of its own.
 */
public class SaveableItemBuilder extends ItemBuilder implements EditableItem {

    /**
     * Key suffixes appended to the caller's path, e.g. "rewards.a.item" + MATERIAL gives
     * "rewards.a.item.material".
     */
    private static final String MATERIAL = ".material";
    private static final String AMOUNT = ".amount";
    private static final String NAME = ".name";
    private static final String LORE = ".lore";
    private static final String ENCHANTMENTS = ".enchantments";
    private static final String POTION_EFFECTS = ".potion-effects";
    private static final String FLAGS = ".flags";
    private static final String UNBREAKABLE = ".unbreakable";
    private static final String GLOW = ".glow";
    private static final String COLOR = ".color";

    public SaveableItemBuilder(ItemStack item) {
        super(item);
    }

    public SaveableItemBuilder(XMaterial material) {
        super(material);
    }

    /**
     * Reads the item stored under path. Returns false, leaving the item as it was, when nothing or an
     * unknown material is stored there.
     */
    public boolean load(SimpleConfig cfg, String path) {
        final String name = cfg.getString(path + MATERIAL);
        // A missing or empty name never reaches matchXMaterial and counts as unknown.
        final Optional<XMaterial> material = name == null || name.isEmpty() ? Optional.empty() : XMaterial.matchXMaterial(name);
        // parseItem gives null for a material this server version lacks, which is rejected like an
        // unknown name.
        if (!material.isPresent() || material.get().parseItem() == null) {
            return false;
        }
        // The item is replaced only once the material is known to work, so a failed load keeps the
        // old item, e.g. the stone a Reward starts with.
        setItem(material.get().parseItem());
        // A missing amount gives 1.
        setAmount(cfg.getInt(path + AMOUNT, 1));
        // Name and lore are set only when their keys exist.
        if (cfg.contains(path + NAME)) {
            setName(cfg.getString(path + NAME));
        }
        if (cfg.contains(path + LORE)) {
            setLore(cfg.getStringList(path + LORE).toArray(new String[0]));
        }
        for (String text : cfg.getStringList(path + ENCHANTMENTS)) {
            try {
                // Each line is parsed on its own; one that throws is skipped and the rest still
                // load.
                CompressedEnchantment.fromString(text).applyTo(this);
            } catch (Exception e) {
                // an enchantment that cannot be read is left out
            }
        }
        for (String text : cfg.getStringList(path + POTION_EFFECTS)) {
            final CompressedPotionEffect effect = CompressedPotionEffect.fromString(text);
            // fromString returns null for a line it cannot read, and that line is skipped.
            if (effect != null) effect.applyTo(this);
        }
        for (String flag : cfg.getStringList(path + FLAGS)) {
            try {
                // valueOf throws IllegalArgumentException for a name the ItemFlag enum lacks.
                addItemFlag(ItemFlag.valueOf(flag));
            } catch (IllegalArgumentException e) {
                // a flag this server does not know is left out
            }
        }
        final ItemMeta meta = getItemMeta();
        // Meta is null for air. Otherwise unbreakable is always set, and it is false when the key
        // is absent.
        if (meta != null) {
            meta.setUnbreakable(cfg.getBoolean(path + UNBREAKABLE));
            setItemMeta(meta);
        }
        // Runs after enchantments and flags are loaded. A stored glowing item already has both, so
        // isGlowing is true and nothing is added twice.
        if (cfg.getBoolean(path + GLOW) && !isGlowing()) {
            // A glow needs some enchantment, so an item without one gets a level-1 DURABILITY
            // enchantment, which HIDE_ENCHANTS then hides.
            if (getEnchantments().isEmpty()) {
                getItem().addUnsafeEnchantment(XEnchantment.DURABILITY.getEnchant(), 1);
            }
            addItemFlag(ItemFlag.HIDE_ENCHANTS);
        }
        final List<Integer> color = cfg.getIntegerList(path + COLOR);
        // Only a list of exactly three values is used, read as red, green and blue; setColor
        // ignores items that are not leather.
        if (color.size() == 3) {
            setColor(new RGBColor(color.get(0), color.get(1), color.get(2)));
        }
        return true;
    }

    /**
     * Stores the item under path. With clear, whatever was stored there before is removed first.
     */
    public void save(SimpleConfig cfg, String path, boolean clear) {
        if (clear) {
            // Removing the section first also drops keys that this method does not write.
            cfg.set(path, null);
        }
        final ItemMeta meta = getItemMeta();
        cfg.set(path + MATERIAL, getMaterialName());
        cfg.set(path + AMOUNT, getAmount());
        // The name is stored with its § colour codes as the meta holds them; null removes the key.
        cfg.set(path + NAME, meta != null && meta.hasDisplayName() ? meta.getDisplayName() : null);
        // Empty lists are stored as null so their keys are removed rather than written as empty
        // lists.
        cfg.set(path + LORE, getLore().isEmpty() ? null : getLore());
        final List<String> enchantments = new ArrayList<>();
        // Each enchantment is written as one line of its toString text, and load reads the lines
        // back with CompressedEnchantment.fromString.
        getEnchantments().forEach(enchantment -> enchantments.add(enchantment.toString()));
        cfg.set(path + ENCHANTMENTS, enchantments.isEmpty() ? null : enchantments);
        final List<String> effects = new ArrayList<>();
        getPotionEffects().forEach(effect -> effects.add(effect.toString()));
        cfg.set(path + POTION_EFFECTS, effects.isEmpty() ? null : effects);
        final List<String> flags = new ArrayList<>();
        getItemFlags().forEach(flag -> flags.add(flag.name()));
        cfg.set(path + FLAGS, flags.isEmpty() ? null : flags);
        // Only true is written; false removes the key, and load reads a missing key as false.
        cfg.set(path + UNBREAKABLE, isUnbreakable() ? true : null);
        cfg.set(path + GLOW, isGlowing() ? true : null);
        // Colour is stored only for leather meta; for other items the key is removed.
        if (meta instanceof LeatherArmorMeta) {
            final RGBColor color = getColor();
            cfg.set(path + COLOR, List.of(color.getRed(), color.getGreen(), color.getBlue()));
        } else {
            cfg.set(path + COLOR, null);
        }
    }

    /**
     * The key check: whether item is this key. Each flag turns on one comparison: the display name,
     * the lore, the material, and the data (durability). The amount is not compared.
     */
    public boolean matches(ItemStack item, boolean matchName, boolean matchLore, boolean matchMaterial, boolean matchData) {
        // A null item never matches.
        if (item == null) {
            return false;
        }
        final ItemMeta meta = item.getItemMeta();
        final ItemMeta own = getItemMeta();
        if (matchName) {
            // Two items without a display name match, since both sides are null.
            final String name = meta != null && meta.hasDisplayName() ? meta.getDisplayName() : null;
            final String ownName = own != null && own.hasDisplayName() ? own.getDisplayName() : null;
            if (!Objects.equals(name, ownName)) return false;
        }
        if (matchLore) {
            // An item without lore compares as an empty list.
            final List<String> lore = meta != null && meta.hasLore() ? meta.getLore() : new ArrayList<>();
            if (!lore.equals(getLore())) return false;
        }
        if (matchMaterial && item.getType() != getItem().getType()) {
            return false;
        }
        // With all four flags false, any non-null item matches.
        return !matchData || item.getDurability() == getItem().getDurability();
    }

    // Takes every property of a real item
    public void fromItem(ItemStack item) {
        // Cloned so later changes to the given item do not reach this builder.
        setItem(item.clone());
    }

    // One line for the log
    public String describe() {
        return getMaterialName() + " x" + getAmount() + " name=" + getDisplayName(true) + " lore=" + getLore()
                + " enchantments=" + getEnchantments() + " potion-effects=" + getPotionEffects() + " flags="
                + getItemFlags() + " unbreakable=" + isUnbreakable() + " glow=" + isGlowing();
    }

    @Override
    public SaveableItemBuilder setDisplayName(String displayName) {
        // Delegates to setName and returns this so calls can be chained.
        setName(displayName);
        return this;
    }

    /**
     * The display name, or "" when the item has none. serialize gives it with '&' colour codes, as
     * typed by a user.
     */
    @Override
    public String getDisplayName(boolean serialize) {
        final ItemMeta meta = getItemMeta();
        final String name = meta != null && meta.hasDisplayName() ? meta.getDisplayName() : "";
        // For example, "§6Gold" gives "&6Gold" with serialize and stays unchanged without it.
        return serialize ? name.replace('\u00a7', '&') : name;
    }

    @Override
    public void clearFlags() {
        final ItemMeta meta = getItemMeta();
        if (meta != null) {
            // Removes all ItemFlag values at once; nothing happens when there is no meta.
            meta.removeItemFlags(ItemFlag.values());
            setItemMeta(meta);
        }
    }

    @Override
    public void clearEnchantments() {
        // getEnchantments builds a new list, so removing while looping does not change the list
        // being looped over. Each removal clears both the stored and the applied entry.
        getEnchantments().forEach(enchantment -> removeEnchantment(enchantment.getEnchantment()));
    }

    @Override
    public String getMaterialName() {
        return getItem().getType().name();
    }

    // Stored enchantments (enchanted books) first, then those on the item
    @Override
    public List<CompressedEnchantment> getEnchantments() {
        final List<CompressedEnchantment> enchantments = new ArrayList<>();
        // Enchanted books keep their enchantments as stored ones, which the stack's own
        // getEnchantments does not return.
        if (getItemMeta() instanceof EnchantmentStorageMeta) {
            for (Map.Entry<Enchantment, Integer> entry : ((EnchantmentStorageMeta) getItemMeta()).getStoredEnchants().entrySet()) {
                enchantments.add(new CompressedEnchantment(entry.getKey(), entry.getValue()));
            }
        }
        for (Map.Entry<Enchantment, Integer> entry : getItem().getEnchantments().entrySet()) {
            enchantments.add(new CompressedEnchantment(entry.getKey(), entry.getValue()));
        }
        return enchantments;
    }

    @Override
    public List<CompressedPotionEffect> getPotionEffects() {
        final List<CompressedPotionEffect> effects = new ArrayList<>();
        if (getItemMeta() instanceof PotionMeta) {
            // Only custom effects are listed; the potion's base type is not.
            for (PotionEffect effect : ((PotionMeta) getItemMeta()).getCustomEffects()) {
                effects.add(new CompressedPotionEffect(effect));
            }
        }
        return effects;
    }

    @Override
    public List<ItemFlag> getItemFlags() {
        final ItemMeta meta = getItemMeta();
        // A copy of the flags, empty for air.
        return meta != null ? new ArrayList<>(meta.getItemFlags()) : new ArrayList<>();
    }

    // The leather colour; black for an item that cannot be dyed
    @Override
    public RGBColor getColor() {
        if (getItemMeta() instanceof LeatherArmorMeta) {
            final Color color = ((LeatherArmorMeta) getItemMeta()).getColor();
            return new RGBColor(color.getRed(), color.getGreen(), color.getBlue());
        }
        return new RGBColor();
    }

    @Override
    public void setColor(RGBColor rgbColor) {
        // Does nothing for items without leather meta, so load can call it on any item that has a
        // colour list.
        if (getItemMeta() instanceof LeatherArmorMeta) {
            final LeatherArmorMeta meta = (LeatherArmorMeta) getItemMeta();
            meta.setColor(Color.fromRGB(rgbColor.getRed(), rgbColor.getGreen(), rgbColor.getBlue()));
            setItemMeta(meta);
        }
    }

    @Override
    public boolean isUnbreakable() {
        final ItemMeta meta = getItemMeta();
        return meta != null && meta.isUnbreakable();
    }

    @Override
    public void addItemFlag(ItemFlag flag) {
        final ItemMeta meta = getItemMeta();
        // Meta is null for air, and then no flag is added.
        if (meta != null) {
            meta.addItemFlags(flag);
            setItemMeta(meta);
        }
    }

    @Override
    public void removeItemFlag(ItemFlag flag) {
        final ItemMeta meta = getItemMeta();
        if (meta != null) {
            meta.removeItemFlags(flag);
            setItemMeta(meta);
        }
    }

    @Override
    public int getAmount() {
        return getItem().getAmount();
    }

    @Override
    public void setAmount(int amount) {
        getItem().setAmount(amount);
    }

    // Glowing: enchanted, with the enchantments hidden
    @Override
    public boolean isGlowing() {
        // Any enchanted item with HIDE_ENCHANTS counts, whether its enchantment was added for the
        // glow or is a real one.
        return !getEnchantments().isEmpty() && getItemFlags().contains(ItemFlag.HIDE_ENCHANTS);
    }

    // Hides every part of the tooltip that item flags can hide
    @Override
    public void hideTooltip() {
        // Adds each flag through addItemFlag, which sets the meta back once per flag.
        for (ItemFlag flag : ItemFlag.values()) {
            addItemFlag(flag);
        }
    }

    @Override
    public void hideAttributes() {
        addItemFlag(ItemFlag.HIDE_ATTRIBUTES);
    }

    @Override
    public void removeLastEnchant() {
        final List<CompressedEnchantment> enchantments = getEnchantments();
        if (!enchantments.isEmpty()) {
            // The last in getEnchantments' order: an applied enchantment if the item has one, else
            // the last stored one.
            removeEnchantment(enchantments.get(enchantments.size() - 1).getEnchantment());
        }
    }

    /**
     * A plain builder over a copy of the item. serialize shows the name and lore with '&' colour codes.
     */
    @Override
    public ItemBuilder build(boolean serialize) {
        final ItemBuilder builder = new ItemBuilder(getItem());
        // Without serialize, or for air, the builder keeps the name and lore with their § codes.
        if (serialize && builder.getItemMeta() != null) {
            if (builder.getItemMeta().hasDisplayName()) {
                builder.setName(getDisplayName(true));
            }
            final List<String> lore = new ArrayList<>();
            getLore().forEach(line -> lore.add(line.replace('\u00a7', '&')));
            // An empty lore leaves the copy's lore as it was.
            if (!lore.isEmpty()) {
                builder.setLore(lore.toArray(new String[0]));
            }
        }
        return builder;
    }

    // Back to a plain item of the same material
    @Override
    public void resetItem() {
        // A new stack of the type, so the amount goes back to 1 and every meta property is
        // dropped.
        setItem(new ItemStack(getItem().getType()));
    }

    private void removeEnchantment(Enchantment enchantment) {
        // Books keep enchantments as stored ones, so both the stored entry and the applied one are
        // removed.
        if (getItemMeta() instanceof EnchantmentStorageMeta) {
            final EnchantmentStorageMeta meta = (EnchantmentStorageMeta) getItemMeta();
            meta.removeStoredEnchant(enchantment);
            setItemMeta(meta);
        }
        getItem().removeEnchantment(enchantment);
    }
}
