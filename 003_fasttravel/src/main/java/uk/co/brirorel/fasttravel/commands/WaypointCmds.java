/*
 * Handles /ftwaypoint add and remove for players, editing waypoints.yml directly; each branch
 * loads and saves the file itself. add stores the player's current world and coordinates under
 * "Waypoint N", where N is the current "Number of Waypoints", then increments the count, so the
 * count works as the next free index. remove deletes the first section whose name matches ignoring
 * case but leaves the count as it is, so indices are not reused and readers must skip missing
 * entries.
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
	public boolean onCommand(CommandSender cs, Command cmd, String label,
			String[] args) {
		if (cs instanceof Player) {
			Player player = (Player) cs;
			if (cmd.getLabel().equalsIgnoreCase("ftwaypoint")) {
				if (args.length == 0) {
					return false;
				}
				
				// Add Command
				if (args[0].equalsIgnoreCase("add")) {
					if (args.length > 1) {
						if (player.hasPermission("fasttravel.waypoint.create")) {
							FileConfiguration config = YamlConfiguration
									.loadConfiguration(new File(ft
											.getDataFolder(), "waypoints.yml"));

							// Example: with a count of 3 the new waypoint goes to "Waypoint 3" and
							// the count becomes 4.
							String prefix = "Waypoint "
									+ config.getInt("Number of Waypoints");

							config.set(prefix + ".Name", args[1]);
							config.set(prefix + ".World", player.getLocation()
									.getWorld().getName());
							config.set(prefix + ".X", player.getLocation().getX());
							config.set(prefix + ".Y", player.getLocation().getY());
							config.set(prefix + ".Z", player.getLocation().getZ());
							// Discovered starts empty, so at first only holders of
							// fasttravel.ftall can travel to the new waypoint.
							config.set(prefix + ".Distance", 10);
							config.set(prefix + ".Discovered", new ArrayList<String>());
							// The new section and the raised count are written in the same save.
							config.set("Number of Waypoints",
									config.getInt("Number of Waypoints") + 1);
							// If the save fails, only a stack trace is printed and the player gets
							// no message, but the command still returns true.
							try {
								config.save(new File(ft.getDataFolder(),
										"waypoints.yml"));
								// Names are not checked for duplicates, and /ft and remove both
								// act on the lowest-index match.
								player.sendMessage(ChatColor.GREEN + ""
										+ ChatColor.BOLD + "Waypoint " + args[1]
										+ " created at your location");
							} catch (IOException ex) {
								ex.printStackTrace();
							}
							return true;
						}
						player.sendMessage(ChatColor.RED
								+ "You don't have permission to use this command");
						return true;
					}
					player.sendMessage(ChatColor.RED
							+ "You must specify a name for the new waypoint");
					return true;
				}
				
				// Remove Command
				if (args[0].equalsIgnoreCase("remove")) {
					if (args.length > 1) {
						if (player.hasPermission("fasttravel.waypoint.remove")) {
							FileConfiguration config = YamlConfiguration
									.loadConfiguration(new File(ft.getDataFolder(), "waypoints.yml"));
							for (int i = 0; i < config.getInt("Number of Waypoints"); i++) {
								if (config.contains("Waypoint " + i)) {
									if (config.getString("Waypoint " + i + ".Name").equalsIgnoreCase(args[1])) {
										// Setting the key to null drops the whole "Waypoint i"
										// section, leaving a gap in the index range.
										config.set("Waypoint " + i, null);
										try {
											config.save(new File(ft.getDataFolder(), "waypoints.yml"));
											player.sendMessage(ChatColor.GOLD+""+ChatColor.BOLD+"Waypoint "+args[1]+" removed");
										} catch (IOException e) {
											e.printStackTrace();
										}
										return true;	
									}
								}
							}
							// No matching name returns false, so Bukkit shows the usage text.
							return false;
						}
						player.sendMessage(ChatColor.RED
								+ "You don't have permission to use this command");
						return false;
					}
					player.sendMessage(ChatColor.RED
							+ "You must specify a waypoint to remove");
					return false;
				}
			}
		} else {
			ft.getLogger().info("Only players can access this command");
			return true;
		}
		// Subcommands other than add and remove reach this point, as do other command labels.
		return false;
	}
}
