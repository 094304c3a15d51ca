package dev.sollenor.listeners;

import dev.sollenor.SolleNorPlugin;
import dev.sollenor.utils.BookBuilder;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class BookClickListener implements Listener {

    private final SolleNorPlugin plugin;

    public BookClickListener(SolleNorPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * The physical book shows the pages it was built with and grants no book token, so its
     * buttons would do nothing. A right click with it opens the live book instead.
     */
    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        ItemStack item = event.getItem();
        if (!event.getAction().isRightClick() || item == null || item.getType() != Material.WRITTEN_BOOK) return;

        // The physical book is known by the fixed title and author that buildPhysicalBook sets.
        if (!(item.getItemMeta() instanceof BookMeta meta)
                || !"SolleNor".equals(meta.getTitle()) || !"SolleNor".equals(meta.getAuthor())) return;

        event.setCancelled(true);
        BookBuilder.openBook(event.getPlayer(), plugin);
    }
}
