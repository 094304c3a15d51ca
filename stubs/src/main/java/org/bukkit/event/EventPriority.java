// Stand-in for the Paper API (not the real one): the order in which handlers run.
package org.bukkit.event;

/**
 * Handlers run from LOWEST to MONITOR.
 */
public enum EventPriority {

    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
