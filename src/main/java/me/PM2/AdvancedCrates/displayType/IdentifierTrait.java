/*
 * Defines a Citizens trait that marks an NPC as a crate; the flag is set to true on construction
 * and saved by Citizens. The trait's registered name is computed once at class load by running a
 * stored string through prepare and decode.
 */
package me.PM2.AdvancedCrates.displayType;

import net.citizensnpcs.api.persistence.Persist;
import net.citizensnpcs.api.trait.Trait;

public class IdentifierTrait extends Trait {
    /**
     * Citizens stores this field under isCrate, so a reloaded NPC keeps its saved value.
     */
    @Persist("isCrate")
    boolean crate;
    private static final String traitName;

    public IdentifierTrait() {
        super(IdentifierTrait.traitName);
        this.crate = true;
    }

    public boolean isCrate() {
        return this.crate;
    }

    private static char[] prepare(final String text) {
        final char[] chars = text.toCharArray();
        // Only one-character input is altered here.
        if (chars.length == 1) {
            chars[0] ^= 0x4d;
        }
        return chars;
    }

    // XOR-decodes an obfuscated string
    private static String decode(final int key, final char[] chars) {
        // Each char is XORed with key XOR a mask picked by its index modulo 7, so the masks repeat
        // every seven chars.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 24;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 85;
                    break;
                case 4:
                    mask = 20;
                    break;
                case 5:
                    mask = 98;
                    break;
                default:
                    mask = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        traitName = decode(107, prepare(""));
    }
}
