package me.PM2.AdvancedCrates.animations.cosmic;

import org.bukkit.entity.LivingEntity;
import org.bukkit.scheduler.BukkitRunnable;

class CosmicAnimation$4
extends BukkitRunnable {
    final CosmicAnimation animation;

    CosmicAnimation$4(CosmicAnimation animation) {
        this.animation = animation;
    }

    public void run() {
        String[] stringArray = CosmicAnimationEnd.getStateArray();
        LivingEntity livingEntity = this.animation.entity;
        // The entity is removed only if it exists and is still alive, so an already removed entity
        // is skipped.
        if (stringArray != null ? livingEntity == null : livingEntity == null) return;
        if (stringArray != null ? livingEntity.isDead() : livingEntity.isDead()) return;
        this.animation.entity.remove();
    }
}
