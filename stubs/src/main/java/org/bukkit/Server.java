// Stand-in for the game server (Bukkit's Server): its worlds, plug-ins, services, scheduler and
// console output. The console itself is standin.Console.
package org.bukkit;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PrintStream console;
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(PrintStream console) {
		this.console = console;
	}

	public PrintStream getConsole() {
		return console;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/**
	 * Not part of Bukkit's Server; here an unknown name creates a new world.
	 */
	public World getOrCreateWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}
