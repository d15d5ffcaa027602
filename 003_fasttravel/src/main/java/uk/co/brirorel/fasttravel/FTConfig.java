/*
 * Prepares the plugin's stored settings: setupConfig registers defaults for "Use Menu" and
 * "Teleport Timer" in the main config and writes them out, while setupWaypointConfig makes sure
 * waypoints.yml exists in the data folder.
 */
package uk.co.brirorel.fasttravel;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FTConfig {
	
	FastTravel ft;

	public FTConfig(FastTravel ft) {
		this.ft=ft;
	}
	
	public void setupConfig() {
		FileConfiguration config = ft.getConfig();

		config.addDefault("Use Menu", true);
		config.addDefault("Teleport Timer", 5);
		ft.saveConfig();

		// copyDefaults(true) makes the registered defaults get written as real entries when the
		// config is saved.
		ft.getConfig().options().copyDefaults(true);
		ft.saveDefaultConfig();
		ft.saveConfig();
		ft.getLogger().info("Config file setup");
	}
	
	public void setupWaypointConfig() {
		File waypointFile;
		try {
			waypointFile = new File(ft.getDataFolder(), "waypoints.yml");
			// createNewFile leaves an existing waypoints.yml untouched.
			waypointFile.createNewFile();
			FileConfiguration waypointConfig = YamlConfiguration
					.loadConfiguration(waypointFile);
			waypointConfig.addDefault("Number of Waypoints", 0);

			ft.getLogger().info("Waypoint Config setup");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
