package dev.sollenor.utils;

import dev.sollenor.SolleNorPlugin;
import dev.sollenor.managers.ConfigManager;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Centralised cinematic-teleport routine.
 *
 * <p>Call {@link #execute} instead of teleporting directly — it handles
 * potion effects, sounds, and the delayed async teleport.
 */
public final class CinematicTeleport {

    private CinematicTeleport() {}

    /**
     * Closes the player's inventory, plays ambient sound + potion effects,
     * waits the configured delay, teleports, then sends {@code successMsg}.
     *
     * @param player      the player to teleport
     * @param destination target location
     * @param successMsg  message to send after arrival
     * @param plugin      plugin instance
     */
    public static void execute(Player player,
                               Location destination,
                               Component successMsg,
                               SolleNorPlugin plugin) {
        ConfigManager cfg = plugin.getConfigManager();
        // The delay is in server ticks, where 20 ticks make one second.
        int delayTicks      = cfg.getTeleportDelayTicks();
        boolean visuals     = cfg.isTeleportVisualEffects();
        boolean sounds      = cfg.isTeleportSoundEffects();

        // Close any open inventory immediately
        player.closeInventory();

        // Departure effects
        if (sounds) {
            player.playSound(player.getLocation(), Sound.BLOCK_PORTAL_AMBIENT, 0.5f, 1.2f);
        }
        if (visuals) {
            // The effects last 40 ticks longer than the delay; with a 60 tick delay they run for
            // 100 ticks, covering about two seconds after arrival. Particles, ambient flag and
            // icon are all off.
            player.addPotionEffect(new PotionEffect(
                    PotionEffectType.DARKNESS, delayTicks + 40, 15, false, false, false));
            player.addPotionEffect(new PotionEffect(
                    PotionEffectType.NAUSEA,   delayTicks + 40, 0,  false, false, false));
        }

        new BukkitRunnable() {
            @Override
            public void run() {
                // The player may log out during the delay; then nothing runs.
                if (!player.isOnline()) return;

                // The teleport result comes back later, so success and online state are checked
                // again once it completes.
                player.teleportAsync(destination).thenAccept(success -> {
                    if (!success || !player.isOnline()) return;

                    // Arrival effects
                    if (sounds) {
                        player.playSound(player.getLocation(),
                                Sound.ENTITY_ENDERMAN_TELEPORT, 0.8f, 1.0f);
                    }
                    // The message is sent through a scheduled server task, and the player is
                    // checked once more there.
                    plugin.getServer().getScheduler().runTask(plugin, () -> {
                        if (player.isOnline()) {
                            player.sendMessage(successMsg);
                        }
                    });
                });
            }
        }.runTaskLater(plugin, delayTicks);
    }
}
