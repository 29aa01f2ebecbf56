// Stand-in for the Bukkit API, not the real one: only what the plugin, the console and the tests call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public interface Player extends CommandSender {
	String getName();

	UUID getUniqueId();

	GameMode getGameMode();

	void setGameMode(GameMode mode);

	PlayerInventory getInventory();

	void sendPluginMessage(Plugin source, String channel, byte[] message);
}
