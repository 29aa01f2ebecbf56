/*
 * Links an online player to their stored bars and swaps the player's nine hotbar slots with one of
 * six saved bars. Construction loads the stored data and puts the saved current bar into the live
 * slots. Each switch first stores the live slots into the current bar and then loads the target
 * bar. When the client mod flag is set, the bar label goes to the client over the plugin channel
 * as "CHGHBNM " plus the label; otherwise it is sent as a chat message. Only quitPlayer writes the
 * file.
 */
package net.cyrivo.extendhotbar.data;

import java.io.UnsupportedEncodingException;

import net.cyrivo.extendhotbar.action.ToggleAction;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerData {

	private final String CHANNEL_NAME;
	private final Player player;
	private final HotBarData hotbarData;
	private final JavaPlugin plugin;
	/**
	 * Starts false, so the chat fallback is used until setClientModLoaded(true) is called.
	 */
	private boolean loadedMod = false;

	public PlayerData(final JavaPlugin plugin, final Player player, final String CHANNEL_NAME) {
		this.player = player;
		this.CHANNEL_NAME = CHANNEL_NAME;
		this.plugin = plugin;

		// データを準備
		this.hotbarData = new HotBarData(plugin, this.player.getName(), this.player.getUniqueId());

		// 前回値を復帰
		this.init();
	}

	private void init() {

		// 保存されているホットバーをインベントリに反映
		ItemStack[] extendHotBar = this.hotbarData.getHotBar(this.hotbarData.getCurrentHotBarIndex());
		// Bukkit keeps the hotbar in inventory slots 0 to 8, so the first HOTBAR_SIZE entries are
		// the live bar.
		ItemStack[] currentHotBar = this.player.getInventory().getContents();

		// If the stored bar is entirely empty, the inventory is left untouched, so a first login
		// keeps whatever the player carries.
		boolean hasItemExtendHotBar = false;
		for (int i=0; i<HotBarData.HOTBAR_SIZE; i++) {
			if (extendHotBar[i] != null) {
				hasItemExtendHotBar = true;
				break;
			}
		}

		// アイテムがあれば反映
		if (hasItemExtendHotBar) {
			for (int i = 0; i < HotBarData.HOTBAR_SIZE; i++) {
				currentHotBar[i] = extendHotBar[i];
			}
			this.player.getInventory().setContents(currentHotBar);

			this.player.sendMessage(this.hotbarData.getHotBarName(this.hotbarData.getCurrentHotBarIndex()));
		}

	}

	/**
	 * ホットバーを切り替える
	 * @param nextIndex 表示させたいホットバーのインデックス
	 */
	public void toggleHotBar(final int nextIndex) {
		// Indices outside 0 to EXTEND_HOTBAR_SIZE-1 are ignored, with no message sent.
		if (nextIndex < HotBarData.EXTEND_HOTBAR_SIZE && nextIndex >= 0) {
			// Read before getHotBar below, because that call moves the current index to nextIndex.
			final int currentIndex = this.hotbarData.getCurrentHotBarIndex();
			final ItemStack[] currentHotBar = this.player.getInventory().getContents();
			final ItemStack[] prevHotBar = new ItemStack[HotBarData.HOTBAR_SIZE];
			// The current hotbar keeps its live items; its stored copy is from the last switch.
			final ItemStack[] nextHotBar = nextIndex == currentIndex ? prevHotBar : this.hotbarData.getHotBar(nextIndex);
			for (int i=0; i<HotBarData.HOTBAR_SIZE; i++) {
				prevHotBar[i] = currentHotBar[i];
				currentHotBar[i] = nextHotBar[i];
			}
			// The outgoing live items go back under the old index; e.g. switching from 2 to 3
			// stores slots 0-8 as bar 2 and loads bar 3.
			this.hotbarData.setHotBar(currentIndex, prevHotBar);
			this.player.getInventory().setContents(currentHotBar);

			if (this.loadedMod) {
				StringBuffer buf = new StringBuffer();
				buf.append("CHGHBNM ");
				buf.append(this.hotbarData.getHotBarName(this.hotbarData.getCurrentHotBarIndex()));
				try {
					this.player.sendPluginMessage(this.plugin, this.CHANNEL_NAME, buf.toString().getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				this.player.sendMessage(this.hotbarData.getHotBarName(this.hotbarData.getCurrentHotBarIndex()));
			}

		}
	}

	/**
	 * ホットバーを切り替える
	 * @param action 切り替える方向 (RIGHT:右方向 LEFT:左方向)
	 * @param force trueならスクロール設定に関わらず切り替える
	 */
	public void toggleHotBar(final ToggleAction action, final boolean force) {

		if (this.hotbarData.getToggleScroll() || force) {
			if (ToggleAction.RIGHT == action) {

				int index = this.hotbarData.getCurrentHotBarIndex();
				// Wraps past the last bar, e.g. from 5 the index becomes 0.
				if (++index > HotBarData.EXTEND_HOTBAR_SIZE-1) {
					index = 0;
				}
				this.toggleHotBar(index);

			} else if (ToggleAction.LEFT == action) {

				int index = this.hotbarData.getCurrentHotBarIndex();
				// Wraps the other way, e.g. from 0 the index becomes 5.
				if (--index < 0) {
					index = HotBarData.EXTEND_HOTBAR_SIZE-1;
				}
				this.toggleHotBar(index);

			}
		}
	}

	public String getPlayerName() {
		return this.player.getName();
	}

	/**
	 * Copies the live slots into the current bar, then saves; the file reflects changes only once
	 * this method runs.
	 */
	public void quitPlayer() {
		// 現在のホットバーを取り込む
		final ItemStack[] currentHotBar = this.player.getInventory().getContents();
		final ItemStack[] currentExtendHotBar = new ItemStack[HotBarData.HOTBAR_SIZE];
		for (int i=0; i<HotBarData.HOTBAR_SIZE; i++) {
			currentExtendHotBar[i] = currentHotBar[i];
		}
		this.hotbarData.setHotBar(this.hotbarData.getCurrentHotBarIndex(), currentExtendHotBar);

		// 保存
		this.hotbarData.save();
	}

	public void sendCurrentHotBarNameToClient() {
		StringBuffer buf = new StringBuffer();
		buf.append("CHGHBNM ");
		buf.append(this.hotbarData.getHotBarName(this.hotbarData.getCurrentHotBarIndex()));

		try {
			this.player.sendPluginMessage(this.plugin, this.CHANNEL_NAME, buf.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public boolean renameHotBar(int index, final String name) {
		// Takes a 1-based index, e.g. 1 renames bar 0, while 7 or 0 returns false.
		if (--index < HotBarData.EXTEND_HOTBAR_SIZE && index >= 0) {
			this.hotbarData.setHotBarName(index, name);
			// Only a rename of the current bar is pushed to the client, and a rename never sends a
			// chat message.
			if (this.loadedMod && index == this.hotbarData.getCurrentHotBarIndex()) {
				StringBuffer buf = new StringBuffer();
				buf.append("CHGHBNM ");
				buf.append(this.hotbarData.getHotBarName(index));
				try {
					this.player.sendPluginMessage(this.plugin, this.CHANNEL_NAME, buf.toString().getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return true;
		}
		return false;
	}

	public boolean getToggleScroll() {
		return this.hotbarData.getToggleScroll();
	}

	public void setToggleScroll(final boolean on) {
		this.hotbarData.setToggleScroll(on);
	}

	public boolean getClientModLoaded() {
		return this.loadedMod;
	}

	public void setClientModLoaded(final boolean loaded) {
		this.loadedMod = loaded;
	}

	/**
	 * Empties the live hotbar slots and every stored bar; names and the current index remain, and
	 * nothing is written until quitPlayer saves.
	 */
	public void clearHotBars() {
		// ホットバーを初期化
		final ItemStack[] currentHotBar = this.player.getInventory().getContents();
		for (int i=0; i<HotBarData.HOTBAR_SIZE; i++) {
			currentHotBar[i] = null;
		}
		this.player.getInventory().setContents(currentHotBar);
		this.hotbarData.clear();
	}
}
