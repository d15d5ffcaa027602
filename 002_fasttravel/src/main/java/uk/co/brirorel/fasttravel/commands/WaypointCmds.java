/*
 * Handles /ftwaypoint add and remove for players with the matching permissions, editing
 * waypoints.yml directly. add stores the player's current world and coordinates under the next
 * index with per-waypoint pricing defaults and raises the waypoint count. remove deletes the first
 * entry whose name matches and leaves its index empty, so the indexes of other waypoints never
 * shift.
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
                // With no subcommand, returning false lets Bukkit show the usage text.
                if (args.length < 1) {
                    return false;
                }
                if (args[0].equalsIgnoreCase("add")) {
                    if (args.length > 1) {
                        if (player.hasPermission("fasttravel.waypoint.create")) {
                            FileConfiguration config = YamlConfiguration.loadConfiguration(new File(ft.getDataFolder(), "waypoints.yml"));
                            // The new entry takes the current count as its index, e.g. with a
                            // count of 3 it is written as Waypoint 3 and the count becomes 4;
                            // indexes emptied by remove are not reused.
                            String prefix = "Waypoint " + config.getInt("Number of Waypoints");
                            // Only args[1] becomes the name, so later arguments are dropped; a
                            // name already in use is accepted, and /ft and remove then act on the
                            // lowest index with that name.
                            config.set(prefix + ".Name", args[1]);
                            config.set(prefix + ".World", player.getLocation().getWorld().getName());
                            config.set(prefix + ".X", player.getLocation().getX());
                            config.set(prefix + ".Y", player.getLocation().getY());
                            config.set(prefix + ".Z", player.getLocation().getZ());
                            config.set(prefix + ".Distance", 10);
                            config.set(prefix + ".Free Distance", 10);
                            config.set(prefix + ".Use Distance Price", true);
                            // Multiplier and price are copied from the file-level defaults now, so
                            // later edits to those defaults affect only waypoints created
                            // afterwards.
                            config.set(prefix + ".Distance Multiplyer", config.getDouble("Default Distance Multiplyer"));
                            config.set(prefix + ".Price", config.getInt("Default Price"));
                            // The discovered list starts empty, so until names are added to it
                            // only fasttravel.ftall holders can travel here.
                            config.set(prefix + ".Discovered", new ArrayList<String>());
                            config.set("Number of Waypoints", config.getInt("Number of Waypoints") + 1);
                            try {
                                // The new entry and the raised count are written in one save; on
                                // IOException the trace is printed and the player gets no
                                // confirmation.
                                config.save(new File(ft.getDataFolder(), "waypoints.yml"));
                                player.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Waypoint " + args[1] + " created at your location");
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            player.sendMessage(ChatColor.RED + "You don't have permission to use this command");
                        }
                        return true;
                    }
                    player.sendMessage(ChatColor.RED + "You must specify a name for the new waypoint");
                    return true;
                }
                if (args[0].equalsIgnoreCase("remove")) {
                    if (args.length > 1) {
                        if (player.hasPermission("fasttravel.waypoint.remove")) {
                            FileConfiguration config = YamlConfiguration.loadConfiguration(new File(ft.getDataFolder(), "waypoints.yml"));
                            for (int i = 0; i < config.getInt("Number of Waypoints"); i++) {
                                // contains is checked first because an emptied index has no Name
                                // to compare.
                                if (config.contains("Waypoint " + i) && config.getString("Waypoint " + i + ".Name").equalsIgnoreCase(args[1])) {
                                    // Setting the section to null deletes the whole entry, while
                                    // Number of Waypoints is left as is, so every other waypoint
                                    // keeps its key and menu slot.
                                    config.set("Waypoint " + i, null);
                                    try {
                                        config.save(new File(ft.getDataFolder(), "waypoints.yml"));
                                        player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "Waypoint " + args[1] + " removed");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                }
                            }
                        } else {
                            player.sendMessage(ChatColor.RED + "You don't have permission to use this command");
                            return false;
                        }
                    } else {
                        player.sendMessage(ChatColor.RED + "You must specify a waypoint to remove");
                        return false;
                    }
                }
            }
            // Also reached when remove finds no matching name, or when the subcommand is neither
            // add nor remove.
            return false;
        }
        ft.getLogger().info("Only players can access this command");
        return true;
    }
}
