/*
 * Takes the next chat message from a player in location setup as the name for the slot being set.
 * At LOWEST priority it cancels the message and shortens its plain text to the configured length.
 * It then schedules a main-thread task that saves the player's current position under that name,
 * ends the setup, confirms, and reopens the book.
 */
package dev.sollenor.listeners;

import dev.sollenor.SolleNorPlugin;
import dev.sollenor.managers.ConfigManager;
import dev.sollenor.managers.DataManager;
import dev.sollenor.managers.SetupManager;
import dev.sollenor.models.SavedLocation;
import dev.sollenor.models.TeleportSlot;
import dev.sollenor.utils.BookBuilder;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class ChatSetupListener implements Listener {

    private final SolleNorPlugin plugin;

    public ChatSetupListener(SolleNorPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * LOWEST runs this before other handlers. ignoreCancelled = false makes it run even when
     * another plugin has already cancelled the chat.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = false)
    public void onChat(AsyncChatEvent event) {
        Player player = event.getPlayer();
        SetupManager setup = plugin.getSetupManager();

        if (!setup.isInSetup(player.getUniqueId())) return;

        // Keep the typed name out of public chat
        event.setCancelled(true);

        TeleportSlot slot = setup.getSetupSlot(player.getUniqueId());
        // With no slot the message stays cancelled, but nothing is saved and setup is not
        // completed.
        if (slot == null) return;

        ConfigManager cfg = plugin.getConfigManager();
        DataManager data = plugin.getDataManager();

        String rawName = PlainTextComponentSerializer.plainText().serialize(event.message());
        int maxLen = cfg.getSetupMaxLength();
        // For example, with a maximum of 16, a 20-character name keeps its first 16 characters;
        // shorter names pass unchanged.
        String name = rawName.length() > maxLen ? rawName.substring(0, maxLen) : rawName;

        // Bukkit API calls must run on the main thread
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            // The player may log out between chatting and the task running; nothing is saved then.
            if (!player.isOnline()) return;

            // The position is read when the task runs on the main thread, not when the message was
            // typed.
            SavedLocation loc = SavedLocation.of(name, player.getLocation());
            data.savePlayerSlot(player.getUniqueId(), slot, loc);
            setup.completeSetup(player.getUniqueId());

            player.sendMessage(cfg.getWithName("setup.saved", name));
            BookBuilder.openBook(player, plugin);
        });
    }
}
