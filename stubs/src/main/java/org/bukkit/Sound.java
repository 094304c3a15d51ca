// Stand-in for the Paper API (not the real one): the sounds the plug-in plays.
package org.bukkit;

/**
 * Sounds a player can hear.
 */
public enum Sound {

    BLOCK_PORTAL_AMBIENT, ENTITY_ENDERMAN_TELEPORT
}
