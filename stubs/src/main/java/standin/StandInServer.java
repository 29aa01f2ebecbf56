// Stand-in for a Bukkit server, not the real one: it loads the plugin from plugin.yml and plays the host's part.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.plugin.messaging.PluginMessageListenerRegistration;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * One server with one plugin. It is also the plugin manager, the messenger and the scheduler.
 */
public class StandInServer implements Server, PluginManager, Messenger, BukkitScheduler {
	private final File folder;
	private JavaPlugin plugin;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Set<String> defaultPermissions = new HashSet<String>();
	private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<SimpleEntry<Listener, Method>>();
	private final Set<List<Object>> outgoing = new HashSet<List<Object>>();
	private final List<PluginMessageListenerRegistration> incoming = new ArrayList<PluginMessageListenerRegistration>();
	private final List<SimpleEntry<Long, Runnable>> tasks = new ArrayList<SimpleEntry<Long, Runnable>>();
	private long ticks = 0;
	private int lastTaskId = 0;
	/** Online players by name. */
	public final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();

	/** What the console received, in order. */
	public final List<String> consoleReceived = new ArrayList<String>();

	/** The server console: it holds every permission, and keeps and prints what it receives. */
	public final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			consoleReceived.add(message);
			System.out.println("console <- " + message);
		}

		public void sendMessage(String[] messages) {
			for (String message : messages) {
				sendMessage(message);
			}
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	public StandInServer(File folder) {
		this.folder = folder;
	}

	/** Reads plugin.yml from the class path, creates its main class and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load() throws Exception {
		InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml");
		Map<String, Object> yml = new Yaml().load(in);
		in.close();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
		for (Map.Entry<String, Map<String, Object>> e : declared.entrySet()) {
			commands.put(e.getKey(), new PluginCommand((String) e.getValue().get("usage")));
		}
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) yml.get("permissions");
		for (Map.Entry<String, Map<String, Object>> e : permissions.entrySet()) {
			if (Boolean.TRUE.equals(e.getValue().get("default"))) {
				defaultPermissions.add(e.getKey());
			}
		}
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		plugin.init(this, new File(folder, "plugins" + File.separator + yml.get("name")), commands);
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		plugin.onDisable();
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public Messenger getMessenger() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1) {
				handlers.add(new SimpleEntry<Listener, Method>(listener, m));
			}
		}
	}

	public void callEvent(Event event) {
		for (SimpleEntry<Listener, Method> h : handlers) {
			if (h.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					h.getValue().invoke(h.getKey(), event);
				} catch (InvocationTargetException e) {
					// Real Bukkit logs an exception thrown by a handler and goes on to the other
					// handlers; here it is rethrown and stops the remaining handlers and the
					// caller.
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		outgoing.add(Arrays.<Object>asList(plugin, channel));
	}

	public PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		PluginMessageListenerRegistration registration = new PluginMessageListenerRegistration(channel, listener);
		incoming.add(registration);
		return registration;
	}

	/** Throws IllegalArgumentException when the plugin did not register the channel as outgoing. */
	void checkOutgoing(Plugin plugin, String channel) {
		if (!outgoing.contains(Arrays.<Object>asList(plugin, channel))) {
			// Real Bukkit rejects this case with a ChannelNotRegisteredException, not an
			// IllegalArgumentException.
			throw new IllegalArgumentException("Plugin did not register channel " + channel + " as outgoing");
		}
	}

	/** A message that the player's client sends on a channel. */
	public void receive(Player player, String channel, byte[] message) {
		for (PluginMessageListenerRegistration r : incoming) {
			if (r.getChannel().equals(channel)) {
				r.getListener().onPluginMessageReceived(channel, player, message);
			}
		}
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new SimpleEntry<Long, Runnable>(ticks + delay, task));
		return ++lastTaskId;
	}

	/** One server tick: runs the tasks that are due. */
	public void tick() {
		ticks++;
		for (SimpleEntry<Long, Runnable> task : new ArrayList<SimpleEntry<Long, Runnable>>(tasks)) {
			if (task.getKey() <= ticks) {
				tasks.remove(task);
				task.getValue().run();
			}
		}
	}

	public StandInPlayer join(String name) {
		StandInPlayer player = new StandInPlayer(this, name, defaultPermissions);
		players.put(name, player);
		callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(String name) {
		callEvent(new PlayerQuitEvent(players.remove(name)));
	}

	/** A command line that the sender types, without its slash. */
	public boolean command(CommandSender sender, String line) {
		String[] words = line.split(" ");
		return command(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** TAB on a command line: a trailing space gives an empty last argument. */
	public List<String> tab(CommandSender sender, String line) {
		String[] words = line.split(" ", -1);
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		List<String> candidates = command(words[0]).tabComplete(sender, words[0], args);
		if (candidates == null) {
			candidates = new ArrayList<String>();
			for (String name : players.keySet()) {
				if (name.startsWith(args[args.length - 1])) {
					candidates.add(name);
				}
			}
		}
		return candidates;
	}

	private PluginCommand command(String name) {
		if (!commands.containsKey(name)) {
			// An unknown command throws here, whereas a real server answers the sender with an
			// unknown-command message.
			throw new IllegalArgumentException("Unknown command: " + name);
		}
		return commands.get(name);
	}
}
