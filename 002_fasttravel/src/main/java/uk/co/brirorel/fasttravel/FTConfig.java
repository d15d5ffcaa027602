/*
 * Fills in the plugin's two YAML files when the plugin is enabled. config.yml gets four default
 * settings, and waypoints.yml is created if absent and given default pricing keys and a waypoint
 * count of 0. Keys already present keep their values, so only missing ones are added.
 */
package uk.co.brirorel.fasttravel;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FTConfig {
    FastTravel ft;

    public FTConfig(FastTravel ft) {
        this.ft = ft;
    }

    public void setupConfig() {
    	/*
		 * Setup the config file
		 */

        final FileConfiguration config = ft.getConfig();

        config.addDefault("Use Menu", true);
        config.addDefault("Teleport Timer", 5);
        config.addDefault("Use Fireworks", true);
        config.addDefault("Respawn at Waypoint", true);

        ft.saveConfig();

        // copyDefaults(true) makes the next save write each registered default whose key is
        // missing, leaving values already in config.yml untouched.
        ft.getConfig().options().copyDefaults(true);
        ft.saveDefaultConfig();
        ft.saveConfig();
        ft.getLogger().info("Config file setup");
    }

    public void setupWaypointConfig() {
    	/*
		 * Setup the waypoints file
		 */
        try {
			// Create a file for Waypoints
            final File waypointFile = new File(ft.getDataFolder(), "waypoints.yml");
            // Does nothing if the file already exists, so the load below reads its current
            // contents.
            waypointFile.createNewFile();
            final FileConfiguration waypointConfig = YamlConfiguration.loadConfiguration(waypointFile);
            if (!waypointConfig.contains("Default Distance Multiplyer")) {
                waypointConfig.set("Default Distance Multiplyer", 0.01);
            }
            if (!waypointConfig.contains("Default Price")) {
                waypointConfig.set("Default Price", 10);
            }
            waypointConfig.addDefault("Number of Waypoints", 0);
            waypointConfig.options().copyDefaults(true);

            waypointConfig.save(waypointFile);
            ft.getLogger().info("Waypoint Config setup");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
