package me.PM2.AdvancedCrates.listeners;

import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class InventoryActionListener$1 extends BukkitRunnable {
    private static final String[] STRINGS;
    final /* synthetic */ Player val$pl;
    final /* synthetic */ String val$command;
    final /* synthetic */ Reward val$reward;
    final /* synthetic */ InventoryActionListener this$0;
    final /* synthetic */ double val$rand;
    
    @Override
    public void run() {
        final boolean paused = CrateHitListener.getPaused();
        final ConsoleCommandSender sender = Bukkit.getConsoleSender();
        final String withName = this.val$command.replaceAll(InventoryActionListener$1.STRINGS[3], this.val$pl.getName());
        final String withNames = withName.replaceAll(InventoryActionListener$1.STRINGS[2], this.val$pl.getName()).replaceAll(InventoryActionListener$1.STRINGS[5], this.val$pl.getName());
        final String randPattern = InventoryActionListener$1.STRINGS[1];
        final double amount = this.val$rand;
        String value;
        if (paused || this.val$reward.isDecimal()) {
            value = Double.toString(amount);
        }
        else {
            value = Long.toString((long)amount);
        }
        Bukkit.dispatchCommand(sender, withNames.replaceAll(randPattern, value).replaceAll(InventoryActionListener$1.STRINGS[0], Long.toString((long)this.val$rand)).replaceAll(InventoryActionListener$1.STRINGS[4], Long.toString((long)this.val$rand)));
    }
    
    InventoryActionListener$1(final InventoryActionListener listener, final String command, final Player player, final Reward reward, final double rand) {
        this.this$0 = listener;
        this.val$command = command;
        this.val$pl = player;
        this.val$reward = reward;
        this.val$rand = rand;
    }
    
    // Decodes the string table used by run() in two passes with different keys.
    static {
        final String[] decoded = new String[6];
        int count = 0;
        String source = "";
        int length = "".length();
        char chunkLength = '\u0015';
        int index = -1;
        if (length == 0) { java.util.Arrays.fill(decoded, ""); STRINGS = decoded; } else outer:
        while (true) {
            int key = 60;
            index++;
            String chunk = source.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                final String value = decode(key, prepare(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = source.charAt(index);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = source.charAt(index);
                            continue outer;
                        }
                        source = "";
                        length = "".length();
                        chunkLength = '\u0013';
                        index = -1;
                        break;
                }
                key = 87;
                index++;
                chunk = source.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }
    
    private static char[] prepare(final String chunk) {
        final char[] chars = chunk.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x38;
        }
        return chars;
    }
    
    // XORs each char with the key and a mask that cycles every seven positions.
    private static String decode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 33;
                    break;
                case 4:
                    mask = 100;
                    break;
                case 5:
                    mask = 11;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
