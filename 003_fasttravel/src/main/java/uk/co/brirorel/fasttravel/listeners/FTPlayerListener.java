package uk.co.brirorel.fasttravel.listeners;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

import uk.co.brirorel.fasttravel.FastTravel;

/**
 * Marks a waypoint as discovered when a player without fasttravel.ftall walks into its area, and
 * cancels pending teleports on horizontal movement.
 */
public class FTPlayerListener implements Listener {
	FastTravel ft;
	
	public FTPlayerListener(FastTravel ft) {
		this.ft = ft;
	}
	
	/**
	 * Reloads waypoints.yml from disk on every move, so each saved discovery is seen by the next
	 * event.
	 */
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		
		//Waypoint info
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File(ft.getDataFolder(), "waypoints.yml"));
		//If the player is teleporting
		if(ft.teleporting.contains(event.getPlayer()) && (event.getFrom().getZ() != event.getTo().getZ() || event.getFrom().getX() != event.getTo().getX())) {
			// Only a change in X or Z cancels, so jumping straight up or turning the head keeps
			// the request.
			ft.teleporting.remove(event.getPlayer());
			event.getPlayer().sendMessage(ChatColor.RED + "Your teleportation request has been cancelled");
		}
		
		//For all waypoints
		for(int i = 0; i < config.getInt("Number of Waypoints"); i++) {
			//If the waypoint exists
			if(config.contains("Waypoint " + i)) {
				//Waypoint location
				Location loc = new Location(Bukkit.getWorld(config.getString("Waypoint " + i + ".World")), config.getDouble("Waypoint " + i + ".X"), config.getDouble("Waypoint " + i + ".Y"), config.getDouble("Waypoint " + i + ".Z"));
				
				//Get the discovered list
				List<String> discovered = config.getStringList("Waypoint " + i + ".Discovered");
				
				//If the discovered list does not contain the player, then the player does not have the permission to ft, then the world is the same, then the player is in the area
				if(!discovered.contains(event.getPlayer().getName()) && !event.getPlayer().hasPermission("fasttravel.ftall") && event.getPlayer().getWorld() == loc.getWorld() && event.getPlayer().getLocation().getX() >= loc.getX() - config.getInt("Waypoint " + i + ".Distance") && event.getPlayer().getLocation().getX() <= loc.getX() + config.getInt("Waypoint " + i + ".Distance") && event.getPlayer().getLocation().getY() >= loc.getY() - config.getInt("Waypoint " + i + ".Distance") && event.getPlayer().getLocation().getY() <= loc.getY() + config.getInt("Waypoint " + i + ".Distance") && event.getPlayer().getLocation().getZ() >= loc.getZ() - config.getInt("Waypoint " + i + ".Distance") && event.getPlayer().getLocation().getZ() <= loc.getZ() + config.getInt("Waypoint " + i + ".Distance")) {
					//Add the player to the discovered list
					List<String> playerList = config.getStringList("Waypoint " + i + ".Discovered");
					// Reached only inside an inclusive box of plus or minus Distance on each axis
					// around the waypoint: X 100 with Distance 5 covers 95 to 105. Player names
					// are stored, not UUIDs.
					playerList.add(event.getPlayer().getName());
					//Set the list to the config
					config.set("Waypoint " + i + ".Discovered", playerList);
					
					//Save the config
					try {
						// A failed save is only logged, and the player is not told of a discovery.
						config.save(new File(ft.getDataFolder(), "waypoints.yml"));
						//Message
						event.getPlayer().sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "You have discovered " + config.getString("Waypoint " + i + ".Name") + "! You are now able to fast travel here using /ft " + config.getString("Waypoint " + i + ".Name"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
	}
}
