// Stand-in for the Paper API (not the real one): a few item types.
package org.bukkit;

/**
 * Item types.
 */
public enum Material {

    AIR, WRITTEN_BOOK, DIAMOND, EMERALD, GOLD_INGOT, ENDER_PEARL, DIRT;

    public boolean isAir() {
        return this == AIR;
    }
}
