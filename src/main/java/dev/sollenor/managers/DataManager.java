/*
 * Persists teleport data as YAML under the plugin data folder: one global spawn in spawn.yml, a
 * joined flag per player UUID in joined.yml, and per-player slot locations in data/<uuid>.yml.
 * Spawn and join data stay open as loaded configurations and are written back on each change.
 * Player locations are read lazily into an in-memory cache by getOrLoad, and every save or delete
 * rewrites that player's whole file from the cached map. reload drops the cache and reopens both
 * shared files, so later reads go back to disk.
 */
package dev.sollenor.managers;

import dev.sollenor.SolleNorPlugin;
import dev.sollenor.models.SavedLocation;
import dev.sollenor.models.TeleportSlot;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Handles loading/saving of spawn.yml and per-player location files.
 */
public class DataManager {

    private final SolleNorPlugin plugin;

    // spawn.yml
    private File spawnFile;
    private YamlConfiguration spawnConfig;

    // joined.yml — tracks which players have ever joined
    private File joinedFile;
    private YamlConfiguration joinedConfig;

    // cache: uuid → map of slot → SavedLocation
    private final Map<UUID, Map<TeleportSlot, SavedLocation>> playerCache = new HashMap<>();

    public DataManager(SolleNorPlugin plugin) {
        this.plugin = plugin;
        // Loading in the constructor means spawn and join lookups work without a separate init
        // call.
        load();
    }

    private void load() {
        File dataFolder = plugin.getDataFolder();
        dataFolder.mkdirs();
        // The data subfolder has to exist before savePlayerSlot writes data/<uuid>.yml into it.
        new File(dataFolder, "data").mkdirs();

        spawnFile = new File(dataFolder, "spawn.yml");
        joinedFile = new File(dataFolder, "joined.yml");

        // loadConfiguration on a file that does not exist gives an empty configuration, so a fresh
        // install starts with no spawn and no player marked as joined.
        spawnConfig = YamlConfiguration.loadConfiguration(spawnFile);
        joinedConfig = YamlConfiguration.loadConfiguration(joinedFile);
    }

    public void reload() {
        // Clearing the cache makes each player's slots be re-read from their file on next access.
        playerCache.clear();
        load();
    }

    // ------------------------------------------------------------------ //
    //  Global spawn
    // ------------------------------------------------------------------ //

    public void setGlobalSpawn(Location loc) {
        // Stored as flat top-level keys; getGlobalSpawn treats the presence of "world" as the sign
        // that a spawn was ever set.
        spawnConfig.set("world", loc.getWorld().getName());
        spawnConfig.set("x", loc.getX());
        spawnConfig.set("y", loc.getY());
        spawnConfig.set("z", loc.getZ());
        spawnConfig.set("yaw", loc.getYaw());
        spawnConfig.set("pitch", loc.getPitch());
        save(spawnConfig, spawnFile);
    }

    public Location getGlobalSpawn() {
        // Returns null when no spawn has been set, so callers must handle that case.
        if (!spawnConfig.contains("world")) return null;
        SavedLocation sl = new SavedLocation(
                "spawn",
                spawnConfig.getString("world"),
                spawnConfig.getDouble("x"),
                spawnConfig.getDouble("y"),
                spawnConfig.getDouble("z"),
                (float) spawnConfig.getDouble("yaw"),
                (float) spawnConfig.getDouble("pitch")
        );
        return sl.toBukkitLocation();
    }

    // ------------------------------------------------------------------ //
    //  Per-player locations
    // ------------------------------------------------------------------ //

    private File playerFile(UUID uuid) {
        return new File(plugin.getDataFolder(), "data/" + uuid + ".yml");
    }

    private Map<TeleportSlot, SavedLocation> loadPlayer(UUID uuid) {
        Map<TeleportSlot, SavedLocation> map = new EnumMap<>(TeleportSlot.class);
        File file = playerFile(uuid);
        // A player without a file gets an empty map, which getOrLoad caches, so later saves add to
        // it.
        if (!file.exists()) return map;

        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        for (TeleportSlot slot : TeleportSlot.values()) {
            // SPAWN is never read from player files, because the global spawn lives in spawn.yml.
            if (slot == TeleportSlot.SPAWN) continue;
            String key = slot.dataKey();
            // A slot counts as saved only if its world key exists; for a data key k, the entry
            // needs k.world, and any missing coordinate reads as 0.
            if (cfg.contains(key + ".world")) {
                map.put(slot, new SavedLocation(
                        cfg.getString(key + ".name", key),
                        cfg.getString(key + ".world"),
                        cfg.getDouble(key + ".x"),
                        cfg.getDouble(key + ".y"),
                        cfg.getDouble(key + ".z"),
                        (float) cfg.getDouble(key + ".yaw"),
                        (float) cfg.getDouble(key + ".pitch")
                ));
            }
        }
        return map;
    }

    private Map<TeleportSlot, SavedLocation> getOrLoad(UUID uuid) {
        // computeIfAbsent loads each UUID at most once until reload clears the cache, and it
        // returns the live cached map, so put and remove on it change the cache directly.
        return playerCache.computeIfAbsent(uuid, this::loadPlayer);
    }

    public void savePlayerSlot(UUID uuid, TeleportSlot slot, SavedLocation loc) {
        Map<TeleportSlot, SavedLocation> map = getOrLoad(uuid);
        map.put(slot, loc);

        // write to file
        YamlConfiguration cfg = new YamlConfiguration();
        for (Map.Entry<TeleportSlot, SavedLocation> entry : map.entrySet()) {
            String key = entry.getKey().dataKey();
            SavedLocation s = entry.getValue();
            cfg.set(key + ".name", s.name());
            cfg.set(key + ".world", s.world());
            cfg.set(key + ".x", s.x());
            cfg.set(key + ".y", s.y());
            cfg.set(key + ".z", s.z());
            cfg.set(key + ".yaw", s.yaw());
            cfg.set(key + ".pitch", s.pitch());
        }
        save(cfg, playerFile(uuid));
    }

    public void deletePlayerSlot(UUID uuid, TeleportSlot slot) {
        Map<TeleportSlot, SavedLocation> map = getOrLoad(uuid);
        map.remove(slot);

        // Same rewrite as in savePlayerSlot, done after the removal so the deleted slot is left
        // out of the new file.
        YamlConfiguration cfg = new YamlConfiguration();
        for (Map.Entry<TeleportSlot, SavedLocation> entry : map.entrySet()) {
            String key = entry.getKey().dataKey();
            SavedLocation s = entry.getValue();
            cfg.set(key + ".name", s.name());
            cfg.set(key + ".world", s.world());
            cfg.set(key + ".x", s.x());
            cfg.set(key + ".y", s.y());
            cfg.set(key + ".z", s.z());
            cfg.set(key + ".yaw", s.yaw());
            cfg.set(key + ".pitch", s.pitch());
        }
        save(cfg, playerFile(uuid));
    }

    public SavedLocation getPlayerSlot(UUID uuid, TeleportSlot slot) {
        return getOrLoad(uuid).get(slot);
    }

    public boolean hasPlayerSlot(UUID uuid, TeleportSlot slot) {
        return getOrLoad(uuid).containsKey(slot);
    }

    // ------------------------------------------------------------------ //
    //  Join tracking
    // ------------------------------------------------------------------ //

    public boolean isFirstJoin(UUID uuid) {
        // Any UUID not stored as true counts as a first join, whether its entry is missing or
        // false.
        return !joinedConfig.getBoolean(uuid.toString(), false);
    }

    public void markJoined(UUID uuid) {
        joinedConfig.set(uuid.toString(), true);
        // Written at once so the flag survives a restart.
        save(joinedConfig, joinedFile);
    }

    // ------------------------------------------------------------------ //
    //  Helpers
    // ------------------------------------------------------------------ //

    private void save(YamlConfiguration cfg, File file) {
        try {
            // A failed write is only logged and not rethrown, so the caller's in-memory change
            // stays in place.
            cfg.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save " + file.getName() + ": " + e.getMessage());
        }
    }
}
