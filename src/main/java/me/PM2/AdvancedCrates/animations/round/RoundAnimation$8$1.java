package me.PM2.AdvancedCrates.animations.round;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$8$1 extends BukkitRunnable {

    final List commands;
    final String permission;
    final long randomNumber;
    final RoundAnimation$8 parent;


    RoundAnimation$8$1(RoundAnimation$8 parent, List list, String permission, long randomNumber) {
        this.parent = parent;
        this.commands = list;
        this.permission = permission;
        this.randomNumber = randomNumber;
    }


    @Override
    public void run() {
        boolean flag = Round2Animation.secondaryFlag();
        Iterator iterator = commands.iterator();
        while (iterator.hasNext()) {
            String cmd = (String) iterator.next();
            if (!flag) {
                // without the flag this never gets past the permission check
                while (true) {
                    parent.outer.player.hasPermission(permission);
                }
            }

            // no permission or an empty one runs the command for everybody
            if (permission == null || "".equals(permission) || parent.outer.player.hasPermission(permission)) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replaceAll(placeholders[1], parent.outer.player.getName()).replaceAll(placeholders[0], parent.outer.player.getName()).replaceAll(placeholders[2], parent.outer.player.getName()).replaceAll(placeholders[3], Long.toString(randomNumber)));
            }
        }
    }

    private static final String[] placeholders;

    static {
        String[] decoded = new String[4];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\r';
        int index = -1;
        if (sourceLength == 0) { java.util.Arrays.fill(decoded, ""); placeholders = decoded; } else outer:
        while (true) {
            int key = 2;
            index++;
            String chunk = source.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeString(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < sourceLength) {
                            chunkLength = source.charAt(index);
                            break;
                        }
                        placeholders = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < sourceLength) {
                            chunkLength = source.charAt(index);
                            continue outer;
                        }
                        source = "";
                        sourceLength = "".length();
                        chunkLength = '\u000f';
                        index = -1;
                        break;
                }
                key = 33;
                index++;
                chunk = source.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x21;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 4;
                    break;
                case 4:
                    mask = 1;
                    break;
                case 5:
                    mask = 103;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
