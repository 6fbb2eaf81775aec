package me.PM2.AdvancedCrates.animations.cosmic;

// Being written: only so the task helper compiles until the animation lands
public class CosmicAnimationEnd {
}
