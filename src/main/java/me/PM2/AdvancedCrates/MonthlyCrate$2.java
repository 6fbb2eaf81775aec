package me.PM2.AdvancedCrates;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;

class MonthlyCrate$2 extends BukkitRunnable
{
    final MonthlyCrate crate;
    private static final String[] messages;

    static {
        String[] decoded = new String[3];
        int index = 0;
        String packed = "";
        int length = packed.length();
        char chunkLength = '\u000b';
        int pos = -1;
        // The packed table holds length-prefixed chunks
        if (length == 0) java.util.Arrays.fill(decoded, ""); else while (true) {
            pos++;
            decoded[index++] = decrypt(16, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        messages = decoded;
    }
    
    MonthlyCrate$2(final MonthlyCrate crate) {
        this.crate = crate;
    }
    
    @Override
    public void run() {
        final int[] flags = ArmorStands.getFlags();
        try {
            Scoreboard mainScoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
            if (flags == null) {
                if (!mainScoreboard.getTeams().stream().anyMatch(team -> team.getName().equalsIgnoreCase(messages[0]))) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), messages[1]);
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), messages[2]);
                }
                mainScoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
            }
            MonthlyCrate.team = mainScoreboard.getTeam(messages[0]);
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
            chars[0] ^= 0x48;
        }
        return chars;
    }
    
    private static String decrypt(final int key, final char[] value) {
        for (int i = 0; i < value.length; i++) {
            final char c = value[i];
            switch (i % 7) {
                case 0: {
                    value[i] = (char)(c ^ (key ^ 45));
                    break;
                }
                case 1: {
                    value[i] = (char)(c ^ (key ^ 24));
                    break;
                }
                case 2: {
                    value[i] = (char)(c ^ (key ^ 101));
                    break;
                }
                case 3: {
                    value[i] = (char)(c ^ (key ^ 64));
                    break;
                }
                case 4: {
                    value[i] = (char)(c ^ (key ^ 16));
                    break;
                }
                case 5: {
                    value[i] = (char)(c ^ (key ^ 35));
                    break;
                }
                default: {
                    value[i] = (char)(c ^ (key ^ 72));
                    break;
                }
            }
        }
        return new String(value).intern();
    }
}
