// Stand-in for the Bukkit API, not the real one: only what the plugin, the console and the tests call.
package org.bukkit.command;

import java.util.List;

/**
 * A command declared in plugin.yml; its executor runs it and, when that returns false, the sender
 * gets the usage with {@code <command>} replaced by the label.
 */
public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean done = executor.onCommand(sender, this, label, args);
		if (!done) {
			sender.sendMessage(usage.replace("<command>", label));
		}
		return done;
	}

	/** Null when the executor is no TabCompleter or gives no answer. */
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		// Bukkit gives names of online players here instead of null.
		if (executor instanceof TabCompleter) {
			return ((TabCompleter) executor).onTabComplete(sender, this, alias, args);
		}
		return null;
	}
}
