// Stand-in for the Paper API (not the real one): an online player, who keeps what the server shows them.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import net.kyori.adventure.inventory.Book;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

/**
 * A player, with a location, an inventory, the messages received, the book open, the effects
 * given and the sounds heard. Each of these is also handed to the server's output.
 */
public class Player implements CommandSender {

    /** One line of a book page: its plain text and the command its click runs, or null. */
    public record BookLine(String text, String command) {}

    private final Server server;
    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<Component> messages = new ArrayList<>();
    private final List<PotionEffect> effects = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private Location location;
    private Book openBook;
    private boolean online;
    private boolean op;

    /** The id follows from the name, as on a server in offline mode, so it outlives a restart. */
    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public String getName() { return name; }

    public UUID getUniqueId() { return uniqueId; }

    public boolean isOnline() { return online; }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOp() { return op; }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.hasPermission(this, permission);
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(message);
        server.log(name + " << " + Server.plain(message));
    }

    public List<Component> getMessages() { return messages; }

    public Location getLocation() { return location; }

    /** Moves the player at once. */
    public void setLocation(Location location) {
        this.location = location;
    }

    /** Moves the player when the target's world is loaded; completes with whether it did. */
    public CompletableFuture<Boolean> teleportAsync(Location target) {
        boolean loaded = server.getWorld(target.getWorld().getName()) == target.getWorld();
        if (loaded) {
            location = target;
            server.log(name + " teleported to " + target);
        }
        return CompletableFuture.completedFuture(loaded);
    }

    public PlayerInventory getInventory() { return inventory; }

    /**
     * Does nothing in this stub, while Paper resends the whole inventory to the client.
     */
    public void updateInventory() {
    }

    /** Opens the book on the player's screen, printing each page line with its click command. */
    public void openBook(Book book) {
        openBook = book;
        server.log(name + " opens the book \"" + Server.plain(book.title()) + "\"");
        for (int page = 0; page < book.pages().size(); page++) {
            server.log("  page " + (page + 1));
            List<BookLine> lines = lines(book.pages().get(page));
            for (int i = 0; i < lines.size(); i++) {
                String command = lines.get(i).command();
                server.log("    " + (i + 1) + ". " + lines.get(i).text() + (command == null ? "" : "  [" + command + "]"));
            }
        }
    }

    /** The book open on the player's screen, or null. */
    public Book getOpenBook() { return openBook; }

    /** Closes whatever screen is open, a book too. */
    public void closeInventory() {
        openBook = null;
    }

    /**
     * The location, volume and pitch are ignored here, while in Paper they set where the sound
     * plays and how it sounds.
     */
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        server.log(name + " hears " + sound);
    }

    public List<Sound> getSounds() { return sounds; }

    /**
     * Always true here, and a second effect of the same type is simply added; in Paper a player
     * keeps one active effect per type.
     */
    public boolean addPotionEffect(PotionEffect effect) {
        effects.add(effect);
        server.log(name + " gets " + effect.type() + " " + (effect.amplifier() + 1) + " for " + effect.duration() + " ticks");
        return true;
    }

    public List<PotionEffect> getEffects() { return effects; }

    /** Splits a page into its lines; a line's command is the first click command on its text. */
    public static List<BookLine> lines(Component page) {
        List<BookLine> lines = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        String[] command = {null};
        walk(page, null, (content, click) -> {
            String[] parts = content.split("\n", -1);
            for (int i = 0; i < parts.length; i++) {
                if (i > 0) {
                    lines.add(new BookLine(text.toString(), command[0]));
                    text.setLength(0);
                    command[0] = null;
                }
                text.append(parts[i]);
                if (command[0] == null && click != null && !parts[i].isEmpty()) command[0] = click.value();
            }
        });
        if (!text.isEmpty()) lines.add(new BookLine(text.toString(), command[0]));
        return lines;
    }

    /** Visits the text of the component and its children in order, each with the click event in force. */
    private static void walk(Component component, ClickEvent inherited, BiConsumer<String, ClickEvent> visitor) {
        ClickEvent click = component.clickEvent() != null ? component.clickEvent() : inherited;
        if (component instanceof TextComponent text) visitor.accept(text.content(), click);
        for (Component child : component.children()) walk(child, click, visitor);
    }
}
