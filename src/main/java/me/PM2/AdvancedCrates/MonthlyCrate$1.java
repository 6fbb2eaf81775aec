package me.PM2.AdvancedCrates;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;

class MonthlyCrate$1 extends BukkitRunnable
{
    final MonthlyCrate crate;
    private static final String[] messages;

    static {
        String[] decoded = new String[5];
        int index = 0;
        String packed = "";
        int length = packed.length();
        char chunkLength = '\u0014';
        int pos = -1;
        // Both packed tables hold length-prefixed chunks
        if (length == 0) java.util.Arrays.fill(decoded, ""); else while (true) {
            pos++;
            decoded[index++] = decrypt(80, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        packed = "";
        length = packed.length();
        chunkLength = '7';
        pos = -1;
        if (length == 0) java.util.Arrays.fill(decoded, index, decoded.length, ""); else while (true) {
            pos++;
            decoded[index++] = decrypt(12, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        messages = decoded;
    }
        
    MonthlyCrate$1(final MonthlyCrate crate) {
        this.crate = crate;
    }
        
    @Override
    public void run() {
        final int[] flags = ArmorStands.getFlags();
        try {
            Scoreboard mainScoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
            if (flags == null) {
                if (!mainScoreboard.getTeams().stream().anyMatch(team -> team.getName().equalsIgnoreCase(messages[4]))) {
                    if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_13_R1)) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), messages[0]);
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), messages[2]);
                    }
                    else {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), messages[1]);
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), messages[3]);
                    }
                }
                mainScoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
            }
            MonthlyCrate.team = mainScoreboard.getTeam(messages[4]);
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
            chars[0] ^= 0x15;
        }
        return chars;
    }
    
    private static String decrypt(final int key, final char[] value) {
        for (int i = 0; i < value.length; i++) {
            final char c = value[i];
            switch (i % 7) {
                case 0: {
                    value[i] = (char)(c ^ (key ^ 0xF));
                    break;
                }
                case 1: {
                    value[i] = (char)(c ^ (key ^ 0xD));
                    break;
                }
                case 2: {
                    value[i] = (char)(c ^ (key ^ 0x41));
                    break;
                }
                case 3: {
                    value[i] = (char)(c ^ (key ^ 0x10));
                    break;
                }
                case 4: {
                    value[i] = (char)(c ^ (key ^ 0x51));
                    break;
                }
                case 5: {
                    value[i] = (char)(c ^ (key ^ 0x2C));
                    break;
                }
                default: {
                    value[i] = (char)(c ^ (key ^ 0x15));
                    break;
                }
            }
        }
        return new String(value).intern();
    }
}
