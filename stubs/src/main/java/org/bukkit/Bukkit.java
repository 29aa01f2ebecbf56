// Stand-in for the Bukkit API, not the real one: only what the plugin, the console and the tests call.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {
	private static final Logger LOGGER = Logger.getLogger("Minecraft");

	public static Logger getLogger() {
		return LOGGER;
	}
}
