/*
 * Handles every form of the /ft command and its tab completion. A player's hidden subcommands
 * (_teleport, _setup, _delete) each spend one book token from the plugin before doing anything,
 * and are ignored when none is left. A bare /ft gives a player a physical book and opens it. Any
 * other first argument is matched case-insensitively against the admin subcommands SPAWN, P1–P5
 * and RELOAD. A teleport first resolves its destination, then takes any configured payment, and
 * only then starts the cinematic teleport.
 */
package dev.sollenor.commands;

import dev.sollenor.SolleNorPlugin;
import dev.sollenor.managers.ConfigManager;
import dev.sollenor.managers.DataManager;
import dev.sollenor.managers.PaymentManager;
import dev.sollenor.managers.SetupManager;
import dev.sollenor.models.SavedLocation;
import dev.sollenor.models.TeleportSlot;
import dev.sollenor.utils.BookBuilder;
import dev.sollenor.utils.CinematicTeleport;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class FTCommand implements CommandExecutor, TabCompleter {

    private final SolleNorPlugin plugin;

    public FTCommand(SolleNorPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        ConfigManager cfg = plugin.getConfigManager();
        DataManager data = plugin.getDataManager();
        PaymentManager pay = plugin.getPaymentManager();
        SetupManager setup = plugin.getSetupManager();

        // Internal hidden commands from book clicks
        if (sender instanceof Player player) {
            // Hidden names are matched case-sensitively and need a second argument. "/ft
            // _teleport" with no slot has length 1, falls through to the switch as "_TELEPORT",
            // and gets the usage message.
            if (args.length >= 2 && args[0].equals("_teleport")) {
                // The token is spent before the slot name is checked, so a click with an unknown
                // slot still uses up one token.
                if (!plugin.consumeBookToken(player.getUniqueId())) return true;
                return handleTeleport(player, args[1], cfg, data, pay);
            }
            if (args.length >= 2 && args[0].equals("_setup")) {
                if (!plugin.consumeBookToken(player.getUniqueId())) return true;
                return handleSetup(player, args[1], cfg, setup);
            }
            if (args.length >= 2 && args[0].equals("_delete")) {
                if (!plugin.consumeBookToken(player.getUniqueId())) return true;
                return handleDelete(player, args[1], cfg, data);
            }
        }

        // /ft with no args → open book
        if (args.length == 0) {
            if (sender instanceof Player player) {
                if (!player.hasPermission("sollenor.use")) {
                    player.sendMessage(cfg.get("admin.no-permission"));
                    return true;
                }
                // Give the player a physical book in their inventory
                ItemStack book = BookBuilder.buildPhysicalBook(player, plugin);
                player.getInventory().addItem(book);
                // Also open it immediately
                BookBuilder.openBook(player, plugin);
            } else {
                sender.sendMessage(cfg.get("admin.no-permission"));
            }
            return true;
        }

        // Admin subcommands match any case: "p1" and "P1" reach the same branch.
        String sub = args[0].toUpperCase();
        switch (sub) {
            case "SPAWN" -> {
                if (!requireAdmin(sender)) return true;
                if (sender instanceof Player player) {
                    data.setGlobalSpawn(player.getLocation());
                    player.sendMessage(cfg.get("admin.spawn-set"));
                } else {
                    sender.sendMessage(cfg.get("admin.no-permission"));
                }
            }
            // Payment labels are offset from slot names: P1 prices SPAWN, P2 HOME, and P3–P5 price
            // SLOT2–SLOT4. The label is passed on only for the admin messages.
            case "P1" -> { return handleSetPayment(sender, TeleportSlot.SPAWN, "P1", args, cfg, pay); }
            case "P2" -> { return handleSetPayment(sender, TeleportSlot.HOME, "P2", args, cfg, pay); }
            case "P3" -> { return handleSetPayment(sender, TeleportSlot.SLOT2, "P3", args, cfg, pay); }
            case "P4" -> { return handleSetPayment(sender, TeleportSlot.SLOT3, "P4", args, cfg, pay); }
            case "P5" -> { return handleSetPayment(sender, TeleportSlot.SLOT4, "P5", args, cfg, pay); }
            case "RELOAD" -> {
                if (!requireAdmin(sender)) return true;
                plugin.reloadPlugin();
                sender.sendMessage(plugin.getConfigManager().get("admin.reload"));
            }
            default -> {
                sender.sendMessage(cfg.get("admin.usage"));
            }
        }
        // Every path returns true, so Bukkit never prints the command's descriptor usage; the
        // config's usage message is sent instead.
        return true;
    }

    // ===== Internal teleport handler =====

    private boolean handleTeleport(Player player, String slotName,
                                   ConfigManager cfg, DataManager data, PaymentManager pay) {
        TeleportSlot slot;
        try {
            // The slot name is upper-cased before the enum lookup, so "home" resolves to HOME. An
            // unknown name throws IllegalArgumentException and ends the command without a message.
            slot = TeleportSlot.valueOf(slotName.toUpperCase());
        } catch (IllegalArgumentException e) {
            return true;
        }

        // Find the destination first, so that the price is taken only when there is one to go to
        Location destination;
        Component successMsg;
        // SPAWN goes to the one global spawn. Every other slot reads the player's own saved
        // location for that slot.
        if (slot == TeleportSlot.SPAWN) {
            destination = data.getGlobalSpawn();
            if (destination == null) {
                player.sendMessage(cfg.get("teleport.no-spawn"));
                return true;
            }
            successMsg = cfg.get("teleport.spawn-success");
        } else {
            SavedLocation saved = data.getPlayerSlot(player.getUniqueId(), slot);
            if (saved == null) {
                player.sendMessage(cfg.get("teleport.no-location"));
                return true;
            }
            // A saved slot can still give a null Bukkit location, which gets the same no-location
            // message as an empty slot.
            destination = saved.toBukkitLocation();
            if (destination == null) {
                player.sendMessage(cfg.get("teleport.no-location"));
                return true;
            }
            successMsg = cfg.getWithName("teleport.success", saved.name());
        }

        // Payment check
        if (pay.hasPayment(slot)) {
            // When the check fails, the player gets the payment message and no teleport happens.
            if (!pay.checkAndConsume(player, slot)) {
                player.sendMessage(cfg.getWithItem("teleport.payment-required", pay.getPaymentDisplayName(slot)));
                return true;
            }
            // Sent only after checkAndConsume has succeeded, so unpriced slots teleport without
            // any payment message.
            player.sendMessage(cfg.get("teleport.payment-consumed"));
        }

        // Execute cinematic teleport
        CinematicTeleport.execute(player, destination, successMsg, plugin);
        return true;
    }

    // ===== Internal setup handler =====

    private boolean handleSetup(Player player, String slotName,
                                ConfigManager cfg, SetupManager setup) {
        TeleportSlot slot;
        try {
            slot = TeleportSlot.valueOf(slotName.toUpperCase());
        } catch (IllegalArgumentException e) {
            return true;
        }

        // Slots that are not customizable are dropped silently, so hidden clicks cannot start
        // setup for them.
        if (!slot.isCustomizable()) return true;

        // Start setup process
        setup.startSetup(player, slot);
        return true;
    }

    // ===== Internal delete handler =====

    private boolean handleDelete(Player player, String slotName,
                                 ConfigManager cfg, DataManager data) {
        TeleportSlot slot;
        try {
            slot = TeleportSlot.valueOf(slotName.toUpperCase());
        } catch (IllegalArgumentException e) {
            return true;
        }

        if (!slot.isCustomizable()) return true;

        // Checked first so that the getPlayerSlot(...).name() call below never runs on an empty
        // slot.
        if (!data.hasPlayerSlot(player.getUniqueId(), slot)) {
            player.sendMessage(cfg.get("delete.nothing"));
            return true;
        }

        // The name is read before the delete so that the success message can still show it.
        String name = data.getPlayerSlot(player.getUniqueId(), slot).name();
        data.deletePlayerSlot(player.getUniqueId(), slot);
        player.sendMessage(cfg.getWithName("delete.success", name));
        // Refresh book
        BookBuilder.openBook(player, plugin);
        return true;
    }

    // ===== Admin: Set Payment =====

    private boolean handleSetPayment(CommandSender sender, TeleportSlot slot,
                                     String label, String[] args,
                                     ConfigManager cfg, PaymentManager pay) {
        if (!requireAdmin(sender)) return true;

        if (sender instanceof Player player) {
            // "clear" in any case removes the slot's price, and the message shows "none" as the
            // item.
            if (args.length >= 2 && args[1].equalsIgnoreCase("clear")) {
                pay.clearPayment(slot);
                player.sendMessage(cfg.getWithSlotItem("admin.payment-cleared", label, "none"));
                return true;
            }

            ItemStack hand = player.getInventory().getItemInMainHand();
            // The air check rejects an empty main hand, so a price is always a real item.
            if (hand == null || hand.getType().isAir()) {
                player.sendMessage(cfg.get("admin.no-item-in-hand"));
                return true;
            }

            // The item in hand becomes the price, and the confirmation reads its display name back
            // from the payment manager.
            pay.setPayment(slot, hand);
            player.sendMessage(cfg.getWithSlotItem("admin.payment-set", label,
                    pay.getPaymentDisplayName(slot)));
        } else {
            // The console has permission but no hand to take an item from, so it is answered with
            // the no-permission message.
            sender.sendMessage(plugin.getConfigManager().get("admin.no-permission"));
        }
        return true;
    }

    // ===== Helpers =====

    private boolean requireAdmin(CommandSender sender) {
        // Sends the refusal itself, so callers only need to return true when this returns false.
        if (!sender.hasPermission("sollenor.admin")) {
            sender.sendMessage(plugin.getConfigManager().get("admin.no-permission"));
            return false;
        }
        return true;
    }

    // ===== TabCompleter =====

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The first argument is filtered by case-insensitive prefix: "p" offers P1–P5, and an
        // empty argument offers all seven.
        if (args.length == 1) {
            List<String> completions = List.of(
                    "SPAWN", "P1", "P2", "P3", "P4", "P5", "RELOAD");
            return completions.stream()
                    .filter(s -> s.toLowerCase().startsWith(args[0].toLowerCase()))
                    .toList();
        }
        // "clear" is suggested only after P1–P5 in any case, since the first argument is
        // upper-cased before the regex test.
        if (args.length == 2 && args[0].toUpperCase().matches("P[1-5]")) {
            return List.of("clear");
        }
        return List.of();
    }
}
