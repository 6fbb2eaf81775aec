package me.PM2.AdvancedCrates.animations.round;

import me.PM2.AdvancedCrates.gui.reroll.RerollReward;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$8$3 extends BukkitRunnable {

    final RoundAnimation$8 parent;

    RoundAnimation$8$3(RoundAnimation$8 parent) {
        this.parent = parent;
    }


    @Override
    public void run() {
        // open up reroll
        new RerollReward(parent.outer.player, null, rerollArgument, parent.outer.crate, parent.rewards, parent.outer.items, true).open();
    }

    private static final String rerollArgument = decodeString(11, toXorChars(""));

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 5;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 81;
                    break;
                case 4:
                    mask = 52;
                    break;
                case 5:
                    mask = 69;
                    break;
                default:
                    mask = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
