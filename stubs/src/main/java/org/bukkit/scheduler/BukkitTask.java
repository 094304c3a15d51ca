// Stand-in for the Paper API (not the real one): a task waiting for its tick.
package org.bukkit.scheduler;

/**
 * A scheduled task; a cancelled one never runs.
 */
public class BukkitTask {

    private final Runnable task;
    private final long dueTick;
    private boolean cancelled;

    BukkitTask(Runnable task, long dueTick) {
        this.task = task;
        this.dueTick = dueTick;
    }

    long dueTick() { return dueTick; }

    void run() {
        if (!cancelled) task.run();
    }

    public void cancel() {
        cancelled = true;
    }
}
