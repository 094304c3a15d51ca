// Stand-in for the Paper API (not the real one): how a player interacted.
package org.bukkit.event.block;

/**
 * A click with the air or a block in front.
 */
public enum Action {

    LEFT_CLICK_AIR, LEFT_CLICK_BLOCK, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK, PHYSICAL;

    public boolean isRightClick() {
        return this == RIGHT_CLICK_AIR || this == RIGHT_CLICK_BLOCK;
    }
}
