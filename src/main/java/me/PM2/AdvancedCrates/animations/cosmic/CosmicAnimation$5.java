package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class CosmicAnimation$5
extends BukkitRunnable {
    final CosmicAnimation animation;

    CosmicAnimation$5(CosmicAnimation animation) {
        this.animation = animation;
    }

    public void run() {
        String[] stringArray = CosmicAnimationEnd.getStateArray();
        LivingEntity livingEntity = this.animation.entity;
        if (livingEntity != null && !livingEntity.isDead()) {
            // move the entity out of sight before it is removed
            livingEntity = this.animation.entity;
            livingEntity.teleport(this.animation.entity.getLocation().add(0.0, -300.0, 0.0));
            // The handle is recorded so it is sent to every online player below.
            this.animation.handles.add(this.animation.handler.createLivingEntityHandle(this.animation.entity));
        }
        // A new entity built from displaySource is sent to the viewer only.
        this.animation.spawnedEntity = this.animation.handler.createEntityHandle(this.animation.handler.createLivingEntityHandle(this.animation.displaySource));
        this.animation.handler.sendPacketTo(this.animation.viewer, this.animation.spawnedEntity);
        livingEntity = this.animation.entity;
        if (livingEntity != null && !livingEntity.isDead()) {
            livingEntity.remove();
        }
        // The handles are copied so each player's sends work from a fixed snapshot.
        List list = new ArrayList<Object>(this.animation.handles);
        for (Player player : Bukkit.getOnlinePlayers()) {
            list.forEach(o -> this.animation.handler.sendPacketTo(player, o));
            if (stringArray == null) {
                return;
            }
        }
        // Reached only when the loop finishes without returning; this stops the animation's task.
        Bukkit.getScheduler().cancelTask(this.animation.task.getTaskId());
    }
}
