// Stand-in for the Bukkit API, not the real one: only what the plugin, the console and the tests call.
package org.bukkit.inventory;

public interface PlayerInventory {
	ItemStack[] getContents();

	void setContents(ItemStack[] items);

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);
}
