// Stand-in for the Bukkit API, not the real one: only what the plugin, the console and the tests call.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/** A plain Java object stream. */
public class BukkitObjectInputStream extends ObjectInputStream {
	public BukkitObjectInputStream(InputStream stream) throws IOException {
		super(stream);
	}
}
