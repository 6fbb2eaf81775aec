// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.scheduler.CraftTask): a scheduled task.
package org.bukkit.craftbukkit.v1_20_R1.scheduler;

import java.util.function.Consumer;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class CraftTask implements BukkitTask, Runnable {
    private final CraftScheduler scheduler;
    private final Plugin plugin;
    private final Object task;
    private final int id;
    private final boolean sync;
    long period;
    long nextRun;
    boolean cancelled;

    CraftTask(final CraftScheduler scheduler, final Plugin plugin, final Object task, final int id, final boolean sync, final long period) {
        this.scheduler = scheduler;
        this.plugin = plugin;
        this.task = task;
        this.id = id;
        this.sync = sync;
        this.period = period;
    }

    @SuppressWarnings("unchecked")
    @Override public void run() {
        if (task instanceof Runnable) ((Runnable) task).run();
        else ((Consumer<BukkitTask>) task).accept(this);
    }

    @Override public int getTaskId() { return id; }
    @Override public Plugin getOwner() { return plugin; }
    @Override public boolean isSync() { return sync; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void cancel() { scheduler.cancelTask(id); }
    Object getTask() { return task; }
}
