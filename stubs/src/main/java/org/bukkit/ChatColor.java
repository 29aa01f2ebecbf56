// Stand-in for the Bukkit API, not the real one: only what the plugin, the console and the tests call.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), GREEN('a'), RED('c'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
