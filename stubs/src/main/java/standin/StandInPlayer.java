// Stand-in for a player of a Bukkit server, not the real one: the online player that StandInServer joins.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

/**
 * An online player in CREATIVE mode with an empty 36-slot inventory and the UUID of an offline-mode
 * server. What reaches its client is kept and printed as it arrives.
 */
public class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final Set<String> permissions;
	private GameMode gameMode = GameMode.CREATIVE;
	private ItemStack[] contents = new ItemStack[36];
	/** Chat lines, and channel messages as "channel: text", in order. */
	public final List<String> received = new ArrayList<String>();

	private final PlayerInventory inventory = new PlayerInventory() {
		public ItemStack[] getContents() {
			return contents.clone();
		}

		public void setContents(ItemStack[] items) {
			// Longer arrays are cut to 36 here; Bukkit throws IllegalArgumentException for more
			// items than the inventory holds.
			contents = Arrays.copyOf(items, 36);
		}

		public ItemStack getItem(int index) {
			return contents[index];
		}

		public void setItem(int index, ItemStack item) {
			contents[index] = item;
		}
	};

	StandInPlayer(StandInServer server, String name, Set<String> permissions) {
		this.server = server;
		this.name = name;
		this.permissions = new HashSet<String>(permissions);
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		this.gameMode = mode;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void setPermission(String permission, boolean value) {
		if (value) {
			permissions.add(permission);
		} else {
			permissions.remove(permission);
		}
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void sendMessage(String message) {
		arrive(message);
	}

	public void sendMessage(String[] messages) {
		for (String message : messages) {
			arrive(message);
		}
	}

	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		server.checkOutgoing(source, channel);
		arrive(channel + ": " + new String(message, StandardCharsets.UTF_8));
	}

	private void arrive(String line) {
		received.add(line);
		System.out.println(name + " <- " + line);
	}
}
