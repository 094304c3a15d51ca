// Stand-in for the Paper API (not the real one): a task that schedules itself.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A runnable that hands itself to the plug-in's scheduler.
 */
public abstract class BukkitRunnable implements Runnable {

    /**
     * Unlike Paper, nothing stops the same runnable from being scheduled twice.
     */
    public BukkitTask runTaskLater(JavaPlugin plugin, long delay) {
        return plugin.getServer().getScheduler().runTaskLater(plugin, this, delay);
    }
}
