/*
 * Reads settings from the plugin's main configuration and turns message strings into Adventure
 * components with MiniMessage. Every lookup goes through cfg(), which asks the plugin for its
 * configuration on each call, so values come from whatever configuration the plugin holds at that
 * moment. Each numeric or boolean getter carries its own default.
 */
package dev.sollenor.managers;

import dev.sollenor.SolleNorPlugin;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Wraps FileConfiguration and exposes MiniMessage-deserialized components.
 */
public class ConfigManager {

    private final SolleNorPlugin plugin;
    private static final MiniMessage MM = MiniMessage.miniMessage();

    public ConfigManager(SolleNorPlugin plugin) {
        this.plugin = plugin;
    }

    public void reload() {
    }

    private FileConfiguration cfg() {
        return plugin.getConfig();
    }

    public String getRaw(String path) {
        // A missing path yields a visible red marker instead of null; for example, an absent
        // "setup.prompt" renders as "MISSING: setup.prompt", so the deserializers never get null.
        return cfg().getString(path, "<red>MISSING: " + path + "</red>");
    }

    public Component get(String path, TagResolver... resolvers) {
        String raw = getRaw(path);
        return MM.deserialize(raw, resolvers);
    }

    public Component get(String path) {
        return MM.deserialize(getRaw(path));
    }

    public Component getWithName(String path, String name) {
        // Placeholder.unparsed inserts the value as literal text, so any tags inside a supplied
        // name are shown as typed rather than parsed; the message refers to it as <name>.
        return get(path, Placeholder.unparsed("name", name));
    }

    public Component getWithItem(String path, String item) {
        return get(path, Placeholder.unparsed("item", item));
    }

    public Component getWithSlotItem(String path, String slot, String item) {
        return get(path,
                Placeholder.unparsed("slot", slot),
                Placeholder.unparsed("item", item));
    }

    public int getSetupMaxLength() {
        return cfg().getInt("setup.max-length", 16);
    }

    public String getDefaultSlotName(String key) {
        // With no configured default, the key itself becomes the slot name.
        return cfg().getString("slot-defaults." + key, key);
    }

    public int getTeleportDelayTicks() {
        return cfg().getInt("teleport.delay-ticks", 20);
    }

    public boolean isTeleportVisualEffects() {
        return cfg().getBoolean("teleport.visual-effects", true);
    }

    public boolean isTeleportSoundEffects() {
        return cfg().getBoolean("teleport.sound-effects", true);
    }
}
