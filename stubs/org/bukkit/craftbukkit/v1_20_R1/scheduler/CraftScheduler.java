// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.scheduler.CraftScheduler): deterministic ticks; sync and async tasks run in tick order on the console thread.
package org.bukkit.craftbukkit.v1_20_R1.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Async tasks run inside mainThreadHeartbeat on the caller's thread, in turn with the sync ones,
 * whereas CraftBukkit hands them to a pool of worker threads. So an async task that blocks or
 * sleeps holds up the whole tick here, and later tasks wait for it.
 */
public class CraftScheduler implements BukkitScheduler {
    private final CraftServer server;
    private final Map<Integer, CraftTask> tasks = new LinkedHashMap<>();
    private int ids = 0;
    private long currentTick = 0;
    private CraftTask running;

    public CraftScheduler(final CraftServer server) { this.server = server; }

    public long getCurrentTick() { return currentTick; }

    /** Advances one tick: runs every task due, in order of due tick then creation; tasks scheduled meanwhile run on a later tick. */
    public void mainThreadHeartbeat() {
        currentTick++;
        final List<CraftTask> due = new ArrayList<>();
        for (final CraftTask t : tasks.values()) if (t.nextRun <= currentTick) due.add(t);
        due.sort(Comparator.comparingLong((CraftTask t) -> t.nextRun).thenComparingInt(CraftTask::getTaskId));
        for (final CraftTask task : due) {
            if (task.cancelled) continue;
            running = task;
            try {
                task.run();
            } catch (Throwable ex) {
                server.getLogger().log(Level.WARNING, String.format("Task #%d for %s generated an exception", task.getTaskId(), task.getOwner().getDescription().getFullName()), ex);
            } finally {
                running = null;
            }
            if (task.cancelled) continue;
            if (task.period > 0) {
                task.nextRun = currentTick + task.period;
            } else {
                task.cancelled = true;
                tasks.remove(task.getTaskId());
            }
        }
    }

    private CraftTask schedule(final Plugin plugin, final Object runnable, final boolean sync, long delay, long period) {
        if (plugin == null || runnable == null) throw new IllegalArgumentException("Plugin and task cannot be null");
        if (!plugin.isEnabled()) throw new org.bukkit.plugin.IllegalPluginAccessException("Plugin attempted to register task while disabled");
        if (delay < 0L) delay = 0;
        if (period == 0L) period = 1L;
        else if (period < -1L) period = -1L;
        final CraftTask task = new CraftTask(this, plugin, runnable, ++ids, sync, period);
        task.nextRun = currentTick + delay;
        tasks.put(task.getTaskId(), task);
        return task;
    }

    public void cancelAllTasks() {
        for (final CraftTask t : tasks.values()) t.cancelled = true;
        tasks.clear();
    }

    @Override public int scheduleSyncDelayedTask(final Plugin plugin, final Runnable task, final long delay) { return schedule(plugin, task, true, delay, -1).getTaskId(); }
    @Override public int scheduleSyncDelayedTask(final Plugin plugin, final Runnable task) { return scheduleSyncDelayedTask(plugin, task, 0L); }
    @Override public int scheduleSyncRepeatingTask(final Plugin plugin, final Runnable task, final long delay, final long period) { return schedule(plugin, task, true, delay, period).getTaskId(); }
    @Override public int scheduleAsyncDelayedTask(final Plugin plugin, final Runnable task, final long delay) { return schedule(plugin, task, false, delay, -1).getTaskId(); }
    @Override public int scheduleAsyncDelayedTask(final Plugin plugin, final Runnable task) { return scheduleAsyncDelayedTask(plugin, task, 0L); }
    @Override public int scheduleAsyncRepeatingTask(final Plugin plugin, final Runnable task, final long delay, final long period) { return schedule(plugin, task, false, delay, period).getTaskId(); }

    @Override public void cancelTask(final int taskId) {
        final CraftTask task = tasks.remove(taskId);
        if (task != null) task.cancelled = true;
    }
    @Override public void cancelTasks(final Plugin plugin) {
        for (final CraftTask t : new ArrayList<>(tasks.values())) if (t.getOwner() == plugin) cancelTask(t.getTaskId());
    }
    @Override public boolean isCurrentlyRunning(final int taskId) { return running != null && running.getTaskId() == taskId; }
    @Override public boolean isQueued(final int taskId) { return tasks.containsKey(taskId); }
    @Override public List<BukkitTask> getPendingTasks() { return new ArrayList<>(tasks.values()); }

    @Override public BukkitTask runTask(final Plugin plugin, final Runnable task) { return runTaskLater(plugin, task, 0L); }
    @Override public void runTask(final Plugin plugin, final Consumer<BukkitTask> task) { runTaskLater(plugin, task, 0L); }
    @Override public BukkitTask runTaskAsynchronously(final Plugin plugin, final Runnable task) { return runTaskLaterAsynchronously(plugin, task, 0L); }
    @Override public void runTaskAsynchronously(final Plugin plugin, final Consumer<BukkitTask> task) { runTaskLaterAsynchronously(plugin, task, 0L); }
    @Override public BukkitTask runTaskLater(final Plugin plugin, final Runnable task, final long delay) { return schedule(plugin, task, true, delay, -1); }
    @Override public void runTaskLater(final Plugin plugin, final Consumer<BukkitTask> task, final long delay) { schedule(plugin, task, true, delay, -1); }
    @Override public BukkitTask runTaskLaterAsynchronously(final Plugin plugin, final Runnable task, final long delay) { return schedule(plugin, task, false, delay, -1); }
    @Override public void runTaskLaterAsynchronously(final Plugin plugin, final Consumer<BukkitTask> task, final long delay) { schedule(plugin, task, false, delay, -1); }
    @Override public BukkitTask runTaskTimer(final Plugin plugin, final Runnable task, final long delay, final long period) { return schedule(plugin, task, true, delay, period); }
    @Override public void runTaskTimer(final Plugin plugin, final Consumer<BukkitTask> task, final long delay, final long period) { schedule(plugin, task, true, delay, period); }
    @Override public BukkitTask runTaskTimerAsynchronously(final Plugin plugin, final Runnable task, final long delay, final long period) { return schedule(plugin, task, false, delay, period); }
    @Override public void runTaskTimerAsynchronously(final Plugin plugin, final Consumer<BukkitTask> task, final long delay, final long period) { schedule(plugin, task, false, delay, period); }
}
