package me.PM2.AdvancedCrates.animations.yinyang;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class YinYangAnimation$1$2
extends BukkitRunnable {
    private static final String[] TYPE_NAMES;
    final YinYangAnimation$1 parent;

    static {
        // Unpacks the encoded string table; after the first entry each entry is preceded by its length.
        String[] decoded = new String[2];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        if (packedLength == 0) Arrays.fill(decoded, ""); else while (true) {
            position++;
            String value = decode(106, prepare(packed.substring(position, position + chunkLength)));
            decoded[index++] = value;
            if ((position += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        TYPE_NAMES = decoded;
    }

    YinYangAnimation$1$2(YinYangAnimation$1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.animation.finished = true;
        this.parent.animation.completed = true;
        // Mark the location as used when it is assigned to the opening player.
        if (this.parent.crate.getOpeningLocations().containsKey(this.parent.player.getUniqueId())
                && ((Set) this.parent.crate.getOpeningLocations().get(this.parent.player.getUniqueId())).contains(this.parent.animation.location)) {
            if (this.parent.crate.getOpenedLocations().containsKey(this.parent.player.getUniqueId())) {
                ((Set) this.parent.crate.getOpenedLocations().get(this.parent.player.getUniqueId())).add(this.parent.animation.location);
            } else {
                this.parent.crate.getOpenedLocations().put(this.parent.player.getUniqueId(), new HashSet<Location>(Arrays.asList(this.parent.animation.location)));
            }
        }
        --MonthlyCrate.runningAnimations;
        if (!this.parent.crate.getType().isEmpty()
                && (this.parent.crate.getType().equalsIgnoreCase(TYPE_NAMES[1])
                        || this.parent.crate.getType().equalsIgnoreCase(TYPE_NAMES[0]))) {
            this.parent.crate.spawnPlaceholder(this.parent.animation.location);
        }
        if (MonthlyCrate.remainingOpens.containsKey(this.parent.player.getUniqueId())
                && MonthlyCrate.remainingOpens.get(this.parent.player.getUniqueId()).intValue() != 0) {
            MonthlyCrate.remainingOpens.put(this.parent.player.getUniqueId(), MonthlyCrate.remainingOpens.get(this.parent.player.getUniqueId()).intValue() - 1);
        }
        PlayerData pd = PlayerData.getOrCreate(MonthlyCrate.getInstance(), this.parent.player.getUniqueId());
        pd.updateSelection(false, this.parent.animation.location);
        if (!this.parent.crate.isRerollEnabled()) {
            pd.clearCrate();
        }
        this.parent.animation.viewers.forEach((Consumer<Player>) x -> {
            if (!this.parent.crate.getOpeningLocations().containsKey(x.getUniqueId())) {
                return;
            }
            if (!((Set) this.parent.crate.getOpeningLocations().get(x.getUniqueId())).contains(this.parent.animation.location)) {
                return;
            }
            if (this.parent.crate.getOpenedLocations().containsKey(x.getUniqueId())) {
                ((Set) this.parent.crate.getOpenedLocations().get(x.getUniqueId())).add(this.parent.animation.location);
                return;
            }
            // Otherwise the viewer's used locations start with this location.
            this.parent.crate.getOpenedLocations().put(x.getUniqueId(), new HashSet<Location>(Arrays.asList(this.parent.animation.location)));
        });
        this.parent.animation.cleanUp();
    }

    private static char[] prepare(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x71;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 2;
                    break;
                case 4:
                    mask = 14;
                    break;
                case 5:
                    mask = 117;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
