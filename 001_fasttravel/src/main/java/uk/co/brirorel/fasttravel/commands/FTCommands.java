/*
 * Handles /ft for players, reloading waypoints.yml from disk on every call. With no argument it
 * lists waypoint names, either those the player has discovered or, with fasttravel.ftall, every
 * waypoint. With a name it finds the first waypoint matching case-insensitively and checks
 * discovery and, when Vault is on, the balance. It then adds the player to the shared teleporting
 * list and schedules a delayed task. That task charges and teleports only if the player is still
 * in the list when it fires.
 */
package uk.co.brirorel.fasttravel.commands;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import uk.co.brirorel.fasttravel.FastTravel;

public class FTCommands implements CommandExecutor {

	FastTravel ft;
	
	public FTCommands(FastTravel ft) {
		this.ft = ft;
	}
	
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		
		File pluginFolder = ft.getDataFolder();
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File(pluginFolder, "waypoints.yml"));
		
		if (cs instanceof Player) {
			final Player player = (Player) cs;
			
			if (cmd.getLabel().equalsIgnoreCase("ft")) {
				if (args.length < 1) {
					player.sendMessage(ChatColor.GREEN + "--- Discovered Fast Travel Destinations ---");
					// Indices run up to the stored count because removed waypoints leave gaps
					// rather than shifting later ones down.
					for (int i = 0; i < config.getInt("Number of Waypoints"); i++) {
						// Skip waypoints that have been removed
						if (!config.contains("Waypoint " + i)) {
							continue;
						}
						List<String> discovered = config.getStringList("Waypoint " + i + ".Discovered");
						if (!player.hasPermission("fasttravel.ftall")) {
							if (discovered.contains(player.getName()) ) {
								player.sendMessage(ChatColor.RED + "- " + config.getString("Waypoint " + i + ".Name"));
							}
						} else {
							player.sendMessage(ChatColor.RED + "- " + config.getString("Waypoint " + i + ".Name"));
						}
					}
					player.sendMessage(ChatColor.GREEN + "--------------------------------------");
					return true;
				} else {
					for (int i = 0; i < config.getInt("Number of Waypoints"); i++) {
						if (config.contains("Waypoint " + i)) {
							final int waypointIndex = i;
							// Captured as final so the delayed task teleports to this spot; it is
							// built for every existing waypoint before the name is compared.
							final Location loc = new Location(Bukkit.getWorld(config.getString("Waypoint " + i + ".World")), config.getDouble("Waypoint " + i + ".X"), 
																	   config.getDouble("Waypoint " + i +  ".Y"), config.getDouble("Waypoint " + i +  ".Z"));
							if (config.getString("Waypoint " + i + ".Name").equalsIgnoreCase(args[0])) {
								List<String> discovered = config.getStringList("Waypoint " + i + ".Discovered");
								if (discovered.contains(cs.getName()) || player.hasPermission("fasttravel.ftall")) {
									// A trip already pending is not started again, so it is not
									// charged and made twice.
									if (ft.teleporting.contains(player)) {
										return true;
									}

									final String name = config.getString("Waypoint " + i + ".Name");
									
									// Vault code
									if (ft.useVault && !config.getBoolean("Waypoint " + i + ".Use Distance Price") && ft.econ.getBalance(player.getName()) >= config.getDouble("Waypoint " + i + ".Price")) {
										// Flat pricing: the waypoint's fixed Price is quoted when
										// the balance covers it.
										player.sendMessage(ChatColor.GOLD + "You will be teleported in " + ChatColor.RED + ft.getConfig().getInt("Teleport Timer") + ChatColor.GOLD + 
												" seconds. This will cost you " + ChatColor.RED + ft.econ.format(config.getDouble("Waypoint " + i + ".Price")) + ChatColor.GOLD + ". Please stay still");
									} else if (ft.useVault && config.getBoolean("Waypoint " + i + ".Use Distance Price") && ft.econ.getBalance(player.getName()) >= (loc.distance(player.getLocation()) * 
																																					config.getDouble("Waypoint " + i + ".Distance Multiplyer"))) {
										// Distance pricing: cost is the straight-line distance
										// from the player to the waypoint times its multiplier,
										// e.g. 500 blocks × 0.01 = 5.0.
										player.sendMessage(ChatColor.GOLD + "You will be teleported in " + ChatColor.RED + ft.getConfig().getInt("Teleport Timer") + ChatColor.GOLD + 
												" seconds. This will cost you " + ChatColor.RED + ft.econ.format(loc.distance(player.getLocation()) * config.getDouble("Waypoint " + i + ".Distance Multiplyer")) + ChatColor.GOLD + ". Please stay still");
									} else if (ft.useVault) {
										// Vault is on but the balance is short of whichever price
										// applies, so nothing is scheduled.
										player.sendMessage(ChatColor.RED + "You don't have enough money to do this!");
										return true;
									} else {
										// Without Vault the trip is free.
										player.sendMessage(ChatColor.GOLD + "You will be teleported in " + ChatColor.RED + ft.getConfig().getInt("Teleport Timer") + ChatColor.GOLD + 
												" seconds. Please stay still");
									}
									
									ft.teleporting.add(player);
									// The delay is in server ticks at 20 per second, so a Teleport
									// Timer of 5 waits 100 ticks; the task runs on the main server
									// thread.
									ft.getServer().getScheduler().scheduleSyncDelayedTask(ft, new Runnable() {
										
										@Override
										public void run() {
											if (ft.teleporting.contains(player)) { // If they have not moved
										
												//Calculate price
												if (ft.useVault && !config.getBoolean("Waypoint " + waypointIndex + ".Use Distance Price")) {
													ft.econ.withdrawPlayer(player.getName(), config.getDouble("Waypoint " + waypointIndex + ".Price"));
												}
												// The distance is measured again from where the
												// player stands when the task runs, not where they
												// stood when the command was typed.
												if (ft.useVault && config.getBoolean("Waypoint " + waypointIndex + ".Use Distance Price")) {
													ft.econ.withdrawPlayer(player.getName(), loc.distance(player.getLocation()) * 
															config.getDouble("Waypoint " + waypointIndex + ".Distance Multiplyer"));
												}
												
												//Metrics
												FastTravel.timesTraveled++;
												
												player.teleport(loc);
												player.sendMessage(ChatColor.GREEN + "Teleporting to " + name);
												
												// Clearing the entry lets the player start another
												// trip; while it is present the check above returns
												// early.
												ft.teleporting.remove(player);
											}
										}
									}, 20 * ft.getConfig().getInt("Teleport Timer"));
									return true;
								} else {
									// The name matched but the player neither discovered it nor
									// has fasttravel.ftall; the search stops at this first match.
									player.sendMessage(ChatColor.RED + "You have not yet discovered " + ChatColor.GOLD + config.getString("Waypoint " + i + ".Name"));
									return true;
								}
							}
						}
					}
				}
			}
		} else {
			ft.getLogger().info("This command can only be executed by a player!");
			return true;
		}
		
		// Reached when no waypoint name matches, so Bukkit shows the command's usage text.
		return false;
	}

}
