/*
 * Sets up a Paper plugin. On enable it saves the default config, builds the config, data, payment
 * and setup managers, and binds the "ft" command and three event listeners to this instance. Other
 * classes reach the managers through the getters or the static instance. It also keeps a
 * per-player count of book click tokens: addBookToken raises it, and each hidden book command
 * spends one through consumeBookToken. reloadPlugin re-reads the config file before the managers
 * reload.
 */
package dev.sollenor;

import dev.sollenor.commands.FTCommand;
import dev.sollenor.listeners.BookClickListener;
import dev.sollenor.listeners.ChatSetupListener;
import dev.sollenor.listeners.FirstJoinListener;
import dev.sollenor.managers.ConfigManager;
import dev.sollenor.managers.DataManager;
import dev.sollenor.managers.PaymentManager;
import dev.sollenor.managers.SetupManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class SolleNorPlugin extends JavaPlugin {

    /**
     * Assigned in onEnable, so getInstance returns null until the plugin has been enabled.
     */
    private static SolleNorPlugin instance;

    private ConfigManager configManager;
    private DataManager dataManager;
    private PaymentManager paymentManager;
    private SetupManager setupManager;

    // Book interaction tokens (UUID → available click count)
    private final Map<UUID, Integer> bookClickTokens = new ConcurrentHashMap<>();

    /**
     * merge creates the entry at 1 or adds 1 to it, so two calls before any click leave a count of
     * 2.
     */
    public void addBookToken(UUID uuid) {
        bookClickTokens.merge(uuid, 1, Integer::sum);
    }

    /**
     * Returns false when the player has no tokens. The entry is removed when the last token is
     * spent rather than stored as 0, so the map only holds players with tokens left. For example,
     * a count of 2 becomes 1, then the entry is removed, and a third call returns false.
     */
    public boolean consumeBookToken(UUID uuid) {
        Integer current = bookClickTokens.get(uuid);
        if (current == null || current <= 0) return false;
        if (current == 1) {
            bookClickTokens.remove(uuid);
        } else {
            bookClickTokens.put(uuid, current - 1);
        }
        return true;
    }

    @Override
    public void onEnable() {
        // Assigned before anything else so that getInstance already returns this plugin while the
        // managers and listeners are built.
        instance = this;

        // Save default config if not present
        saveDefaultConfig();

        // Initialize managers
        this.configManager = new ConfigManager(this);
        this.dataManager = new DataManager(this);
        this.paymentManager = new PaymentManager(this);
        this.setupManager = new SetupManager(this);

        // Register command
        FTCommand ftCommand = new FTCommand(this);
        // getCommand returns null when "ft" is not declared in the plugin descriptor; registration
        // is then skipped instead of failing the enable.
        PluginCommand cmd = getCommand("ft");
        if (cmd != null) {
            cmd.setExecutor(ftCommand);
            cmd.setTabCompleter(ftCommand);
        }

        // Register listeners
        getServer().getPluginManager().registerEvents(new BookClickListener(this), this);
        getServer().getPluginManager().registerEvents(new ChatSetupListener(this), this);
        getServer().getPluginManager().registerEvents(new FirstJoinListener(this), this);

        getLogger().info("SolleNor enabled successfully!");
    }

    @Override
    public void onDisable() {
        // The null check covers an enable that stopped before the setup manager was created.
        if (setupManager != null) setupManager.cancelAll();
        getLogger().info("SolleNor disabled.");
    }

    public void reloadPlugin() {
        // The Bukkit config is reloaded first so that the managers re-read the fresh file, not the
        // cached one.
        reloadConfig();
        configManager.reload();
        paymentManager.reload();
        dataManager.reload();
    }

    // ===== Getters =====

    public static SolleNorPlugin getInstance() { return instance; }

    public ConfigManager getConfigManager() { return configManager; }

    public DataManager getDataManager() { return dataManager; }

    public PaymentManager getPaymentManager() { return paymentManager; }

    public SetupManager getSetupManager() { return setupManager; }
}
