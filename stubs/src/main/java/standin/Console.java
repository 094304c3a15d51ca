// Stand-in for the Minecraft server's console (not the real one): loads a built plug-in jar as a
// server does, then plays it from lines typed on standard input until "stop".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The stand-in server's main: {@code java -jar paper-standin-server.jar PLUGIN.jar}, with the
 * plug-in's data folder under ./plugins.
 */
public final class Console {

    private static final String HELP = """
            Lines: join NAME [op] | quit NAME | run NAME /ft ARGS | console ft ARGS | chat NAME TEXT
                   use NAME (right-click the held item) | click NAME PAGE LINE (in the open book)
                   give NAME MATERIAL AMOUNT [DISPLAY NAME] | hand NAME MATERIAL AMOUNT [DISPLAY NAME]
                   move NAME WORLD X Y Z | tick N (20 a second) | show NAME | stop""";

    private Console() {}

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(System.out::println);
        // Loads only the one jar named on the command line; a Paper server instead loads every
        // plug-in jar it finds in its plugins folder.
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                Console.class.getClassLoader());
        server.loadPlugin(loader, new File("plugins"));
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                handle(server, line.trim().split("\\s+"));
                // Tasks scheduled for this tick run before the next line.
                server.getScheduler().advance(0);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        server.stop();
    }

    private static void handle(Server server, String[] w) {
        switch (w[0]) {
            case "" -> { }
            case "join" -> server.join(w[1], w.length > 2 && w[2].equals("op"));
            case "console" -> server.dispatchCommand(server.getConsoleSender(), rest(w, 1));
            // Time moves only through these lines and the zero-tick advance after each line; a
            // real server ticks on its own, 20 times a second.
            case "tick" -> server.getScheduler().advance(Long.parseLong(w[1]));
            default -> {
                Player player = w.length > 1 ? server.getPlayer(w[1]) : null;
                if (player == null) {
                    System.out.println(w.length > 1 ? "No player online named " + w[1] : HELP);
                    return;
                }
                handlePlayer(server, player, w);
            }
        }
    }

    private static void handlePlayer(Server server, Player player, String[] w) {
        switch (w[0]) {
            case "quit" -> player.setOnline(false);
            case "run" -> server.dispatchCommand(player, rest(w, 2));
            case "chat" -> server.chat(player, rest(w, 2));
            case "use" -> server.rightClick(player);
            case "click" -> server.clickBook(player, Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            case "give", "hand" -> {
                ItemStack item = new ItemStack(Material.valueOf(w[2].toUpperCase()), Integer.parseInt(w[3]));
                if (w.length > 4) {
                    ItemMeta meta = item.getItemMeta();
                    meta.displayName(Component.text(rest(w, 4)));
                    item.setItemMeta(meta);
                }
                if (w[0].equals("give")) {
                    player.getInventory().addItem(item);
                } else {
                    player.getInventory().setItemInMainHand(item);
                }
            }
            case "move" -> player.setLocation(new Location(server.loadWorld(w[2]), Double.parseDouble(w[3]),
                    Double.parseDouble(w[4]), Double.parseDouble(w[5]), 0, 0));
            case "show" -> {
                System.out.println(player.getName() + " is at " + player.getLocation());
                for (int i = 0; i < player.getInventory().getSize(); i++) {
                    ItemStack item = player.getInventory().getItem(i);
                    if (item != null) System.out.println("  slot " + i + (i == 0 ? " (hand)" : "") + ": " + item);
                }
            }
            default -> System.out.println(HELP);
        }
    }

    private static String rest(String[] words, int from) {
        return String.join(" ", Arrays.copyOfRange(words, from, words.length));
    }
}
