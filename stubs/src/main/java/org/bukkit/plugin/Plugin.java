// Stand-in for the game server's API (Bukkit): a loaded plug-in.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
	String getName();

	Server getServer();

	Logger getLogger();
}
