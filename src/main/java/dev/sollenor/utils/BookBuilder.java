package dev.sollenor.utils;

import dev.sollenor.SolleNorPlugin;
import dev.sollenor.managers.ConfigManager;
import dev.sollenor.managers.DataManager;
import dev.sollenor.models.SavedLocation;
import dev.sollenor.models.TeleportSlot;

import java.util.UUID;

import net.kyori.adventure.inventory.Book;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

/**
 * Builds and opens the Written Book that serves as the SolleNor interface.
 *
 * Both pages are generated fresh on every opening so they always reflect
 * the player's current saved locations.
 *
 * Click buttons use ClickEvent.runCommand("/ft _teleport <SLOT>") for teleport
 * slots, ClickEvent.runCommand("/ft _setup <SLOT>") for setup slots and
 * ClickEvent.runCommand("/ft _delete <SLOT>") for delete buttons.
 */
public class BookBuilder {

    /**
     * One shared MiniMessage instance for the whole class.
     */
    private static final MiniMessage MM = MiniMessage.miniMessage();

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Opens the teleport book for the specified player.
     */
    public static void openBook(Player player, SolleNorPlugin plugin) {
        ConfigManager cfg = plugin.getConfigManager();
        UUID uuid = player.getUniqueId();

        // Both pages are rebuilt from current data on each call, so a slot set or deleted since
        // the last opening shows up straight away.
        Component page1 = buildPage1(player, plugin, uuid);
        Component page2 = buildPage2(player, plugin, uuid);

        // Register a book token for the player before the book is opened
        plugin.addBookToken(uuid);

        // Title and author come from config here, while buildPhysicalBook uses fixed text.
        Book book = Book.builder()
                .title(cfg.get("book.title"))
                .author(cfg.get("book.author"))
                .addPage(page1)
                .addPage(page2)
                .build();

        player.openBook(book);
    }

    /**
     * Returns a fresh "Written Book" ItemStack with both interface pages,
     * ready to give to a player.
     */
    public static ItemStack buildPhysicalBook(Player player, SolleNorPlugin plugin) {
        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        // The meta is a copy; changes take effect only after setItemMeta below.
        BookMeta meta = (BookMeta) book.getItemMeta();

        meta.setTitle("SolleNor");
        meta.setAuthor("SolleNor");

        UUID uuid = player.getUniqueId();
        // Pages are built in the same order as in openBook: buttons first, delete buttons second.
        meta.pages(buildPage1(player, plugin, uuid), buildPage2(player, plugin, uuid));

        book.setItemMeta(meta);
        return book;
    }

    // ── Page builders ─────────────────────────────────────────────────────────

    /**
     * Page 1 — one button per slot (teleport or setup).
     *
     * Layout:
     *   header
     *   Spawn
     *   Home (saved name) or Home setup
     *   Slot 2 or Slot 2 setup
     *   Slot 3 or Slot 3 setup
     *   Slot 4 or Slot 4 setup
     */
    private static Component buildPage1(Player player, SolleNorPlugin plugin, UUID uuid) {
        ConfigManager cfg = plugin.getConfigManager();
        DataManager data = plugin.getDataManager();

        Component page = cfg.get("book.page1.header").appendNewline();

        // Spawn: sempre disponibile
        page = page.append(slotButton(
                cfg.get("book.page1.spawn-label"),
                cfg.get("book.hover.teleport"),
                "/ft _teleport SPAWN"
        )).appendNewline();

        // Home
        boolean hasHome = data.hasPlayerSlot(uuid, TeleportSlot.HOME);
        // Label, hover key and command are chosen together, so a saved HOME always pairs a
        // teleport hover with a teleport command, and an empty one pairs setup with setup.
        Component homeLabel;
        String homeHover;
        String homeCmd;
        if (hasHome) {
            SavedLocation homeSaved = data.getPlayerSlot(uuid, TeleportSlot.HOME);
            // The saved name is handed to the config template, so the label shows the name the
            // player chose for the slot.
            homeLabel = cfg.getWithName("book.page1.home-label", homeSaved.name());
            homeHover = "book.hover.teleport";
            homeCmd   = "/ft _teleport HOME";
        } else {
            homeLabel = cfg.get("book.page1.home-empty");
            homeHover = "book.hover.setup";
            homeCmd   = "/ft _setup HOME";
        }
        page = page.append(slotButton(homeLabel, cfg.get(homeHover), homeCmd)).appendNewline();

        // Slot 2-4
        TeleportSlot[] customs   = {TeleportSlot.SLOT2, TeleportSlot.SLOT3, TeleportSlot.SLOT4};
        // These arrays are index-aligned with customs; adding a slot means adding an entry at the
        // same position in all three.
        String[] emptyKeys       = {"book.page1.slot2-empty", "book.page1.slot3-empty", "book.page1.slot4-empty"};
        String[] labelKeys       = {"book.page1.slot2-label", "book.page1.slot3-label", "book.page1.slot4-label"};

        for (int i = 0; i < customs.length; i++) {
            TeleportSlot slot = customs[i];
            boolean has = data.hasPlayerSlot(uuid, slot);
            Component label;
            String hoverKey;
            String cmd;
            if (has) {
                SavedLocation saved = data.getPlayerSlot(uuid, slot);
                label    = cfg.getWithName(labelKeys[i], saved.name());
                hoverKey = "book.hover.teleport";
                // The command uses the uppercase constant name, e.g. "/ft _teleport SLOT3", so the
                // handler must parse enum names rather than dataKey().
                cmd      = "/ft _teleport " + slot.name();
            } else {
                label    = cfg.get(emptyKeys[i]);
                hoverKey = "book.hover.setup";
                cmd      = "/ft _setup " + slot.name();
            }
            page = page.append(slotButton(label, cfg.get(hoverKey), cmd)).appendNewline();
        }

        return page;
    }

    /**
     * Page 2 — delete buttons (HOME + custom slots only).
     * Empty slots show the slot-unset label (no click event).
     */
    private static Component buildPage2(Player player, SolleNorPlugin plugin, UUID uuid) {
        ConfigManager cfg = plugin.getConfigManager();
        DataManager data = plugin.getDataManager();

        Component page = cfg.get("book.page2.header").appendNewline();

        // HOME — sempre presente nella riga, ma solo se impostata ha un'azione
        if (data.hasPlayerSlot(uuid, TeleportSlot.HOME)) {
            page = page.append(slotButton(
                    cfg.get("book.page2.delete-home"),
                    cfg.get("book.hover.delete"),
                    "/ft _delete HOME"
            ));
        } else {
            // An empty slot still takes up a line, so each slot stays on the same row of page 2.
            page = page.append(cfg.get("book.page2.slot-unset"));
        }
        page = page.appendNewline();

        TeleportSlot[] customs = {TeleportSlot.SLOT2, TeleportSlot.SLOT3, TeleportSlot.SLOT4};
        // Index-aligned with customs, like the page 1 arrays.
        String[] deleteKeys    = {"book.page2.delete-slot2", "book.page2.delete-slot3", "book.page2.delete-slot4"};

        for (int i = 0; i < customs.length; i++) {
            TeleportSlot slot = customs[i];
            if (data.hasPlayerSlot(uuid, slot)) {
                SavedLocation saved = data.getPlayerSlot(uuid, slot);
                page = page.append(slotButton(
                        cfg.getWithName(deleteKeys[i], saved.name()),
                        cfg.get("book.hover.delete"),
                        "/ft _delete " + slot.name()
                ));
            } else {
                page = page.append(cfg.get("book.page2.slot-unset"));
            }
            page = page.appendNewline();
        }

        return page;
    }

    // ── Helper ────────────────────────────────────────────────────────────────

    /**
     * Creates a Component with a hover tooltip and a run-command click event.
     */
    private static Component slotButton(Component label, Component hoverText, String command) {
        // The hover and click events are applied to the label as a whole, so every part of the
        // label text triggers the same command.
        return label
                .hoverEvent(HoverEvent.showText(hoverText))
                .clickEvent(ClickEvent.runCommand(command));
    }
}
