// Stand-in for the Paper API (not the real one): what completes a command's arguments.
package org.bukkit.command;

import java.util.List;

/**
 * Offers completions for the last argument.
 */
public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
