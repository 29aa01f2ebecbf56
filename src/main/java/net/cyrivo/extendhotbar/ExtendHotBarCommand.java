/*
 * Handles /extendhotbar for players: onCommand checks the permission, turns away non-players, and
 * sends the first argument to one of three subcommand methods, or shows help for anything else.
 * Each subcommand looks up PlayerData through the plugin cast to ExtendHotBar, so the plugin given
 * to the constructor must be that class. When no data is found, the player is told to log in
 * again. Tab completion offers subcommand prefixes, on/off after scrollToggle, and hotbar numbers
 * 1 through EXTEND_HOTBAR_SIZE after renameHotBar.
 */
package net.cyrivo.extendhotbar;

import java.util.ArrayList;
import java.util.List;

import net.cyrivo.extendhotbar.data.HotBarData;
import net.cyrivo.extendhotbar.data.PlayerData;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ExtendHotBarCommand implements TabExecutor {
	/**
	 * These first-argument completions must match the exact strings compared in onCommand.
	 */
	private final String[] COMMANDS = {
		"scrollToggle",
		"renameHotBar",
		"clearHotBar"
	};
	
	private final JavaPlugin plugin;

	public ExtendHotBarCommand(JavaPlugin plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returning false makes Bukkit print the command's usage; a console sender still gets true
		// after the refusal message.
		if (sender.hasPermission("extendhotbar.cmd.extendhotbar")) {
			if (sender instanceof Player) {
				if (args.length > 0) {
					// The match is case-sensitive, so "help", "ScrollToggle" or any other word
					// shows the help text.
					String subCommand = args[0];
					if (subCommand.equals("scrollToggle")) {
						cmd_scrollToggle((Player) sender, args);
					} else if (subCommand.equals("renameHotBar")) {
						cmd_renameHotBar((Player) sender, args);
					} else if (subCommand.equals("clearHotBar")) {
						cmd_clearHotBar((Player) sender, args);
					} else {
						cmd_showHelp((Player) sender);
					}
				} else {
					cmd_showHelp((Player) sender);
				}
			} else {
				sender.sendMessage("<!> プレイヤー以外からのコマンド実行はできません.");
			}
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		// Stays null without the permission, and Bukkit then falls back to its default player-name
		// completion.
		ArrayList<String> candidates = null;
		if (sender.hasPermission("extendhotbar.cmd.extendhotbar")) {
			if (args.length == 1) {
				// 一文字目補完
				String pre = args[0];
				candidates = new ArrayList<String>();
				for (String cmd : COMMANDS) {
					// A case-sensitive prefix match; an empty first argument matches all three
					// subcommands.
					if (cmd.startsWith(pre)) {
						candidates.add(cmd);
					}
				}
			} else if (args.length == 2 && args[0].equals("scrollToggle")) {
				// スクロール切り替え有効/無効
				candidates = new ArrayList<String>();
				candidates.add("on");
				candidates.add("off");
			} else if (args.length == 2 && args[0].equals("renameHotBar")) {
				// 名前変更ホットバー番号補完
				candidates = new ArrayList<String>();
				for (int i = 0; i < HotBarData.EXTEND_HOTBAR_SIZE; i ++) {
					// Numbers are offered 1-based, from "1" up to EXTEND_HOTBAR_SIZE, matching the
					// range in the help text.
					candidates.add(String.valueOf(i + 1));
				}
			} else if (args.length == 2 && args[0].equals("clearHotBar")) {
				// no candidate
				candidates = new ArrayList<String>();
			} else if (args.length == 3 && args[0].equals("renameHotBar")) {
				// 名前変更ホットバー名自由入力
				candidates = new ArrayList<String>();
			} else {
				// マッチなし
				candidates = new ArrayList<String>();
			}
		}
		return candidates;
	}
	
	// =========== private 
	
	private void cmd_showHelp(Player player) {
		String[] helpMsgs = {
			"========== ExtendHotBar コマンド  ==========",
			"1. /extendhotbar scrollToggle [on|off] : ｽｸﾛｰﾙによるﾎｯﾄﾊﾞｰ切替を有効/無効化. 引数なしで現在の設定を表示.",
			"2. /extendhotbar clearHotBar : 全てのﾎｯﾄﾊﾞｰ内のｱｲﾃﾑを全てｸﾘｱ.",
			"3. /extendhotbar renameHotBar <1-" + String.valueOf(HotBarData.EXTEND_HOTBAR_SIZE) + "> <Name> : ﾎｯﾄﾊﾞｰの名前を変更.名前は10文字以下まで指定可."
		};
		// The array form sends each entry as its own chat line.
		player.sendMessage(helpMsgs);
	}
	
	/**
	 * args[0] is the subcommand itself, so length 1 shows the setting and length 2 sets it; any
	 * other length or second word reaches the error message at the end.
	 */
	private void cmd_scrollToggle(Player player, String[] args) {
		// display current setting.
		if (args.length == 1) {
			// data get
			PlayerData playerData = ((ExtendHotBar) this.plugin).getPlayerData(player.getName());
			if (playerData != null) {
				String c = ChatColor.BLUE.toString() + "有効";
				if (playerData.getToggleScroll() == false) {
					c = ChatColor.RED.toString() + "無効";
				}
				player.sendMessage("(i) スクロールによる切り替えは現在" + c + ChatColor.RESET + "です.");
			} else {
				player.sendMessage(ChatColor.RED + "<!> データが見つかりません. 再ログインしてください.");
			}
			return;
		} else if (args.length == 2) {
			// data get
			PlayerData playerData = ((ExtendHotBar) this.plugin).getPlayerData(player.getName());
			if (playerData != null) {
				if (args[1].equals("on")) {
					// enable scroll change
					playerData.setToggleScroll(true);
					player.sendMessage(ChatColor.GREEN + "(i) スクロールによる切り替えを" + ChatColor.BLUE + "有効" + ChatColor.GREEN + "にしました.");
					// The returns after success keep the shared error message at the bottom from
					// also being sent.
					return;
				} else if (args[1].equals("off")) {
					// disable scroll change
					playerData.setToggleScroll(false);
					player.sendMessage(ChatColor.GREEN + "(i) スクロールによる切り替えを" + ChatColor.RED + "無効" + ChatColor.GREEN + "にしました.");
					return;
				}
			} else {
				player.sendMessage(ChatColor.RED + "<!> データが見つかりません. 再ログインしてください.");
				return;
			}
		}
		// Reached for a wrong argument count or for a second argument other than exactly "on" or
		// "off".
		player.sendMessage(ChatColor.RED + "<!> 引数に誤りがあります. /extendhotbar help で引数を確認してください.");
	}
	
	private void cmd_renameHotBar(Player player, String[] args) {
		// 入力チェック
		if (args.length == 3) {
			PlayerData playerData = ((ExtendHotBar) this.plugin).getPlayerData(player.getName());
			if (playerData != null) {
				try {
					// The typed number goes to renameHotBar unchanged, and a false result is
					// reported as out of range, like a non-numeric entry.
					int index = Integer.parseInt(args[1]);
					// length() counts UTF-16 chars, so for example "abcdefghij" (10) passes and an
					// 11-character name is refused before renameHotBar runs.
					if (args[2].length() <= 10) {
						// 名前が長さ制限内か?
						if (playerData.renameHotBar(index, args[2])) {
							player.sendMessage(ChatColor.GREEN + "(i) ホットバーの名前を変更しました.");
						} else {
							player.sendMessage(ChatColor.RED + "<!> ホットバー番号は1～" + String.valueOf(HotBarData.EXTEND_HOTBAR_SIZE) + "を指定してください.");
						}
					} else {
						player.sendMessage(ChatColor.RED + "<!> ホットバーの名前は1～10文字以下で指定してください.");
					}
				} catch (NumberFormatException e) {
					player.sendMessage(ChatColor.RED + "<!> ホットバー番号は1～" + String.valueOf(HotBarData.EXTEND_HOTBAR_SIZE) + "を指定してください.");
				}
			} else {
				player.sendMessage(ChatColor.RED + "<!> データが見つかりません。再ログインしてください.");
			}
		} else {
			player.sendMessage(ChatColor.RED + "<!> 引数に誤りがあります. /extendhotbar help で引数を確認してください.");
		}
	}

	private void cmd_clearHotBar(Player player, String[] args) {
		// 自分の全てのホットバー内のアイテムを消す
		if (args.length == 1) {
			PlayerData playerData = ((ExtendHotBar) this.plugin).getPlayerData(player.getName());
			if (playerData != null) {
				playerData.clearHotBars();
				player.sendMessage(ChatColor.GREEN + "(i) 全てのホットバーをクリアしました.");
			} else {
				player.sendMessage(ChatColor.RED + "<!> データが見つかりません. 再ログインしてください.");
			}
		} else {
			player.sendMessage(ChatColor.RED + "<!> 引数に誤りがあります. /extendhotbar help で引数を確認してください.");
		}
	}
}
