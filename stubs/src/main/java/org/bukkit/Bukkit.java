// Stand-in for the Paper API (not the real one): the static door to the running stand-in server.
package org.bukkit;

/**
 * Static access to the server that was started last.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    static void setServer(Server running) {
        server = running;
    }

    /** Returns the loaded world with this name, or null when none is loaded. */
    public static World getWorld(String name) {
        return server.getWorld(name);
    }
}
