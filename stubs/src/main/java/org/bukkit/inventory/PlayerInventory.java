// Stand-in for the Paper API (not the real one): a player's 36 slots, slot 0 in the main hand.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * A player's inventory; slot 0 is the item in the main hand.
 */
public class PlayerInventory {

    private static final int MAX_STACK = 64;

    private final ItemStack[] slots = new ItemStack[36];

    public int getSize() {
        return slots.length;
    }

    /** The stack in the slot, or null when it is empty. */
    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType().isAir() ? null : item;
    }

    /** The held stack, or air when the hand is empty. */
    public ItemStack getItemInMainHand() {
        return slots[0] == null ? new ItemStack(Material.AIR) : slots[0];
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    /** Adds copies of the items, topping up similar stacks first; what does not fit is lost. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < slots.length && left > 0; i++) {
                    boolean fits = pass == 0 ? item.isSimilar(slots[i]) : slots[i] == null;
                    if (!fits) continue;
                    if (slots[i] == null) {
                        slots[i] = item.clone();
                        slots[i].setAmount(0);
                    }
                    // Every material stacks to 64 here; in Paper the limit depends on the
                    // material.
                    int moved = Math.min(left, MAX_STACK - slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() + moved);
                    left -= moved;
                }
            }
        }
    }
}
