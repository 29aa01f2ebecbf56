/*
 * Keeps one player's six named nine-slot bars, the selected bar index and the scroll flag. It
 * persists them as a Properties file in the plugin data folder, named by the player's UUID. The
 * constructor loads the file right away, and save writes everything back, storing each bar as its
 * name, a space, then its serialized items.
 */
package net.cyrivo.extendhotbar.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

import net.cyrivo.extendhotbar.ItemStackSerialization;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class HotBarData {

	public static final int EXTEND_HOTBAR_SIZE = 6;
	private final String FS = File.separator;
	public static final int HOTBAR_SIZE = 9;

	private final File configFile;
	private final Properties config;


	private final String playerName;
	/**
	 * hotbars[EXTEND_HOTBAR_SIZE][HOTBAR_SIZE]
	 */
	private ItemStack[][] hotbars = new ItemStack[EXTEND_HOTBAR_SIZE][HOTBAR_SIZE];
	private String[] hotbarNames = new String[EXTEND_HOTBAR_SIZE];
	private int currentIndex = 0;
	private boolean toggleScroll = true;

	public HotBarData(final JavaPlugin plugin, final String playerName,
			final UUID uuid) {

		this.playerName = playerName;

		this.configFile = new File(plugin.getDataFolder(), "player"+FS+uuid.toString()+".dat");
		this.config = new Properties();

		this.load();
	}

	public void load() {
		try {
			// Creates an empty file on first use so the stream below can open; an IOException is
			// only printed, leaving the defaults in place.
			this.configFile.createNewFile();
			try (FileInputStream in = new FileInputStream(this.configFile)) {
				this.config.load(in);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Defaults are set before reading, so a bar whose key is missing or has no space keeps
		// this name.
		for (int i = 0; i < EXTEND_HOTBAR_SIZE; i++) {
			this.hotbarNames[i] = "ホットバー";
		}

		if (this.config.containsKey("currentIndex")) {
			try {
				// An unparsable value is printed and the index stays at its initial 0.
				this.currentIndex = Integer.parseInt(this.config.getProperty("currentIndex"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		if (this.config.containsKey("toggleScroll")) {
			// Boolean.valueOf gives false for any text other than "true" in any letter case.
			this.toggleScroll = Boolean.valueOf(this.config.getProperty("toggleScroll"));
		}
		for (int i = 0; i < EXTEND_HOTBAR_SIZE; i++) {
			if (this.config.containsKey("hb"+String.valueOf(i+1))) {
				// Splits at the first space only: the text before it is the name and everything
				// after it goes to deserialization.
				String[] strs = this.config.getProperty("hb"+String.valueOf(i+1)).split(" ", 2);
				if (strs.length == 2) {
					this.hotbarNames[i] = strs[0];
					this.hotbars[i] = ItemStackSerialization.deserialize(strs[1]);
				}
			}
		}
	}

	public void save() {
		try {

			this.config.setProperty("currentIndex", String.valueOf(this.currentIndex));
			this.config.setProperty("toggleScroll", String.valueOf(this.toggleScroll));
			for (int i = 0; i < EXTEND_HOTBAR_SIZE; i++) {
				// Keys are 1-based, so bar 0 is written as hb1.
				this.config.setProperty("hb"+String.valueOf(i+1), this.hotbarNames[i]+" "+ItemStackSerialization.serialize(this.hotbars[i]));
			}
			try (FileOutputStream out = new FileOutputStream(this.configFile)) {
				this.config.store(out, this.playerName + ":HotBarDatas");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Also makes index the current bar, so reading a bar changes the saved selection as a side
	 * effect.
	 */
	public ItemStack[] getHotBar(final int index) {
		this.currentIndex = index;
		return hotbars[index];
	}

	public void setHotBar(final int index, final ItemStack[] hotbar) {
		this.hotbars[index] = hotbar;
	}

	/**
	 * Returns a 1-based label, e.g. index 0 with the default name gives "1.ホットバー".
	 */
	public String getHotBarName(final int index) {
		return String.valueOf(index+1)+"."+this.hotbarNames[index];
	}

	public void setHotBarName(final int index, final String name) {
		this.hotbarNames[index] = name;
	}

	public int getCurrentHotBarIndex() {
		return this.currentIndex;
	}

	public boolean getToggleScroll() {
		return this.toggleScroll;
	}

	public void setToggleScroll(final boolean on) {
		this.toggleScroll = on;
	}

	/**
	 * Empties all stored bars; names, the current index and the scroll flag stay as they are.
	 */
	public void clear() {
		this.hotbars = new ItemStack[EXTEND_HOTBAR_SIZE][HOTBAR_SIZE];
	}
}
