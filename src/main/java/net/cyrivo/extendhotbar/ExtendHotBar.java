/*
 * Runs the plugin's main side: on enable it hooks up the command executor, registers itself as
 * event listener and as both sender and receiver on one plugin message channel, and creates a
 * "player" folder under the data folder. It keeps one PlayerData per online player name, created
 * on join and removed on quit after quitPlayer; the handlers here and the command class reach it
 * through getPlayerData. Creative players with the use permission switch hotbars either by
 * scrolling past the ends of the vanilla hotbar, when scroll toggling is on, or through messages
 * on the channel. On join a delayed "ENB_PLUGIN" message is sent, and an "ENB_MOD" reply marks the
 * client mod as loaded.
 */
package net.cyrivo.extendhotbar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import net.cyrivo.extendhotbar.action.ToggleAction;
import net.cyrivo.extendhotbar.data.PlayerData;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class ExtendHotBar extends JavaPlugin implements Listener, PluginMessageListener {
	/**
	 * The same channel is used for both registrations, the join ping and each PlayerData, which
	 * receives it in its constructor.
	 */
	private final String CHANNEL_NAME = "EXHBCH_V2";
	/**
	 * Entries are keyed by name and live from join to quit; a rejoin under the same name replaces
	 * the entry.
	 */
	private final HashMap<String, PlayerData> players = new HashMap<String, PlayerData>();
	
	@Override
	public void onEnable() {
		// The "extendhotbar" command must be declared in plugin.yml, since getCommand returns null
		// for undeclared commands.
		this.getCommand("extendhotbar").setExecutor(new ExtendHotBarCommand(this));
		
		this.getServer().getPluginManager().registerEvents(this, this);
		// The outgoing registration must exist before the join task sends on this channel.
		this.getServer().getMessenger().registerOutgoingPluginChannel(this, CHANNEL_NAME);
		this.getServer().getMessenger().registerIncomingPluginChannel(this, CHANNEL_NAME, this);
		
		// mkdir
		File configFileDir = new File(this.getDataFolder(), "player");
		// mkdirs also creates the data folder itself if needed, and its false result when the
		// folder already exists is ignored.
		configFileDir.mkdirs();
	}

	@Override
	public void onDisable() {
	}
	
	/**
	 * Returns null for names that have no entry, so every caller checks for null before use.
	 */
	public PlayerData getPlayerData(String playerName) {
		if (players.containsKey(playerName)) {
			return players.get(playerName);
		} else {
			return null;
		}
	}
	
	@EventHandler
	public void onPlayerItemHeldEvent(PlayerItemHeldEvent e) {
		if (e.getPlayer().hasPermission("extendhotbar.use.extendhotbar")) {
			if (e.getPlayer().getGameMode() == GameMode.CREATIVE) {
				if (getPlayerData(e.getPlayer().getName()) != null) {
					PlayerData pd = getPlayerData(e.getPlayer().getName());
					if (pd.getToggleScroll()) {
						// Scrolling left from slot 0 wraps to slot 8, so 0->8 switches to the left
						// hotbar and 8->0 to the right one; other slot moves change nothing.
						if (e.getPreviousSlot() == 0 && e.getNewSlot() == 8) {
							// 0->8
							// ----
							// 0: L
							pd.toggleHotBar(ToggleAction.LEFT, false);
						} else if (e.getPreviousSlot() == 8 && e.getNewSlot() == 0) {
							// 8->0
							// ----
							// 8: R
							pd.toggleHotBar(ToggleAction.RIGHT, false);
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent e) {
		players.put(e.getPlayer().getName(), new PlayerData(this, e.getPlayer(), CHANNEL_NAME));

		// client checker
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			private JavaPlugin plugin;
			private Player player;
			public Runnable setData(JavaPlugin plugin, Player player) {
				this.plugin = plugin;
				this.player = player;
				return this;
			}
			@Override
			public void run() {
				// send msg
				try {
					player.sendPluginMessage(plugin, CHANNEL_NAME, "ENB_PLUGIN".getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}.setData(this, e.getPlayer()), 10L);
	}

	@EventHandler
	public void onPlayerQuitEvent(PlayerQuitEvent e) {
		String playerName = e.getPlayer().getName();
		if (players.containsKey(playerName)) {
			// quitPlayer is called while the entry is still in the map, and the removal follows.
			players.get(playerName).quitPlayer(); // hook
			players.remove(playerName);
		}
	}

	@Override
	public void onPluginMessageReceived(String channel, Player player, byte[] message) {
		// Messages from players without the permission or without data are ignored.
		if (player.hasPermission("extendhotbar.use.extendhotbar")) {
			if (getPlayerData(player.getName()) != null) {
				PlayerData pd = getPlayerData(player.getName());
				try {
					String command = new String(message, "UTF-8");
					
					// CHGHB_1 to CHGHB_6 select indexes 0 to 5, and R/L pass true where scrolling
					// passes false; unknown strings fall through silently.
					if (command.equals("CHGHB_1") && player.getGameMode() == GameMode.CREATIVE) {
						// change to hotbar_0
						pd.toggleHotBar(0);
					} else if (command.equals("CHGHB_2") && player.getGameMode() == GameMode.CREATIVE) {
						// change to hotbar_1
						pd.toggleHotBar(1);
					} else if (command.equals("CHGHB_3") && player.getGameMode() == GameMode.CREATIVE) {
						// change to hotbar_2
						pd.toggleHotBar(2);
					} else if (command.equals("CHGHB_4") && player.getGameMode() == GameMode.CREATIVE) {
						// change to hotbar_3
						pd.toggleHotBar(3);
					} else if (command.equals("CHGHB_5") && player.getGameMode() == GameMode.CREATIVE) {
						// change to hotbar_4
						pd.toggleHotBar(4);
					} else if (command.equals("CHGHB_6") && player.getGameMode() == GameMode.CREATIVE) {
						// change to hotbar_5
						pd.toggleHotBar(5);
					} else if (command.equals("CHGHB_R") && player.getGameMode() == GameMode.CREATIVE) {
						// change to next hotbar
						pd.toggleHotBar(ToggleAction.RIGHT, true);
					} else if (command.equals("CHGHB_L") && player.getGameMode() == GameMode.CREATIVE) {
						// change to prev hotbar
						pd.toggleHotBar(ToggleAction.LEFT, true);
					} else if (command.equals("ENB_MOD")) {
						// client mod is loaded
						pd.setClientModLoaded(true);
						
						// ENB_MOD is the only command accepted outside creative; after the flag is
						// set, the current hotbar name goes back to the client.
						pd.sendCurrentHotBarNameToClient();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
