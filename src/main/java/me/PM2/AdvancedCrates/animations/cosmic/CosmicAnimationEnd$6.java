package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

class CosmicAnimationEnd$6
extends BukkitRunnable {
    final int val$size;
    final List val$commands;
    final String val$path;
    final CosmicAnimationEnd this$0;
    private static final String[] PLACEHOLDERS;

    static {
        // Unpacks the obfuscated string constants; each packed part stores length-prefixed chunks.
        String[] strings = new String[4];
        int count = 0;
        String[] packedParts = {"", ""};
        char[] firstLengths = {'\b', '\u0011'};
        for (int part = 0; part < packedParts.length; part++) {
            String packed = packedParts[part];
            int length = packed.length();
            char chunkLength = firstLengths[part];
            int index = -1;
            if (length == 0) java.util.Arrays.fill(strings, count, strings.length, ""); else while (true) {
                index++;
                strings[count++] = decrypt(62, toChars(packed.substring(index, index + chunkLength)));
                if ((index += chunkLength) >= length) {
                    break;
                }
                chunkLength = packed.charAt(index);
            }
        }
        PLACEHOLDERS = strings;
    }

    CosmicAnimationEnd$6(CosmicAnimationEnd cosmicAnimationEnd, int n, List list, String string) {
        this.this$0 = cosmicAnimationEnd;
        this.val$size = n;
        this.val$commands = list;
        this.val$path = string;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.val$size; ++i) {
            String command = (String)this.val$commands.get(i);
            String perm = (String)this.this$0.settings.get(this.val$path);
            if (perm == null || perm.equals("")) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace(PLACEHOLDERS[1], this.this$0.player.getName()).replace(PLACEHOLDERS[0], this.this$0.player.getName()).replaceAll(PLACEHOLDERS[3], this.this$0.player.getName()).replaceAll(PLACEHOLDERS[2], this.this$0.useLongRandom ? Double.toString(this.this$0.randNumber) : Long.toString((long)this.this$0.randNumber)));
                continue;
            }
            if (!this.this$0.player.hasPermission(perm)) continue;
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace(PLACEHOLDERS[1], this.this$0.player.getName()).replace(PLACEHOLDERS[0], this.this$0.player.getName()).replaceAll(PLACEHOLDERS[3], this.this$0.player.getName()).replaceAll(PLACEHOLDERS[2], this.this$0.useLongRandom ? Double.toString(this.this$0.randNumber) : Long.toString((long)this.this$0.randNumber)));
        }
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 43;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 111;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 15;
                    break;
                default:
                    mask = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x43;
        }
        return chars;
    }
}
