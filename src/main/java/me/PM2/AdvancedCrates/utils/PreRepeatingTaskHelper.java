/*
 * Counts ticks for a repeating task and stores its scheduler id, so the task can cancel itself.
 * setTaskId must run before cancelTask, or task id 0 is cancelled.
 */
package me.PM2.AdvancedCrates.utils;

import org.bukkit.Bukkit;

public class PreRepeatingTaskHelper {
    private int taskId;
    private int ticks;

    public void tick() {
        ticks++;
    }

    public int getTicks() {
        return ticks;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void cancelTask() {
        Bukkit.getScheduler().cancelTask(taskId);
    }
}
