package dev.sollenor.models;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * A named point as kept in the data files: the world by name, the position and the facing.
 */
public record SavedLocation(String name, String world, double x, double y, double z, float yaw, float pitch) {

    /** The point under the given name at a Bukkit location. */
    public static SavedLocation of(String name, Location loc) {
        return new SavedLocation(name, loc.getWorld().getName(),
                loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
    }

    /** The Bukkit location, or null when the world is not loaded. */
    public Location toBukkitLocation() {
        World w = Bukkit.getWorld(world);
        return w == null ? null : new Location(w, x, y, z, yaw, pitch);
    }
}
