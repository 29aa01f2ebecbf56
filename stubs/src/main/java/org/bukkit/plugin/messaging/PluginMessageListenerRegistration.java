// Stand-in for the Bukkit API, not the real one: only what the plugin, the console and the tests call.
package org.bukkit.plugin.messaging;

public final class PluginMessageListenerRegistration {
	private final String channel;
	private final PluginMessageListener listener;

	public PluginMessageListenerRegistration(String channel, PluginMessageListener listener) {
		this.channel = channel;
		this.listener = listener;
	}

	public String getChannel() {
		return channel;
	}

	public PluginMessageListener getListener() {
		return listener;
	}
}
