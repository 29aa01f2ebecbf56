// Stand-in for the Bukkit API, not the real one: only what the plugin, the console and the tests call.
package org.bukkit;

public enum GameMode {
	CREATIVE, SURVIVAL
}
