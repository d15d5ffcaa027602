/*
 * Handles /ftwaypoint add and remove for players. Each call loads waypoints.yml and saves it back
 * after changing it. add writes a new section at the player's position under the index equal to
 * the current count, then increases the count. remove deletes the first section whose name matches
 * case-insensitively and leaves the count unchanged. Because the count only grows, indices are
 * never reused, and FTCommands skips the gaps when looping.
 */
package uk.co.brirorel.fasttravel.commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import uk.co.brirorel.fasttravel.FastTravel;

public class WaypointCmds implements CommandExecutor {

	FastTravel ft;
	
	public WaypointCmds(FastTravel ft) {
		this.ft = ft;
	}
	
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		
		if (cs instanceof Player) {
			Player player = (Player) cs;
			if (cmd.getLabel().equalsIgnoreCase("ftwaypoint")) {
				if (args.length > 0 && args[0].equalsIgnoreCase("add")) {
					if (args.length > 1) {
						if (player.hasPermission("fasttravel.waypoint.create")) {
							FileConfiguration waypointConfig = YamlConfiguration.loadConfiguration(new File(ft.getDataFolder(), "waypoints.yml"));
							// E.g. with a count of 3 the new section is "Waypoint 3" and the count
							// becomes 4.
							String prefix = "Waypoint " + waypointConfig.getInt("Number of Waypoints");
							
							// An existing waypoint with the same name is not checked; /ft and
							// remove both act on the lowest-index match.
							waypointConfig.set(prefix + ".Name", args[1]);
							waypointConfig.set(prefix + ".World", player.getLocation().getWorld().getName());
							// Stored as doubles from the player's exact position. FTCommands reads
							// them back as doubles.
							waypointConfig.set(prefix + ".X", player.getLocation().getX());
							waypointConfig.set(prefix + ".Y", player.getLocation().getY());
							waypointConfig.set(prefix + ".Z", player.getLocation().getZ());
							waypointConfig.set(prefix + ".Distance", 10);
							// New waypoints start with distance pricing, using the multiplier
							// copied below.
							waypointConfig.set(prefix + ".Use Distance Price", true);
							// Per-waypoint values are copied from the top-level defaults that
							// FTConfig ensures, so later edits to those defaults do not change
							// existing waypoints.
							waypointConfig.set(prefix + ".Distance Multiplyer", waypointConfig.getDouble("Default Distance Multiplyer"));
							waypointConfig.set(prefix + ".Price", waypointConfig.getInt("Default Price"));
							// Starts with nobody in the list, so players without fasttravel.ftall
							// cannot travel here yet.
							waypointConfig.set(prefix + ".Discovered", new ArrayList<String>());
							
							// The count is raised only after the section is written, so the next
							// add gets a fresh index.
							waypointConfig.set("Number of Waypoints", waypointConfig.getInt("Number of Waypoints")+1);
							
							
							try {
								// On a failed save the file is left unchanged and no confirmation
								// is sent, though the command still returns true.
								waypointConfig.save(new File(ft.getDataFolder(), "waypoints.yml"));
								player.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Waypoint " + args[1] + " created at your location");
							} catch (IOException ex) {
								ex.printStackTrace();
							}
							return true;
						} else {
							player.sendMessage(ChatColor.RED + "You don't have permission to use this command");
							return true;
						}
					} else {
						player.sendMessage(ChatColor.RED + "You must specify a "
								+ "name for the new waypoint");
						return true;
					}
				} else if (args.length > 0 && args[0].equalsIgnoreCase("remove")) {
					if (args.length > 1) {
						if (player.hasPermission("fasttravel.waypoint.remove")) {
							FileConfiguration waypointConfig = YamlConfiguration.loadConfiguration(new File(ft.getDataFolder(), "waypoints.yml"));
							for (int i = 0; i < waypointConfig.getInt("Number of Waypoints"); i++) {
								if (waypointConfig.contains("Waypoint " + i)) {
									if (waypointConfig.getString("Waypoint " + i + ".Name").equalsIgnoreCase(args[1])) {
										
										// Setting the section to null removes the whole waypoint,
										// including its discovered list.
										waypointConfig.set("Waypoint " + i, null);
										
										try {
											waypointConfig.save(new File(ft.getDataFolder(), "waypoints.yml"));
											player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "Waypoint " + args[1] + " removed");
										} catch (IOException e) {
											e.printStackTrace();
										}
										return true;
									}
								}
							}
						} else {
							player.sendMessage(ChatColor.RED + "You don't have permission to use this command");
							// Returning false also makes Bukkit show the usage text after this
							// message.
							return false;
						}
					} else {
						player.sendMessage(ChatColor.RED + "You must specify a waypoint to remove");
						return false;
					}
				}
				
			}
		} else {
			ft.getLogger().info("Only players can access this command");
			return true;
		}
		
		
		// Reached for an unknown subcommand, no arguments, or a remove name that matched nothing.
		return false;
	}

}
