/*
 * Plugin entry point. On enable it prepares both config files, registers the /ftwaypoint and /ft
 * executors and the player listener, starts a metrics graph of trips, and hooks into a Vault
 * economy if one is present. The teleporting list, econ and useVault are public state that the
 * command classes read while handling trips.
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
     * Players with a teleport pending; created in onEnable, so it is null until the plugin is
     * enabled.
     */
    public ArrayList<Player> teleporting;
    public Economy econ = null;
    public boolean useVault;
    /**
     * Trips completed since the last metrics report; the delayed teleport tasks add to it and the
     * plotter below resets it.
     */
    public static int timesTraveled = 0;

    public void onEnable() {
        this.teleporting = new ArrayList<Player>();

        // Load config file
        conf.setupConfig();

        // Load Waypoint file
        conf.setupWaypointConfig();

        // Commands
        getCommand("ftwaypoint").setExecutor(new WaypointCmds(this));
        getCommand("ft").setExecutor(new FTCommands(this));

        // Listener
        getServer().getPluginManager().registerEvents(new FTPlayerListener(this), this);

        // Metrics
        try {
            Metrics metrics = new Metrics(this);

            Metrics.Graph timesTraveledGraph = metrics.createGraph("Times Fast Travelled");

            timesTraveledGraph.addPlotter(new Metrics.Plotter("Times Travelled") {
                @Override
                public int getValue() {
                    // Reading and then zeroing the counter makes each reported value the number of
                    // trips since the previous report, e.g. 7, then 0 if no one travels before the
                    // next call.
                    int i = FastTravel.timesTraveled;
                    FastTravel.timesTraveled = 0;
                    return i;
                }
            });
            metrics.start();
        } catch (IOException e) {
            this.getLogger().info("Could not start Metrics!");
        }

        // Economy
        if (!setupEconomy()) {
            useVault = false;
            this.getLogger().info("Vault Disabled, Either you don't have vault installed, or you don't have a valid economy plugin.");
        } else {
            useVault = true;
            this.getLogger().info("Vault Enabled!");
        }

    }

    public void onDisable() {
    }

    /**
     * Returns true only when the Vault plugin is loaded and a registered Economy service gives a
     * non-null provider; econ stays null otherwise.
     */
    private boolean setupEconomy() {
    	/*
    	 * Vault economy set up
    	 */
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
}
