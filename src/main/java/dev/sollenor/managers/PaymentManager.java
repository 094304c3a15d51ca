package dev.sollenor.managers;

import dev.sollenor.SolleNorPlugin;
import dev.sollenor.models.TeleportSlot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Base64;
import java.util.EnumMap;
import java.util.Map;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Manages the per-slot payment items.
 * Payment items are serialized as Base64(BukkitObjectOutputStream) to
 * preserve everything—enchants, lore, custom model data, etc.
 */
public class PaymentManager {

    private final SolleNorPlugin plugin;

    private File paymentsFile;
    private YamlConfiguration paymentsConfig;

    /** In-memory cache of slot → ItemStack payment (absent means no payment required) */
    private final Map<TeleportSlot, ItemStack> payments = new EnumMap<>(TeleportSlot.class);

    public PaymentManager(SolleNorPlugin plugin) {
        this.plugin = plugin;
        load();
    }

    private void load() {
        paymentsFile = new File(plugin.getDataFolder(), "payments.yml");
        paymentsConfig = YamlConfiguration.loadConfiguration(paymentsFile);
        payments.clear();
        for (TeleportSlot slot : TeleportSlot.values()) {
            String b64 = paymentsConfig.getString(slot.paymentKey());
            if (b64 != null && !b64.isEmpty()) {
                ItemStack item = deserialize(b64);
                // Entries that fail to decode are skipped, so that slot behaves as if no payment
                // were set.
                if (item != null) payments.put(slot, item);
            }
        }
    }

    public void reload() {
        load();
    }

    // ------------------------------------------------------------------ //

    /**
     * Sets (or overwrites) the payment item for a slot, storing a 1-unit copy.
     * Passing null or an AIR stack removes the payment requirement.
     */
    public void setPayment(TeleportSlot slot, ItemStack item) {
        if (item == null || item.getType().isAir()) {
            payments.remove(slot);
            paymentsConfig.set(slot.paymentKey(), null);
        } else {
            ItemStack copy = item.clone();
            // Only one unit is stored and checked, so a stack handed in costs exactly one item per
            // use.
            copy.setAmount(1);
            // serialize can return null on failure; setting null then removes the key from the
            // file while the cache still holds the item.
            String b64 = serialize(copy);
            payments.put(slot, copy);
            paymentsConfig.set(slot.paymentKey(), b64);
        }
        save();
    }

    /**
     * Clears the payment requirement for a slot.
     */
    public void clearPayment(TeleportSlot slot) {
        payments.remove(slot);
        paymentsConfig.set(slot.paymentKey(), null);
        save();
    }

    /**
     * Attempts to consume the required payment item from the player's inventory.
     * Returns true if no payment is required, or if the item was found and removed.
     * Returns false if the player doesn't have the item.
     */
    public boolean checkAndConsume(Player player, TeleportSlot slot) {
        ItemStack required = payments.get(slot);
        if (required == null) return true; // no payment configured

        // Search the player's inventory for a matching item
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack held = player.getInventory().getItem(i);
            if (held == null) continue;
            if (itemMatches(held, required)) {
                // Consume 1 from this stack
                if (held.getAmount() > 1) {
                    held.setAmount(held.getAmount() - 1);
                    // Setting the item back writes the reduced amount into the inventory slot.
                    player.getInventory().setItem(i, held);
                } else {
                    player.getInventory().setItem(i, null);
                }
                // Forces the client to redraw the inventory after the server-side change.
                player.updateInventory();
                return true;
            }
        }
        return false;
    }

    public boolean hasPayment(TeleportSlot slot) {
        return payments.containsKey(slot);
    }

    /**
     * Returns the required payment ItemStack (for display/feedback messages), or null if none.
     */
    public ItemStack getPaymentItem(TeleportSlot slot) {
        return payments.get(slot);
    }

    /**
     * Returns a human-readable name for the payment item (item display name or material name).
     */
    public String getPaymentDisplayName(TeleportSlot slot) {
        ItemStack item = payments.get(slot);
        // Fallback text for messages when no payment is configured.
        if (item == null) return "nothing";
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            // Render the display name component as plain text
            return PlainTextComponentSerializer.plainText().serialize(item.getItemMeta().displayName());
        }
        // Format material name: DIAMOND_SWORD -> Diamond sword
        String mat = item.getType().name().replace('_', ' ');
        // Example: DIAMOND_SWORD becomes "Diamond sword"; only the first character is upper-cased.
        return mat.substring(0, 1).toUpperCase() + mat.substring(1).toLowerCase();
    }

    // ------------------------------------------------------------------ //
    //  Helpers
    // ------------------------------------------------------------------ //

    /**
     * Two items match if they have the same type and similar meta.
     * This uses ItemStack.isSimilar() which ignores amount.
     */
    private boolean itemMatches(ItemStack candidate, ItemStack required) {
        // Quick check: same material
        if (candidate.getType() != required.getType()) return false;
        // isSimilar checks type + meta + durability, not amount, so stack size never affects a match
        return candidate.isSimilar(required);
    }

    private String serialize(ItemStack item) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
             BukkitObjectOutputStream boos = new BukkitObjectOutputStream(baos)) {
            boos.writeObject(item);
            return Base64.getEncoder().encodeToString(baos.toByteArray());
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to serialize payment item: " + e.getMessage());
            return null;
        }
    }

    private ItemStack deserialize(String base64) {
        try (ByteArrayInputStream bais = new ByteArrayInputStream(Base64.getDecoder().decode(base64));
             BukkitObjectInputStream bois = new BukkitObjectInputStream(bais)) {
            return (ItemStack) bois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            plugin.getLogger().warning("Failed to deserialize payment item: " + e.getMessage());
            return null;
        }
    }

    private void save() {
        try {
            paymentsConfig.save(paymentsFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save payments.yml: " + e.getMessage());
        }
    }
}
