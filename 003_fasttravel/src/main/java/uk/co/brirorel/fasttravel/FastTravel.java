/*
 * Sets up a Bukkit plugin on enable: creates the shared teleport list, prepares both configs
 * through FTConfig, then binds the two commands and the move listener, each given this instance.
 */
package uk.co.brirorel.fasttravel;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import uk.co.brirorel.fasttravel.commands.FTCommands;
import uk.co.brirorel.fasttravel.commands.WaypointCmds;
import uk.co.brirorel.fasttravel.listeners.FTPlayerListener;

public class FastTravel extends JavaPlugin {
	FTConfig conf = new FTConfig(this);
	/**
	 * The move listener drops a player from this list when they move along X or Z, which cancels
	 * their request.
	 */
	public ArrayList<Player> teleporting;
	public void onEnable() {
		// Created before the executors and listener are bound, so they never see it null.
		teleporting = new ArrayList<Player>();
		conf.setupConfig();
		conf.setupWaypointConfig();
		
		getCommand("ftwaypoint").setExecutor(new WaypointCmds(this));
		getCommand("ft").setExecutor(new FTCommands(this));
	
		getServer().getPluginManager().registerEvents(new FTPlayerListener(this), this);
	}
	public void onDisable() {
		
	}
}
