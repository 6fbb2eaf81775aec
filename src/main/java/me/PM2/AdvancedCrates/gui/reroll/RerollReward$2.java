package me.PM2.AdvancedCrates.gui.reroll;

import java.util.List;
import java.util.function.Consumer;

import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;

import org.bukkit.Material;
import org.bukkit.scheduler.BukkitRunnable;

class RerollReward$2 extends BukkitRunnable {
    final RerollReward this$0;
    private static final String decodedKey = decodeString(18, toXorChars(""));

    RerollReward$2(RerollReward reroll) {
        super();
        this.this$0 = reroll;
    }

    @Override
    public void run() {
        List holograms = this.this$0.crate.getHolograms(this.this$0.player.getUniqueId(), this.this$0.playerData.getLocation());
        holograms.forEach((Consumer<PacketHologram>) hologram -> this.this$0.crate.getPacketSender().sendPacketTo(this.this$0.player, hologram.getEntityPacket()));
        // Reset the block client-side when it is air or the crate key matches
        if (this.this$0.playerData.getLocation().getBlock().getType() == Material.AIR
                || this.this$0.crate.getType().equalsIgnoreCase(decodedKey)) {
            this.this$0.player.sendBlockChange(this.this$0.playerData.getLocation(), Material.AIR, (byte) 0);
        }
    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 58;
                    break;
                case 4:
                    mask = 36;
                    break;
                case 5:
                    mask = 87;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x31;
        }
        return chars;
    }
}
