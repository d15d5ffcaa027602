/*
 * Plugin entry point. onEnable builds the shared teleporting list, prepares both config files, and
 * registers the /ftwaypoint and /ft executors and the player listener, each given this same
 * instance. It then starts metrics and looks for a Vault economy. The command classes read
 * teleporting, useVault and econ from this object.
 */
package uk.co.brirorel.fasttravel;

import java.io.IOException;
import java.util.ArrayList;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import uk.co.brirorel.fasttravel.commands.FTCommands;
import uk.co.brirorel.fasttravel.commands.WaypointCmds;
import uk.co.brirorel.fasttravel.listeners.FTPlayerListener;

public class FastTravel extends JavaPlugin {

	FTConfig conf = new FTConfig(this);
	/**
	 * Players with a delayed teleport still pending; FTCommands adds a player when it schedules
	 * the trip and removes them once the teleport happens.
	 */
	public ArrayList<Player> teleporting;
	public Economy econ = null;
	public boolean useVault;
	/**
	 * Counts completed fast travels; FTCommands increments it and the metrics plotter drains it.
	 */
	public static int timesTraveled = 0;
	
	@Override
	public void onEnable() {
		// Created before any executor or listener is registered, since they all use this list.
		teleporting = new ArrayList<Player>();

		// Setup the configuration files
		conf.setupConfig();
		conf.setupWaypointConfig();

		// Register everything
		getCommand("ftwaypoint").setExecutor(new WaypointCmds(this));
		getCommand("ft").setExecutor(new FTCommands(this));
		getServer().getPluginManager().registerEvents(new FTPlayerListener(this), this);

		// METRICS
		try {
			Metrics metrics = new Metrics(this);
			Metrics.Graph timesTraveledGraph = metrics.createGraph("Times Fast Travelled");
			timesTraveledGraph.addPlotter(new Metrics.Plotter("Times Travelled") {
				
				@Override
				public int getValue() {
					// Returns the trips since the last read and resets the count, so each report
					// is a delta; e.g. 3 trips gives 3, then 0 until more happen.
					int i = timesTraveled;
					timesTraveled = 0;
					return i;
				}
			});
			metrics.start();
		} catch (IOException e) {
			// A metrics failure is only logged; the plugin keeps enabling.
			this.getLogger().info("Could not start Metrics!");
		}

		// Vault setup
		if (!setupEconomy()) {
			// With useVault false, econ stays null and /ft charges nothing.
			useVault = false;
			getLogger().info("Vault Disabled, Either you don't have vault installed, or you don't have a valid economy plugin.");
		} else {
			useVault = true;
			getLogger().info("Vault Enabled!");
		}
	}

	@Override
	public void onDisable() {
	}
	
	/**
	 * Returns false when the Vault plugin is absent or no Economy provider is registered;
	 * otherwise keeps the provider in econ.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
	    	return false;
	    }
	    RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
	    if (rsp == null) {
	    	return false;
	    }
	    econ = rsp.getProvider();
	    return (econ != null);
	}
}
