// Stand-in for the Bukkit API, not the real one: only what the plugin, the console and the tests call.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();

	Messenger getMessenger();

	BukkitScheduler getScheduler();
}
