// Stand-in for the Bukkit API, not the real one: only what the plugin, the console and the tests call.
package org.bukkit.event;

public interface Listener {
}
