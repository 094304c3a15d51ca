// Stand-in for the Paper API (not the real one): a tick clock that runs tasks when their tick comes.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks on the server's one thread after their delay in ticks (20 a second). The clock moves
 * only through {@link #advance(long)}.
 */
public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long now;

    /** Runs the task at the end of the current tick. */
    public BukkitTask runTask(JavaPlugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0);
    }

    /** Runs the task once the clock has moved on by delay ticks. */
    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        BukkitTask scheduled = new BukkitTask(task, now + Math.max(0, delay));
        tasks.add(scheduled);
        return scheduled;
    }

    /**
     * Runs the tasks due now, then moves the clock on tick by tick, running each task, in the
     * order scheduled, when its tick comes.
     */
    public void advance(long ticks) {
        for (long tick = 0; ; tick++) {
            List<BukkitTask> due;
            while (!(due = tasks.stream().filter(t -> t.dueTick() <= now).toList()).isEmpty()) {
                tasks.removeAll(due);
                due.forEach(BukkitTask::run);
            }
            if (tick == ticks) return;
            now++;
        }
    }
}
