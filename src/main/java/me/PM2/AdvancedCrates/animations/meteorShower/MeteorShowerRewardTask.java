/*
 * Picks the opening's rewards after the hologram path ends, spawns a packet item entity for each
 * one, and stores their spawn and destroy packets on the animation. It then marks the rewards
 * ready and displays them.
 */
package me.PM2.AdvancedCrates.animations.meteorShower;

import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.scheduler.BukkitRunnable;

class MeteorShowerRewardTask extends BukkitRunnable {

    final MeteorShowerHologramTask parent;

    MeteorShowerRewardTask(MeteorShowerHologramTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        for(int i = 0; i < parent.animation.crate.getRewardAmount(); i++) {
            if(parent.animation.uniqueMode) {
                // When the crate holds no more rewards than it hands out, unique mode ends on the
                // round where i+1 reaches the pool size. Example with 3 rewards and an amount of
                // 5: rounds 0 and 1 pick while excluding uniqueWon. At round 2 the two won rewards
                // move to excludedRewards, and rounds 2 to 4 exclude them.
                if(parent.animation.crate.getRewards().size() <= parent.animation.crate.getRewardAmount()
                        && i + 1 >= parent.animation.crate.getRewards().size()) {
                    // Unique round is over: exclude its rewards from now on
                    parent.animation.uniqueMode = false;
                    parent.animation.excludedRewards.addAll(parent.animation.uniqueWon);
                }
            }
            Reward reward;
            // Preset rewards are drawn first, at random, and removed, so each is used at most
            // once.
            if(!parent.animation.presetRewards.isEmpty()) {
                reward = parent.animation.presetRewards.get(ThreadLocalRandom.current().nextInt(0, parent.animation.presetRewards.size()));
                parent.animation.presetRewards.remove(reward);
            } else {
                reward = parent.animation.crate.pickReward(parent.animation.uniqueMode ? parent.animation.uniqueWon : new ArrayList<>(parent.animation.excludedRewards));
            }

            parent.animation.rewards.add(reward);
            if(parent.animation.uniqueMode) {
                parent.animation.uniqueWon.add(reward);
            }
        }

        for(Reward reward : parent.animation.rewards) {
            // Every item spawns at the centre of the crate block, three blocks up.
            Object rewardItem = parent.animation.packetHandler.createItemAt(parent.animation.crateLocation.clone().add(0.5, 3, 0.5), reward.getItemStack(), false, true);
            parent.animation.rewardItems.add(rewardItem);
            parent.animation.spawnPackets.add(parent.animation.packetHandler.getEntityId(rewardItem));
            parent.animation.spawnPackets.add(parent.animation.packetHandler.getEntityWatcher(rewardItem));
            parent.animation.spawnPackets.add(parent.animation.packetHandler.getEntityView(rewardItem));
            parent.animation.destroyPackets.add(parent.animation.packetHandler.getEntityTracker(rewardItem));
        }

        parent.animation.rewardsReady = true;


        parent.animation.displayRewards();

    }


}
