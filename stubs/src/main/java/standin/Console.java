// Stand-in for a Bukkit server's console, not the real one: the start that runs the plugin in StandInServer.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Takes the server folder as its one argument (default target/server), loads the plugin and carries
 * out one action a line from standard input; the server is ticked 20 times after each line. At the
 * end of input every player still online quits and the plugin is stopped.
 */
public class Console {
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "target/server"));
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				run(server, line.split(" ", 3));
			} catch (RuntimeException e) {
				System.out.println("? " + line + " (" + e + ")");
			}
			for (int i = 0; i < 20; i++) {
				server.tick();
			}
		}
		for (String name : new ArrayList<String>(server.players.keySet())) {
			server.quit(name);
		}
		server.stop();
	}

	private static void run(StandInServer server, String[] w) {
		String action = w[0];
		if (w.length < 2) {
			throw new IllegalArgumentException("unknown line");
		}
		if (action.equals("join")) {
			server.join(w[1]);
			return;
		}
		if (action.equals("cmd") && w[1].equals("console")) {
			server.command(server.console, w[2]);
			return;
		}
		StandInPlayer player = server.players.get(w[1]);
		if (player == null) {
			throw new IllegalArgumentException("no player " + w[1] + " online");
		}
		String[] a = w.length > 2 ? w[2].split(" ") : new String[0];
		if (action.equals("quit")) {
			server.quit(w[1]);
		} else if (action.equals("mode")) {
			player.setGameMode(GameMode.valueOf(w[2]));
		} else if (action.equals("perm")) {
			player.setPermission(a[0], Boolean.parseBoolean(a[1]));
		} else if (action.equals("give")) {
			player.getInventory().setItem(Integer.parseInt(a[0]), new ItemStack(Material.valueOf(a[1]), Integer.parseInt(a[2])));
		} else if (action.equals("inv")) {
			StringBuilder slots = new StringBuilder(w[1]);
			for (int i = 0; i < 9; i++) {
				ItemStack item = player.getInventory().getItem(i);
				slots.append(" ").append(i).append(":").append(item == null ? "-" : item.getType() + "x" + item.getAmount());
			}
			System.out.println(slots);
		} else if (action.equals("held")) {
			server.callEvent(new PlayerItemHeldEvent(player, Integer.parseInt(a[0]), Integer.parseInt(a[1])));
		} else if (action.equals("send")) {
			String[] message = w[2].split(" ", 2);
			server.receive(player, message[0], message[1].getBytes(StandardCharsets.UTF_8));
		} else if (action.equals("cmd")) {
			server.command(player, w[2]);
		} else if (action.equals("tab")) {
			System.out.println(server.tab(player, w[2]));
		} else {
			throw new IllegalArgumentException("unknown action " + action);
		}
	}
}
