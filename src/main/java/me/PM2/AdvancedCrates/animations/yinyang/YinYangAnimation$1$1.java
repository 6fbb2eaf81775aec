package me.PM2.AdvancedCrates.animations.yinyang;

import org.bukkit.scheduler.BukkitRunnable;

class YinYangAnimation$1$1
extends BukkitRunnable {
    final YinYangAnimation$1 parent;

    YinYangAnimation$1$1(YinYangAnimation$1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.animation.finished = true;
        this.parent.animation.droppedItems.forEach(item -> item.remove());
        this.parent.animation.firstModel.remove(true);
        this.parent.animation.secondModel.remove(true);
        this.parent.animation.thirdModel.remove(true);
        this.parent.animation.fourthModel.remove(true);
        // The extra model is optional.
        if (this.parent.animation.extraModel != null) {
            this.parent.animation.extraModel.remove(true);
        }
        this.parent.animation.cleanUp();
        this.parent.animation.stop();
    }
}
