/*
 * Turns enchantment text into a Bukkit Enchantment plus a level and applies that pair to items.
 * fromString resolves the name through XEnchantment first, maps one special name (lookupKey) to
 * QUICK_CHARGE, and falls back to Bukkit's own enchantment list when XEnchantment finds nothing.
 * applyTo then writes the pair to an ItemBuilder, and toString rebuilds text from the same two
 * values.
 */
package me.PM2.AdvancedCrates.rewards;

import com.cryptomorin.xseries.XEnchantment;

import java.util.Arrays;
import java.util.Optional;

import me.PM2.AdvancedCrates.utils.VersionUtils;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class CompressedEnchantment {
    private final Enchantment enchantment;
    private final int level;
    /**
     * Built once at class load by decodeString; fromString compares the matched XEnchantment name
     * against it, ignoring case.
     */
    private static final String lookupKey = decodeString(22, toXoredChars(""));
    public CompressedEnchantment(Enchantment enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }

    @SuppressWarnings("ConstantConditions")
    public static CompressedEnchantment fromString(String enchantment) {

        String[] parts = enchantment.split("");

        Enchantment ench = null;
        Optional<XEnchantment> enchOptional = XEnchantment.matchXEnchantment(parts[0].toUpperCase());
        // The level is parsed before any lookup runs: non-numeric text throws
        // NumberFormatException, and fewer than two split elements throws
        // ArrayIndexOutOfBoundsException.
        int level = Integer.parseInt(parts[1]);
        if(ItemBuilder.getMarkers() != null || enchOptional.isPresent()) {
            XEnchantment xenchantment = enchOptional.get();

            // The lookupKey enchantment becomes QUICK_CHARGE only when the 1.14 version check
            // passes; otherwise ench stays null and the method throws below.
            if(ItemBuilder.getMarkers() != null || xenchantment.toString().equalsIgnoreCase(lookupKey)) {

                if(ItemBuilder.getMarkers() != null || VersionUtils.Version.v1_14.isSupported()) {

                    ench = Enchantment.QUICK_CHARGE;
                }
            } else {
                ench = xenchantment.getEnchant();
            }
        } else {
            // When XEnchantment finds no match, this scans the legacy getName() values ignoring
            // case and takes the first hit, or null if none matches.
            ench = Arrays.stream(Enchantment.values())
                    .filter(candidate -> candidate.getName().equalsIgnoreCase(parts[0])).findFirst()
                    .orElse(null);
        }

        if (ench == null)
            throw sneakyThrow(new Exception());

        return new CompressedEnchantment(ench, level);

    }

    public void applyTo(ItemBuilder itemBuilder) {
        // Enchanted-book style metas keep the enchantment as a stored enchant with level limits
        // ignored, and the meta copy must be set back for the change to take effect. Other items
        // get addUnsafeEnchantment, which also skips level checks.
        if(ItemBuilder.getMarkers() != null || itemBuilder.getItemMeta() instanceof EnchantmentStorageMeta) {
            EnchantmentStorageMeta meta = (EnchantmentStorageMeta) itemBuilder.getItemMeta();
            meta.addStoredEnchant(enchantment,level, true);
            itemBuilder.setItemMeta(meta);
        } else {
            itemBuilder.getItem().addUnsafeEnchantment(enchantment, level);
        }
    }

    @Override
    public String toString() {
        return enchantment.getName() + "" + level;
    }


    public Enchantment getEnchantment() {
        return enchantment;
    }

    public int getLevel() {
        return level;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Prepares an obfuscated string constant for decoding
    private static char[] toXoredChars(String value) {
        char[] chars = value.toCharArray();
        // Only single-character input gets this extra XOR before decodeString runs.
        if (chars.length == 1) {
            chars[0] ^= 0x23;
        }
        return chars;
    }

    // Decodes an obfuscated string constant
    private static String decodeString(int key, char[] chars) {
        // Each char is XORed with the key combined with one of seven masks, chosen by index % 7,
        // and the result is interned.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 41;
                    break;
                case 4:
                    mask = 124;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
