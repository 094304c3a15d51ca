// Stand-in for the Paper API and the Minecraft server (not the real ones): one thread that loads a
// plug-in, keeps worlds and players, and routes commands, events and ticks to the plug-in.
package org.bukkit;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.kyori.adventure.inventory.Book;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server. Everything it shows a player is handed as plain text to its output.
 */
public class Server {

    private final Consumer<String> out;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    /** The console holds every permission. */
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(Component message) {
            log("console << " + plain(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** Starts a server with the world "world" loaded; out receives every line it shows. */
    public Server(Consumer<String> out) {
        this.out = out;
        Bukkit.setServer(this);
        loadWorld("world");
    }

    // ===== Plug-ins =====

    /**
     * Reads plugin.yml through the loader, creates its main class and enables it with the data
     * folder pluginsFolder/name, as a server does with a plug-in jar.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IOException("plugin.yml not found");
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Class<?> main = Class.forName((String) description.get("main"), true, loader);
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        var declared = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        declared.keySet().forEach(command -> commands.put(command, new PluginCommand(command)));
        var permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        permissions.forEach((permission, info) ->
                permissionDefaults.put(permission, String.valueOf(info.getOrDefault("default", "op"))));
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Disables every plug-in. */
    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    /** Returns the command declared in plugin.yml under this name, or null. */
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Whether a player holds a permission, by its plugin.yml default (undeclared: op only). */
    public boolean hasPermission(Player player, String permission) {
        return switch (permissionDefaults.getOrDefault(permission, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !player.isOp();
            default -> player.isOp();
        };
    }

    // ===== Worlds =====

    /** Returns the loaded world with this name, or null. */
    public World getWorld(String name) {
        return worlds.get(name);
    }

    /** Loads the world with this name if it is not loaded yet, and returns it. */
    public World loadWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    // ===== Players =====

    /** A player joins at 0 64 0 in "world"; a player who joined before comes back as they left. */
    public Player join(String name, boolean op) {
        Player player = players.computeIfAbsent(name,
                n -> new Player(this, n, new Location(getWorld("world"), 0, 64, 0, 0, 0)));
        player.setOp(op);
        player.setOnline(true);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Returns the online player with this name, or null. */
    public Player getPlayer(String name) {
        Player player = players.get(name);
        return player != null && player.isOnline() ? player : null;
    }

    public CommandSender getConsoleSender() { return console; }

    /**
     * Runs a command line such as "/ft reload" as the sender; an undeclared command gets the
     * unknown-command message.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + words[0]));
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A player chats a line; when no handler cancels it, every online player sees it. */
    public void chat(Player player, String text) {
        AsyncChatEvent event = new AsyncChatEvent(player, Component.text(text));
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        Component line = Component.text("<" + player.getName() + "> ").append(event.message());
        players.values().stream().filter(Player::isOnline).forEach(p -> p.sendMessage(line));
    }

    /**
     * A player right-clicks with the held item; when nothing cancels it and the item is a written
     * book, the book's own pages open, as the game client does.
     */
    public void rightClick(Player player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR,
                item.getType().isAir() ? null : item);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && item.getType() == Material.WRITTEN_BOOK
                && item.getItemMeta() instanceof BookMeta meta) {
            player.openBook(Book.book(Component.text(String.valueOf(meta.getTitle())),
                    Component.text(String.valueOf(meta.getAuthor())), meta.pages()));
        }
    }

    /**
     * A player clicks a line (from 1) of a page (from 1) of the book open on them: the line's
     * click command runs as the player, as the game client does.
     */
    public void clickBook(Player player, int page, int line) {
        Book book = player.getOpenBook();
        if (book == null || page < 1 || page > book.pages().size()) {
            log(player.getName() + " has no such book page open");
            return;
        }
        List<Player.BookLine> lines = Player.lines(book.pages().get(page - 1));
        String command = line >= 1 && line <= lines.size() ? lines.get(line - 1).command() : null;
        if (command != null) dispatchCommand(player, command);
    }

    // ===== Output =====

    /** Hands a line to the server's output. */
    public void log(String line) {
        out.accept(line);
    }

    /** A component as plain text. */
    public static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
