/*
 * Keeps at most one chat setup session per player, pairing the chosen slot with a scheduled
 * timeout task. startSetup replaces any earlier session, schedules the timeout and prompts the
 * player. Completing or cancelling removes the session and cancels its task, and cancelAll clears
 * every session.
 */
package dev.sollenor.managers;

import dev.sollenor.SolleNorPlugin;
import dev.sollenor.models.TeleportSlot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Tracks which players are currently in the chat-based setup flow.
 */
public class SetupManager {

    private final SolleNorPlugin plugin;

    /** Setup session: uuid → (slot, timeoutTask) */
    private record SetupSession(TeleportSlot slot, BukkitTask timeoutTask) {}

    private final Map<UUID, SetupSession> sessions = new HashMap<>();

    public SetupManager(SolleNorPlugin plugin) {
        this.plugin = plugin;
    }

    /** Start a setup session that will auto-cancel after 400 ticks. */
    public void startSetup(Player player, TeleportSlot slot) {
        // Cancelling first stops the old timeout from later removing the new session.
        cancelSetup(player.getUniqueId()); // cancel any existing session

        // The delay is 20 × 20 = 400 ticks, which is 20 seconds at the standard 20 ticks per
        // second. When it fires, the task removes the session itself and messages the player only
        // if they are still online.
        BukkitTask task = plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            sessions.remove(player.getUniqueId());
            if (player.isOnline()) {
                player.sendMessage(plugin.getConfigManager().get("setup.timeout"));
            }
        }, 20L * 20L);

        sessions.put(player.getUniqueId(), new SetupSession(slot, task));
        player.sendMessage(plugin.getConfigManager().get("setup.prompt"));
    }

    public TeleportSlot getSetupSlot(UUID uuid) {
        SetupSession s = sessions.get(uuid);
        return s == null ? null : s.slot();
    }

    public boolean isInSetup(UUID uuid) {
        return sessions.containsKey(uuid);
    }

    public void completeSetup(UUID uuid) {
        cancelSetup(uuid);
    }

    public void cancelSetup(UUID uuid) {
        SetupSession s = sessions.remove(uuid);
        if (s != null) {
            // Cancelling the task stops a completed or replaced session from later sending a
            // timeout message.
            s.timeoutTask().cancel();
        }
    }

    public void cancelAll() {
        sessions.forEach((uuid, s) -> s.timeoutTask().cancel());
        sessions.clear();
    }
}
