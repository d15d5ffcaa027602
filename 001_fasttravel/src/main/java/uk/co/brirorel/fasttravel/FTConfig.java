/*
 * Sets up the plugin's two YAML files. The main config gets "Use Menu" and "Teleport Timer". The
 * separate waypoints.yml gets pricing defaults and the waypoint counter. Both methods write a
 * value only when it is missing, so values an admin has edited survive a restart.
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
		FileConfiguration config = ft.getConfig();
		config.addDefault("Use Menu", true);
		config.addDefault("Teleport Timer", 5);
		
		ft.saveConfig();
		// Turning on copyDefaults before saving is what writes the defaults added above into the
		// saved file; without it only keys already present would be kept.
		ft.getConfig().options().copyDefaults(true);
		ft.saveDefaultConfig();
		ft.saveConfig();
		ft.getLogger().info("Config file setup");
	}
	
	public void setupWaypointConfig() {
		try {
			File waypointFile = new File(ft.getDataFolder(), "waypoints.yml");
			// Creates an empty file only when none exists, so a fresh install loads an empty
			// configuration instead of failing.
			waypointFile.createNewFile();
			
			FileConfiguration waypointConfig = YamlConfiguration.loadConfiguration(waypointFile);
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
