/*
 * Turns ItemStack arrays into Base64 text and back: serialize writes the count and then each item
 * through a BukkitObjectOutputStream and line-encodes the bytes, and deserialize reads them back
 * in the same order. Both log a warning and return null when they fail.
 */
package net.cyrivo.extendhotbar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

public class ItemStackSerialization {

	public static String serialize(ItemStack[] items) {
		String ret = null;
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			// serial
			BukkitObjectOutputStream oos = new BukkitObjectOutputStream(os);

			// items size
			int size = items.length;
			// The count goes first so that deserialize can size its array before reading any item.
			oos.writeInt(size);

			// items
			for (int i = 0; i < size; i++) {
				// Empty slots are written as null objects and come back as null.
				oos.writeObject(items[i]);
			}

			// cleanup
			oos.close();

			// encodeLines breaks the text into lines, so it must be read back with decodeLines.
			ret = Base64Coder.encodeLines(os.toByteArray());
		} catch (Exception e) {
			// Any exception, including a null items array, is logged and leaves ret null.
			Bukkit.getLogger().warning("ItemStackシリアライズ失敗. " + e.getMessage());
		}
		return ret;
	}

	public static ItemStack[] deserialize(String data) {
		ItemStack[] ret = null;
		try {
			ByteArrayInputStream is = new ByteArrayInputStream(Base64Coder.decodeLines(data));

			// desirial
			BukkitObjectInputStream ois = new BukkitObjectInputStream(is);

			// size
			ItemStack[] items = new ItemStack[ois.readInt()];
			int size = items.length;

			// put
			for (int i = 0; i < size; i++) {
				items[i] = (ItemStack) ois.readObject();
			}

			// cleanup
			ois.close();

			// ret is only set after every item has been read, so a truncated stream gives null
			// rather than a partial array.
			ret = items;
		} catch (ClassNotFoundException e) {
			Bukkit.getLogger().warning("ItemStackデシリアライズ失敗. " + e.getMessage());
		} catch (IOException e) {
			Bukkit.getLogger().warning("ItemStackデシリアライズ失敗. " + e.getMessage());
		}
		return ret;
	}

}
