// Stand-in for the Bukkit API, not the real one: only what the plugin, the console and the tests call.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
