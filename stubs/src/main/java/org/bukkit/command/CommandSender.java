// Stand-in for the Bukkit API, not the real one: only what the plugin, the console and the tests call.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	void sendMessage(String[] messages);

	boolean hasPermission(String name);
}
