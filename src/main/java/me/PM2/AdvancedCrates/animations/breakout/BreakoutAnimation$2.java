package me.PM2.AdvancedCrates.animations.breakout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class BreakoutAnimation$2 extends BukkitRunnable {
    final BreakoutAnimation this$0;
    private static final String[] STRINGS;

    BreakoutAnimation$2(final BreakoutAnimation this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        final String[] flowKeys = BreakoutAnimation.getFlowKeys();
        final BreakoutAnimation animation = this.this$0;
        final Location location = this.this$0.crateDisplay.getLocation();
        location.add(0.0, 1.0, 0.0);
        String legacyEffect;
        if (Utils.isLegacy()) {
            legacyEffect = STRINGS[1];
        }
        else {
            legacyEffect = null;
        }
        String modernEffect;
        if (Utils.isLegacy()) {
            modernEffect = null;
        }
        else {
            modernEffect = STRINGS[0];
        }
        animation.playEffect(location, legacyEffect, modernEffect, 0x14);
        this.this$0.crateDisplay.setVisible(false);
        this.this$0.viewers.forEach(player -> this.this$0.packets.sendPacketTo(player, this.this$0.packets.createLivingEntityPacket(this.this$0.crateDisplay.getLivingEntity())));
        this.this$0.crateDisplay.scheduleRemoval();
        int n = 0;
        while (n < this.this$0.crate.getRewardAmount()) {
            if (flowKeys == null) {
                break;
            }
            // once every crate reward has been drawn, duplicates are allowed again
            if (this.this$0.uniqueRewards
                    && this.this$0.crate.getRewards().size() <= this.this$0.crate.getRewardAmount()
                    && n + 1 >= this.this$0.crate.getRewards().size()) {
                this.this$0.uniqueRewards = false;
                this.this$0.rewardPool.addAll(this.this$0.pickedRewards);
            }
            final Reward reward;
            if (!this.this$0.presetRewards.isEmpty()) {
                reward = (Reward) this.this$0.presetRewards.get(ThreadLocalRandom.current().nextInt(0, this.this$0.presetRewards.size()));
                this.this$0.presetRewards.remove(reward);
            }
            else {
                final List rewardList;
                if (this.this$0.uniqueRewards) {
                    rewardList = this.this$0.pickedRewards;
                }
                else {
                    rewardList = new ArrayList<>(this.this$0.rewardPool);
                }
                reward = this.this$0.crate.pickReward(rewardList);
            }
            this.this$0.wonRewards.add(reward);
            if (this.this$0.uniqueRewards) {
                this.this$0.pickedRewards.add(reward);
            }
            ++n;
        }
        for (final Reward reward : this.this$0.wonRewards) {
            final Object item = this.this$0.packets.createItemAt(this.this$0.chestLocation.clone().add(0.5, 1.0, 0.5), reward.getItemStack(), false, true);
            this.this$0.items.add(item);
            this.this$0.spawnPackets.add(this.this$0.packets.getEntityId(item));
            this.this$0.spawnPackets.add(this.this$0.packets.getEntityWatcher(item));
            this.this$0.spawnPackets.add(this.this$0.packets.getEntityView(item));
            this.this$0.destroyPackets.add(this.this$0.packets.getEntityTracker(item));
            if (flowKeys == null) {
                return;
            }
        }
        this.this$0.rewardsReady = true;
    }

    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int length = "".length();
        char partLength = '\f';
        int offset = -1;
        if (length == 0) java.util.Arrays.fill(decoded, ""); else while (true) {
            ++offset;
            final String part = decodeString(3, toXoredChars(encoded.substring(offset, offset + partLength)));
            decoded[count++] = part;
            if ((offset += partLength) >= length) {
                break;
            }
            partLength = encoded.charAt(offset);
        }
        STRINGS = decoded;
    }

    private static char[] toXoredChars(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x41;
        }
        return chars;
    }

    private static String decodeString(final int key, final char[] chars) {
        for (int index = 0; index < chars.length; ++index) {
            final int mask;
            switch (index % 7) {
                case 0: {
                    mask = 22;
                    break;
                }
                case 1: {
                    mask = 19;
                    break;
                }
                case 2: {
                    mask = 33;
                    break;
                }
                case 3: {
                    mask = 30;
                    break;
                }
                case 4: {
                    mask = 87;
                    break;
                }
                case 5: {
                    mask = 88;
                    break;
                }
                default: {
                    mask = 65;
                    break;
                }
            }
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
