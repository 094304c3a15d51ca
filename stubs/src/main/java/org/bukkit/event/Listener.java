// Stand-in for the Paper API (not the real one): a holder of event handlers.
package org.bukkit.event;

/**
 * Marks a class whose {@link EventHandler} methods receive events.
 */
public interface Listener {
}
