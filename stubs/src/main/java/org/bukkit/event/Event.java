// Stand-in for the Paper API (not the real one): something that happened on the server.
package org.bukkit.event;

/**
 * An event, handed to the listeners' handlers.
 */
public abstract class Event {
}
