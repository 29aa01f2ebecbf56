// Stand-in for the Bukkit API, not the real one: only what the plugin, the console and the tests call.
package org.bukkit.inventory;

import java.io.Serializable;

import org.bukkit.Material;

/**
 * Bukkit's ItemStack uses ConfigurationSerializable; this one relies on plain Java serialization.
 */
public class ItemStack implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Material type;
	private final int amount;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}
}
