package me.PM2.AdvancedCrates;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class MonthlyCrate$3 extends BukkitRunnable
{
    final Location location;
    private static final String key = decrypt(102, toChars(""));
    
    MonthlyCrate$3(final Location location) {
        this.location = location;
    }
    
    @Override
    public void run() {
        try {
            if ((Boolean) MonthlyCrate.settings.get(key)) {
                this.location.getWorld().spigot().strikeLightningEffect(this.location, MonthlyCrate.isLightningSilent());
            }
        }
        catch (RuntimeException e) {
            throw rethrow(e);
        }
    }
    
    private static RuntimeException rethrow(final RuntimeException e) {
        return e;
    }

    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x67;
        }
        return chars;
    }
    
    private static String decrypt(final int n, final char[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            switch (i % 7) {
                default: {
                    array[i] = (char)(array[i] ^ (n ^ 0x67));
                    break;
                }
                case 0: {
                    array[i] = (char)(array[i] ^ (n ^ 0x5F));
                    break;
                }
                case 1: {
                    array[i] = (char)(array[i] ^ (n ^ 0x4B));
                    break;
                }
                case 2: {
                    array[i] = (char)(array[i] ^ (n ^ 0x44));
                    break;
                }
                case 3: {
                    array[i] = (char)(array[i] ^ (n ^ 0x30));
                    break;
                }
                case 4: {
                    array[i] = (char)(array[i] ^ (n ^ 0x19));
                    break;
                }
                case 5: {
                    array[i] = (char)(array[i] ^ (n ^ 0x61));
                    break;
                }
            }
        }
        return new String(array).intern();
    }
}
