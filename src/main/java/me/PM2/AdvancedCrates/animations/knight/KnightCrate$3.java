package me.PM2.AdvancedCrates.animations.knight;

import java.util.ArrayList;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class KnightCrate$3 extends BukkitRunnable
{
    final /* synthetic */ KnightCrate this$0;
    private static final String rerollTitle;
    
    KnightCrate$3(final KnightCrate this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        final MonthlyCrate[] crates = KnightCrate.getCrates();
        try {
            if (crates == null) {
                if (this.this$0.crate.isRerollEnabled()) {
                    final ArrayList items = new ArrayList<>();
                    this.this$0.rewards.forEach(reward -> items.add(reward.getItemBuilder().build()));
                    new RerollReward(this.this$0.player, null, KnightCrate$3.rerollTitle, this.this$0.crate, this.this$0.rewards, items, true).open();
                    return;
                }
                this.this$0.crate.getPendingRewards().put(this.this$0.openId + "", new GiveOutRewards(this.this$0.openId + "", this.this$0.player, this.this$0.rewards, System.currentTimeMillis(), this.this$0.crate));
            }
            Utils.giveRewards(this.this$0.crate, this.this$0.rewards, this.this$0.player);
        }
        catch (RuntimeException ex) {
            throw passException(ex);
        }
    }
    
    private static RuntimeException passException(final RuntimeException ex) {
        return ex;
    }
    
    // XOR-decodes the characters with a key that rotates over seven values
    private static String decodeString(final int n, final char[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            switch (i % 7) {
                case 0: {
                    array[i] ^= (char)(n ^ 0xF);
                    break;
                }
                case 1: {
                    array[i] ^= (char)(n ^ 0x17);
                    break;
                }
                case 2: {
                    array[i] ^= (char)(n ^ 0x31);
                    break;
                }
                case 3: {
                    array[i] ^= (char)(n ^ 0x7D);
                    break;
                }
                case 4: {
                    array[i] ^= (char)(n ^ 0x5F);
                    break;
                }
                case 5: {
                    array[i] ^= (char)(n ^ 0x73);
                    break;
                }
                default: {
                    array[i] ^= (char)(n ^ 0x79);
                    break;
                }
            }
        }
        return new String(array).intern();
    }
    
    static {
        rerollTitle = decodeString(66, decodeChars(""));
    }
    
    private static char[] decodeChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 0x79;
        }
        return charArray;
    }
}
