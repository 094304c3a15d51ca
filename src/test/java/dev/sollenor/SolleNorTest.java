package dev.sollenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of the plug-in, enabled on the stand-in server as a server enables it.
 * Book page 1 lines: 1 header, 2 Spawn, 3 Home, 4-6 points 2-4; page 2: 1 header, 2 Home, 3-5 points.
 */
class SolleNorTest {

    @TempDir
    File plugins;

    private final List<String> output = new ArrayList<>();
    private Server server;
    private Player alex;

    @BeforeEach
    void start() throws Exception {
        server = new Server(output::add);
        server.loadPlugin(getClass().getClassLoader(), plugins);
        alex = server.join("Alex", true);
    }

    // ===== Helpers =====

    private void run(Player player, String command) {
        server.dispatchCommand(player, command);
        server.getScheduler().advance(0);
    }

    private void click(Player player, int page, int line) {
        server.clickBook(player, page, line);
        server.getScheduler().advance(0);
    }

    private String last(Player player) {
        List<Component> messages = player.getMessages();
        return messages.isEmpty() ? null : Server.plain(messages.get(messages.size() - 1));
    }

    private String line(Player player, int page, int line) {
        return Player.lines(player.getOpenBook().pages().get(page - 1)).get(line - 1).text();
    }

    private void moveTo(Player player, double x) {
        player.setLocation(new Location(server.getWorld("world"), x, 64, x, 0, 0));
    }

    private void setHome(Player player, String name) {
        run(player, "/ft");
        click(player, 1, 3);
        server.chat(player, name);
        server.getScheduler().advance(0);
    }

    private static ItemStack item(Material type, int amount, String displayName) {
        ItemStack item = new ItemStack(type, amount);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(displayName));
        item.setItemMeta(meta);
        return item;
    }

    private File data(String name) {
        return new File(plugins, "SolleNor/" + name);
    }

    // ===== Jobs =====

    @Test
    void enableSavesConfigAndRegistersFtAndStopCancelsPendingSetups() {
        assertTrue(data("config.yml").isFile());
        assertNotNull(server.getPluginCommand("ft"));

        run(alex, "/ft");
        click(alex, 1, 3);
        server.stop();
        server.getScheduler().advance(400);
        assertNotEquals("Setup timed out.", last(alex));
    }

    @Test
    void ftGivesAndOpensTheBookButNotToTheConsole() {
        run(alex, "/ft");
        assertEquals("» Spawn", line(alex, 1, 2));
        // The first join's book and this one stack in the hand.
        assertEquals(2, alex.getInventory().getItem(0).getAmount());

        server.dispatchCommand(server.getConsoleSender(), "ft");
        assertEquals("console << You don't have permission to do that.", output.get(output.size() - 1));
    }

    @Test
    void setupKeepsTheNextChatLineOutOfChatCutsAndSavesIt() throws Exception {
        Player bob = server.join("Bob", false);
        run(alex, "/ft");
        click(alex, 1, 3);
        assertEquals("Type a name for this place in chat (20 seconds).", last(alex));

        server.chat(alex, "A name far longer than sixteen");
        server.getScheduler().advance(0);
        assertTrue(bob.getMessages().isEmpty());
        assertEquals("» A name far longe", line(alex, 1, 3));
        String file = Files.readString(data("data/" + alex.getUniqueId() + ".yml").toPath());
        assertTrue(file.contains("name: A name far longe"));
    }

    @Test
    void setupTimesOutAfter400TicksAndChatIsPublicAgain() {
        Player bob = server.join("Bob", false);
        run(alex, "/ft");
        click(alex, 1, 3);
        server.getScheduler().advance(399);
        assertNotEquals("Setup timed out.", last(alex));
        server.getScheduler().advance(1);
        assertEquals("Setup timed out.", last(alex));

        server.chat(alex, "hello");
        assertEquals("<Alex> hello", last(bob));
    }

    @Test
    void teleportWaitsTheDelayWithEffectsThenSaysSo() {
        run(alex, "/ft");
        click(alex, 1, 2);
        assertEquals("No global spawn has been set.", last(alex));

        moveTo(alex, 5);
        run(alex, "/ft spawn");
        moveTo(alex, 100);
        run(alex, "/ft");
        click(alex, 1, 2);
        server.getScheduler().advance(19);
        assertEquals(100, alex.getLocation().getX());
        server.getScheduler().advance(1);
        assertEquals(5, alex.getLocation().getX());
        assertEquals("Welcome to spawn.", last(alex));
        assertEquals(List.of(Sound.BLOCK_PORTAL_AMBIENT, Sound.ENTITY_ENDERMAN_TELEPORT), alex.getSounds());
        assertEquals(2, alex.getEffects().size());
    }

    @Test
    void deleteRemovesTheSlotAndReopensTheBook() {
        setHome(alex, "Base");
        click(alex, 2, 2);
        assertEquals("Deleted Base.", last(alex));
        assertEquals("+ Set Home", line(alex, 1, 3));
    }

    @Test
    void hiddenCommandsDoNothingWithoutABookToken() {
        run(alex, "/ft spawn");
        int before = alex.getMessages().size();
        run(alex, "/ft _setup HOME");
        run(alex, "/ft _teleport SPAWN");
        server.getScheduler().advance(100);
        assertEquals(before, alex.getMessages().size());

        // One opening grants one click.
        run(alex, "/ft");
        click(alex, 1, 3);
        run(alex, "/ft _setup SLOT2");
        assertEquals(before + 1, alex.getMessages().size());
    }

    @Test
    void spawnCommandStoresTheGlobalSpawn() {
        moveTo(alex, 3);
        run(alex, "/ft spawn");
        YamlConfiguration spawn = YamlConfiguration.loadConfiguration(data("spawn.yml"));
        assertEquals("world", spawn.getString("world"));
        assertEquals(3, spawn.getDouble("z"));
    }

    @Test
    void pricesAreSetClearedAndTakenOnTeleport() {
        alex.getInventory().setItemInMainHand(null);
        run(alex, "/ft p1");
        assertEquals("Hold the item to charge in your main hand.", last(alex));

        alex.getInventory().setItemInMainHand(item(Material.DIAMOND, 3, "Coin"));
        for (int p = 1; p <= 5; p++) run(alex, "/ft p" + p);
        assertEquals("P5 now costs one Coin.", last(alex));
        run(alex, "/ft spawn");
        run(alex, "/ft");
        click(alex, 1, 2);
        assertEquals("One item was taken as the price.", last(alex));
        assertEquals(2, alex.getInventory().getItemInMainHand().getAmount());

        // An item of the same material without the name does not pay.
        alex.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND, 5));
        setHome(alex, "Base");
        run(alex, "/ft");
        click(alex, 1, 3);
        assertEquals("You need one Coin to teleport there.", last(alex));

        run(alex, "/ft p2 clear");
        assertEquals("P2 is free again.", last(alex));
        run(alex, "/ft");
        click(alex, 1, 3);
        server.getScheduler().advance(20);
        assertEquals("Teleported to Base.", last(alex));
    }

    @Test
    void reloadUsageNoPermissionAndTabCompletion() throws Exception {
        Player bob = server.join("Bob", false);
        run(bob, "/ft reload");
        assertEquals("You don't have permission to do that.", last(bob));
        run(alex, "/ft fly");
        assertEquals("Usage: /ft [spawn | p1..p5 [clear] | reload]", last(alex));

        File config = data("config.yml");
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("SolleNor reloaded.", "Done."));
        run(alex, "/ft reload");
        assertEquals("Done.", last(alex));

        var ft = server.getPluginCommand("ft");
        assertEquals(List.of("P1", "P2", "P3", "P4", "P5"), ft.tabComplete(alex, "ft", new String[] {"p"}));
        assertEquals(List.of("clear"), ft.tabComplete(alex, "ft", new String[] {"p3", ""}));
    }

    @Test
    void rightClickingThePhysicalBookOpensTheLiveOne() {
        Player bob = server.join("Bob", false);
        server.rightClick(bob);
        click(bob, 1, 3);
        assertEquals("Type a name for this place in chat (20 seconds).", last(bob));
    }

    @Test
    void firstJoinGivesTheBookOnce() {
        Player bob = server.join("Bob", false);
        assertEquals(Material.WRITTEN_BOOK, bob.getInventory().getItem(0).getType());
        assertTrue(YamlConfiguration.loadConfiguration(data("joined.yml")).getBoolean(bob.getUniqueId().toString(), false));

        bob.setOnline(false);
        bob.getInventory().setItem(0, null);
        server.join("Bob", false);
        assertNull(bob.getInventory().getItem(0));
    }

    @Test
    void slotsSpawnPricesAndJoinsSurviveARestart() throws Exception {
        moveTo(alex, 7);
        setHome(alex, "Base");
        run(alex, "/ft spawn");
        alex.getInventory().setItemInMainHand(item(Material.DIAMOND, 1, "Coin"));
        run(alex, "/ft p2");

        server.stop();
        start();
        assertNull(alex.getInventory().getItem(0));
        alex.getInventory().setItemInMainHand(item(Material.DIAMOND, 1, "Coin"));
        moveTo(alex, 50);
        run(alex, "/ft");
        click(alex, 1, 3);
        server.getScheduler().advance(20);
        assertEquals("Teleported to Base.", last(alex));
        assertNull(alex.getInventory().getItem(0));
        moveTo(alex, 50);
        run(alex, "/ft");
        click(alex, 1, 2);
        server.getScheduler().advance(20);
        assertEquals(7, alex.getLocation().getX());
    }

    // ===== Paying for a teleport =====

    @Test
    void noPriceIsTakenWhenThereIsNowhereToGo() {
        alex.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND, 2));
        run(alex, "/ft p1");
        run(alex, "/ft");
        click(alex, 1, 2);
        assertEquals("No global spawn has been set.", last(alex));
        assertEquals(2, alex.getInventory().getItemInMainHand().getAmount());
    }

    @Test
    void theSpawnPriceSurvivesAReload() {
        run(alex, "/ft spawn");
        alex.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND, 1));
        run(alex, "/ft p1");
        run(alex, "/ft reload");
        alex.getInventory().setItemInMainHand(null);
        run(alex, "/ft");
        click(alex, 1, 2);
        assertEquals("You need one Diamond to teleport there.", last(alex));
    }
}
