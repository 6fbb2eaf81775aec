package me.PM2.AdvancedCrates.animations.cosmic;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.Common;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class CosmicAnimationEnd$5
extends BukkitRunnable {
    final String val$name;
    final Reward val$reward;
    final double val$finalRandNumber;
    final CosmicAnimationEnd this$0;
    private static final String PLACEHOLDER = decrypt(78, toChars(""));

    CosmicAnimationEnd$5(CosmicAnimationEnd cosmicAnimationEnd, String string, Reward reward, double d) {
        this.this$0 = cosmicAnimationEnd;
        this.val$name = string;
        this.val$reward = reward;
        this.val$finalRandNumber = d;
    }

    @Override
    public void run() {
        Location location = this.this$0.locations.get(0).clone().add(0.0, this.this$0.baseHeight + this.this$0.extraHeight, 0.0);
        ArmorStandBuilder builder = new ArmorStandBuilder(location);
        this.this$0.rewardStands = new ArmorStands(builder.setCustomName(true, Common.translateText(this.val$name.replaceAll(PLACEHOLDER, this.val$reward.isDecimal() ? Double.toString(this.this$0.randNumber) : Long.toString((long)this.val$finalRandNumber)))).hide().disableGravity().build());
    }

    // Decodes the obfuscated string constant of this class.
    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 10;
                    break;
                case 4:
                    mask = 26;
                    break;
                case 5:
                    mask = 79;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3b;
        }
        return chars;
    }
}
