// Stand-in for the Paper API (not the real one): the extra data of an item.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.Objects;

import net.kyori.adventure.text.Component;

/**
 * An item's display name.
 */
public class ItemMeta implements Cloneable, Serializable {

    private Component displayName;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    /** The display name, or null. */
    public Component displayName() {
        return displayName;
    }

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(displayName, ((ItemMeta) o).displayName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(displayName);
    }
}
