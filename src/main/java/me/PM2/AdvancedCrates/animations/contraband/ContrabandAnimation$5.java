package me.PM2.AdvancedCrates.animations.contraband;

import java.util.List;

import me.PM2.AdvancedCrates.gui.reroll.RerollReward;

import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimation$5 extends BukkitRunnable {
    final List val$prizes2;
    final ContrabandAnimation this$0;
    private static final String MENU_TITLE;

    ContrabandAnimation$5(final ContrabandAnimation this$0, final List val$prizes2) {
        this.this$0 = this$0;
        this.val$prizes2 = val$prizes2;
    }

    @Override
    public void run() {
        new RerollReward(this.this$0.player, null, ContrabandAnimation$5.MENU_TITLE, this.this$0.crate, this.this$0.rewards, this.val$prizes2, this.this$0.rerollCallback).open();
    }

    static {
        MENU_TITLE = decodeString(110, toXoredChars(""));
    }

    private static char[] toXoredChars(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '~';
        }
        return chars;
    }

    private static String decodeString(final int key, final char[] chars) {
        for (int index = 0; index < chars.length; ++index) {
            final int mask;
            switch (index % 7) {
                case 0: {
                    mask = 60;
                    break;
                }
                case 1: {
                    mask = 113;
                    break;
                }
                case 2: {
                    mask = 68;
                    break;
                }
                case 3: {
                    mask = 9;
                    break;
                }
                case 4: {
                    mask = 42;
                    break;
                }
                case 5: {
                    mask = 4;
                    break;
                }
                default: {
                    mask = 126;
                    break;
                }
            }
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
