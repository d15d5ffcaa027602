/*
 * Handles the /ft command for players, reading waypoints.yml from disk on each call. With no
 * argument it lists the names of waypoints the player has discovered, or all of them with
 * fasttravel.ftall. With a name it finds the matching waypoint, checks discovery or the
 * permission, and schedules a delayed teleport. Waypoints sit under "Waypoint <i>" keys for i
 * below "Number of Waypoints", and removed indices leave gaps that both loops skip. The shared
 * ft.teleporting collection marks a pending trip: the player is added when the trip is scheduled
 * and removed once the task teleports them.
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
	public boolean onCommand(CommandSender cs, Command cmd, String label,
			String[] args) {

		// The file is reread on every command, so waypoints added or removed by /ftwaypoint are
		// seen at once.
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File(
				ft.getDataFolder(), "waypoints.yml"));
		if (cs instanceof Player) {
			final Player player = (Player) cs;
			if (cmd.getLabel().equalsIgnoreCase("ft")) {
				if (args.length >= 1) {

					for (int i = 0; i < config.getInt("Number of Waypoints"); i++) {
						if (config.contains("Waypoint " + i)) {
							final Location loc = new Location(
									Bukkit.getWorld(config.getString("Waypoint "
											+ i + ".World")),
									config.getDouble("Waypoint " + i + ".X"),
									config.getDouble("Waypoint " + i + ".Y"),
									config.getDouble("Waypoint " + i + ".Z"));

							// Names are compared ignoring case, and the lowest index with a
							// matching name is the one used.
							if (config.getString(
									"Waypoint " + i + ".Name").equalsIgnoreCase(
									args[0])) {
								List<String> discovered = config
										.getStringList("Waypoint " + i
												+ ".Discovered");
								// Discovery is tracked by player name in the waypoint's Discovered
								// list.
								if (discovered.contains(cs.getName())
										|| player.hasPermission("fasttravel.ftall")) {
									// A trip already pending is not started again, so it is not
									// made twice.
									if (ft.teleporting.contains(player)) {
										return true;
									}
									final String name = config.getString("Waypoint "
											+ i + ".Name");
									ft.teleporting.add(player);

									player.sendMessage(ChatColor.GOLD
											+ "You will be teleported in "
											+ ChatColor.RED
											+ ft.getConfig().getInt(
													"Teleport Timer")
											+ ChatColor.GOLD
											+ " seconds. Please stay still");

									// The delay is in server ticks, 20 per second, so the default
									// Teleport Timer of 5 gives 100 ticks.
									this.ft.getServer()
											.getScheduler()
											.scheduleSyncDelayedTask(this.ft,
													new Runnable() {
														@Override
														public void run() {
															// The teleport happens only if the player is still
															// in teleporting when the task runs, so removing
															// them before then cancels the trip.
															if (ft.teleporting.contains(player)) {
																player.teleport(loc);

																player.sendMessage(ChatColor.GREEN
																		+ "Teleporting to "
																		+ name);
																ft.teleporting.remove(player);
															}
														}
													},
													20 * ft.getConfig()
															.getInt("Teleport Timer"));
									return true;
								}
								player.sendMessage(ChatColor.RED
										+ "You have not yet discovered "
										+ ChatColor.GOLD
										+ config.getString("Waypoint " + i
												+ ".Name"));
								return true;
							}
						}
					}
					// Returning false when no waypoint matches makes Bukkit show the command's
					// usage text.
					return false;
				}
				player.sendMessage(ChatColor.GREEN
						+ "--- Discovered Fast Travel Destinations ---");
				for (int i = 0; i < config.getInt("Number of Waypoints"); i++) {
					// Skip waypoints that have been removed
					if (!config.contains("Waypoint " + i)) {
						continue;
					}
					List<String> discovered = config
							.getStringList("Waypoint " + i + ".Discovered");

					if (player.hasPermission("fasttravel.ftall")) {
						player.sendMessage(ChatColor.RED
								+ "- "
								+ config.getString("Waypoint " + i + ".Name"));
					} else {
						if (discovered.contains(player.getName())) {
							player.sendMessage(ChatColor.RED
									+ "- "
									+ config.getString("Waypoint " + i
											+ ".Name"));
						}
					}
				}
				player.sendMessage(ChatColor.GREEN
						+ "--------------------------------------");
				return true;
			}
			return false;
		} else {
			// Non-player senders only get a log line, and returning true keeps the usage text from
			// being shown.
			ft.getLogger().info("This command can only be executed by a player!");
		}
		return true;
	}
}
