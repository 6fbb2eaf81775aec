package me.PM2.AdvancedCrates.animations.contraband;

// Being written: only so the task helper compiles until the animation lands
public class ContrabandAnimationRewardFinal {
}
