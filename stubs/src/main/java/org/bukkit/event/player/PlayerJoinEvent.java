// Stand-in for the Paper API (not the real one): a player joined.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Fired when a player joins the server.
 */
public class PlayerJoinEvent extends PlayerEvent {

    public PlayerJoinEvent(Player player) {
        super(player);
    }
}
