/*
 * Handles /ft. With no argument it opens a menu with one wool icon per waypoint, green if the
 * player has discovered it and red if not; with an argument it looks up the waypoint whose name
 * matches. Either path checks discovery or the fasttravel.ftall permission, works out and
 * announces the price, adds the player to the plugin's teleporting list, and schedules a delayed
 * task that charges the player, teleports them and counts the trip. The waypoints.yml snapshot
 * loaded at the start of the call is what the menu handler and the delayed task read later.
 */
package uk.co.brirorel.fasttravel.commands;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Wool;

import uk.co.brirorel.fasttravel.FastTravel;
import uk.co.brirorel.fasttravel.utils.IconMenu;

public class FTCommands implements CommandExecutor {

    FastTravel ft;

    public FTCommands(FastTravel ft) {
        this.ft = ft;
    }

    @Override
    public boolean onCommand(final CommandSender cs, Command cmd, String label, String[] args) {
        // Loaded fresh on each command, so waypoints added or removed since the last call are
        // seen; this final object is captured by the menu handler and the delayed tasks.
        final FileConfiguration config = YamlConfiguration.loadConfiguration(new File(ft.getDataFolder(), "waypoints.yml"));
        if (cs instanceof Player) {
            final Player player = (Player) cs;
            if (cmd.getLabel().equalsIgnoreCase("ft")) {
                if (args.length < 1) {
                    // One row of 9 slots covers up to 9 waypoints, two rows cover up to 18, and
                    // beyond that each further 9 waypoints take another row.
                    int slots = 9;
                    if (config.getInt("Number of Waypoints") <= 9) {
                        slots = 9;
                    } else if (config.getInt("Number of Waypoints") <= 18 && config.getInt("Number of Waypoints") > 9) {
                        slots = 18;
                    } else {
                        // Rounds the count up to a multiple of 9, e.g. 25 waypoints give (25 + 8)
                        // / 9 * 9 = 27 slots.
                        slots = (config.getInt("Number of Waypoints") + 8) / 9 * 9;
                    }
                    // Slot positions equal waypoint indexes, so the clicked position is used
                    // directly as the number in each Waypoint key.
                    IconMenu waypointMenu = new IconMenu("Waypoints", slots, new IconMenu.OptionClickEventHandler() {
                        public void onOptionClick(IconMenu.OptionClickEvent event) {
                            // A click from a player whose trip is already pending does nothing
                            // except close the menu.
                            if (!ft.teleporting.contains(event.getPlayer())) {
                                List<String> discovered = config.getStringList("Waypoint " + event.getPosition() + ".Discovered");
                                final Location loc = new Location(Bukkit.getWorld(config.getString("Waypoint " + event.getPosition() + ".World")), config.getDouble("Waypoint " + event.getPosition() + ".X"), config.getDouble("Waypoint " + event.getPosition() + ".Y"), config.getDouble("Waypoint " + event.getPosition() + ".Z"));
                                // Players on the waypoint's Discovered list or holding
                                // fasttravel.ftall may travel; anyone else is told the waypoint's
                                // name and nothing is scheduled.
                                if (discovered.contains(player.getName()) || player.hasPermission("fasttravel.ftall")) {
                                    String name = config.getString("Waypoint " + event.getPosition() + ".Name");
                                    // The price branches are tried in order: a fixed price the
                                    // player can afford, a distance price the player can afford
                                    // when farther than the Free Distance, a distance price within
                                    // the Free Distance (free), and no Vault at all. Anything else
                                    // means the player lacks the money. A distance price is
                                    // distance times multiplier, e.g. 500 blocks at 0.01 costs 5.
                                    if (ft.useVault && !config.getBoolean("Waypoint " + event.getPosition() + ".Use Distance Price") && ft.econ.getBalance(player.getName()) >= config.getDouble("Waypoint " + event.getPosition() + ".Price")) {
                                        player.sendMessage(ChatColor.GOLD + "You will be teleported in " + ChatColor.RED + ft.getConfig().getInt("Teleport Timer") + ChatColor.GOLD + " seconds. This will cost you " + ChatColor.RED + ft.econ.format(config.getDouble("Waypoint " + event.getPosition() + ".Price")) + ChatColor.GOLD + ". Please stay still");
                                    } else if (ft.useVault && config.getBoolean("Waypoint " + event.getPosition() + ".Use Distance Price") && ft.econ.getBalance(player.getName()) >= loc.distance(player.getLocation()) * config.getDouble("Waypoint " + event.getPosition() + ".Distance Multiplyer") && loc.distance(player.getLocation()) > config.getInt("Waypoint " + event.getPosition() + ".Free Distance")) {
                                        player.sendMessage(ChatColor.GOLD + "You will be teleported in " + ChatColor.RED + ft.getConfig().getInt("Teleport Timer") + ChatColor.GOLD + " seconds. This will cost you " + ChatColor.RED + ft.econ.format(loc.distance(player.getLocation()) * config.getDouble("Waypoint " + event.getPosition() + ".Distance Multiplyer")) + ChatColor.GOLD + ". Please stay still");
                                    } else if (ft.useVault && config.getBoolean("Waypoint " + event.getPosition() + ".Use Distance Price") && loc.distance(player.getLocation()) <= config.getInt("Waypoint " + event.getPosition() + ".Free Distance")) {
                                        player.sendMessage(ChatColor.GOLD + "You will be teleported in " + ChatColor.RED + ft.getConfig().getInt("Teleport Timer") + ChatColor.GOLD + " seconds. This teleport is free as you are so close to your destination!");
                                    } else if (!ft.useVault) {
                                        player.sendMessage(ChatColor.GOLD + "You will be teleported in " + ChatColor.RED + ft.getConfig().getInt("Teleport Timer") + ChatColor.GOLD + " seconds. Please stay still");
                                    } else {
                                        // Reached when Vault is in use but the balance is below
                                        // the price, so no trip is scheduled and the menu is
                                        // closed at once.
                                        player.sendMessage(ChatColor.RED + "You don't have enough money to do this!");
                                        event.setWillClose(true);
                                        event.setWillDestroy(true);
                                        return;
                                    }
                                    // Marks the trip as pending; the delayed task acts only while
                                    // the player is still in this list.
                                    ft.teleporting.add(player);
                                    final int waypointIndex = event.getPosition();
                                    // Runs on the main server thread after 20 ticks per configured
                                    // second, e.g. the default Teleport Timer of 5 gives 100
                                    // ticks.
                                    ft.getServer().getScheduler().scheduleSyncDelayedTask(ft, new Runnable() {
                                        public void run() {
                                            // If the player was taken off the teleporting list
                                            // during the delay, the whole trip is skipped and
                                            // nothing is charged.
                                            if (ft.teleporting.contains(player)) {
                                                // The charge is worked out again from where the
                                                // player stands when the task runs, not where they
                                                // clicked, and is only taken when that distance
                                                // exceeds the waypoint's Free Distance. At most one
                                                // of the two withdrawals runs, since they test
                                                // opposite values of Use Distance Price.
                                                if (ft.useVault && !config.getBoolean("Waypoint " + waypointIndex + ".Use Distance Price") && loc.distance(player.getLocation()) > config.getInt("Waypoint " + waypointIndex + ".Free Distance")) {
                                                    ft.econ.withdrawPlayer(player.getName(), config.getDouble("Waypoint " + waypointIndex + ".Price"));
                                                }
                                                if (ft.useVault && config.getBoolean("Waypoint " + waypointIndex + ".Use Distance Price") && loc.distance(player.getLocation()) > config.getInt("Waypoint " + waypointIndex + ".Free Distance")) {
                                                    ft.econ.withdrawPlayer(player.getName(), loc.distance(player.getLocation()) * config.getDouble("Waypoint " + waypointIndex + ".Distance Multiplyer"));
                                                }
                                                // Counted for the metrics graph before the teleport
                                                // happens.
                                                FastTravel.timesTraveled += 1;
                                                player.teleport(loc);
                                                player.sendMessage(ChatColor.GREEN + "Teleporting to " + name);
                                                // Clearing the pending state lets the player start
                                                // another trip.
                                                ft.teleporting.remove(player);
                                            }
                                        }
                                    }, 20 * ft.getConfig().getInt("Teleport Timer"));
                                } else {
                                    player.sendMessage(ChatColor.RED + "You have not yet discovered " + ChatColor.GOLD + config.getString("Waypoint " + event.getPosition() + ".Name"));
                                }
                            }
                            // Every click closes and discards the menu, whether a trip started or
                            // not.
                            event.setWillClose(true);
                            event.setWillDestroy(true);
                        }
                    }
                    , ft);
                    // Green wool marks discovered waypoints and red wool the rest; the option text
                    // repeats which.
                    ItemStack greenWool = new Wool(DyeColor.GREEN).toItemStack(1);
                    ItemStack redWool = new Wool(DyeColor.RED).toItemStack(1);

                    // Loops up to the stored count rather than the number of existing entries,
                    // because removal keeps indexes fixed.
                    for (int i = 0; i < config.getInt("Number of Waypoints"); i++) {
                        // Removed waypoints leave their slot empty.
                        if (!config.contains("Waypoint " + i)) {
                            continue;
                        }
                        List<String> discovered = config.getStringList("Waypoint " + i + ".Discovered");

                        if (discovered.contains(player.getName())) {
                            // The option index is the waypoint index, keeping click positions in
                            // step with the Waypoint keys read by the handler.
                            waypointMenu.setOption(i, greenWool, config.getString("Waypoint " + i + ".Name"), "Discovered");
                        } else {
                            waypointMenu.setOption(i, redWool, config.getString("Waypoint " + i + ".Name"), "Undiscovered");
                        }
                    }
                    waypointMenu.open(player);
                    return true;
                }

                // With an argument, waypoints are searched in index order and the first whose name
                // equals args[0], ignoring case, is used; further arguments are ignored.
                for (int i = 0; i < config.getInt("Number of Waypoints"); i++) {
                    if (config.contains("Waypoint " + i)) {
                        final int waypointIndex = i;
                        // The location is built for every existing waypoint visited, before its
                        // name is compared.
                        final Location loc = new Location(Bukkit.getWorld(config.getString("Waypoint " + i + ".World")), config.getDouble("Waypoint " + i + ".X"), config.getDouble("Waypoint " + i + ".Y"), config.getDouble("Waypoint " + i + ".Z"));
                        if (config.getString("Waypoint " + i + ".Name").equalsIgnoreCase(args[0])) {
                            List<String> discovered = config.getStringList("Waypoint " + i + ".Discovered");

                            if (discovered.contains(cs.getName()) || player.hasPermission("fasttravel.ftall")) {
                                // As in the menu, a trip already pending is not started again, so
                                // it is not charged and made twice.
                                if (ft.teleporting.contains(player)) {
                                    return true;
                                }
                                String name = config.getString("Waypoint " + i + ".Name");
                                // Same price branches as the menu path, read for waypoint i.
                                if (ft.useVault && !config.getBoolean("Waypoint " + i + ".Use Distance Price") && ft.econ.getBalance(player.getName()) >= config.getDouble("Waypoint " + i + ".Price")) {
                                    player.sendMessage(ChatColor.GOLD + "You will be teleported in " + ChatColor.RED + ft.getConfig().getInt("Teleport Timer") + ChatColor.GOLD + " seconds. This will cost you " + ChatColor.RED + ft.econ.format(config.getDouble("Waypoint " + i + ".Price")) + ChatColor.GOLD + ". Please stay still");
                                } else if (ft.useVault && config.getBoolean("Waypoint " + i + ".Use Distance Price") && ft.econ.getBalance(player.getName()) >= loc.distance(player.getLocation()) * config.getDouble("Waypoint " + i + ".Distance Multiplyer") && loc.distance(player.getLocation()) > config.getInt("Waypoint " + i + ".Free Distance")) {
                                    player.sendMessage(ChatColor.GOLD + "You will be teleported in " + ChatColor.RED + ft.getConfig().getInt("Teleport Timer") + ChatColor.GOLD + " seconds. This will cost you " + ChatColor.RED + ft.econ.format(loc.distance(player.getLocation()) * config.getDouble("Waypoint " + i + ".Distance Multiplyer")) + ChatColor.GOLD + ". Please stay still");
                                } else if (ft.useVault && config.getBoolean("Waypoint " + i + ".Use Distance Price") && loc.distance(player.getLocation()) <= config.getInt("Waypoint " + i + ".Free Distance")) {
                                    player.sendMessage(ChatColor.GOLD + "You will be teleported in " + ChatColor.RED + ft.getConfig().getInt("Teleport Timer") + ChatColor.GOLD + " seconds. This teleport is free as you are so close to your destination!");
                                } else if (!ft.useVault) {
                                    player.sendMessage(ChatColor.GOLD + "You will be teleported in " + ChatColor.RED + ft.getConfig().getInt("Teleport Timer") + ChatColor.GOLD + " seconds. Please stay still");
                                } else {
                                    player.sendMessage(ChatColor.RED + "You don't have enough money to do this!");
                                    // Not enough money: nothing is scheduled, and the command
                                    // still counts as handled.
                                    return true;
                                }
                                ft.teleporting.add(player);
                                // Same delayed charge-and-teleport task as the menu path, using
                                // the matched waypoint's index and location.
                                ft.getServer().getScheduler().scheduleSyncDelayedTask(ft, new Runnable() {
                                    public void run() {
                                        if (ft.teleporting.contains(player)) {
                                            if (ft.useVault && !config.getBoolean("Waypoint " + waypointIndex + ".Use Distance Price") && loc.distance(player.getLocation()) > config.getInt("Waypoint " + waypointIndex + ".Free Distance")) {
                                                ft.econ.withdrawPlayer(player.getName(), config.getDouble("Waypoint " + waypointIndex + ".Price"));
                                            }
                                            if (ft.useVault && config.getBoolean("Waypoint " + waypointIndex + ".Use Distance Price") && loc.distance(player.getLocation()) > config.getInt("Waypoint " + waypointIndex + ".Free Distance")) {
                                                ft.econ.withdrawPlayer(player.getName(), loc.distance(player.getLocation()) * config.getDouble("Waypoint " + waypointIndex + ".Distance Multiplyer"));
                                            }
                                            FastTravel.timesTraveled += 1;
                                            player.teleport(loc);
                                            player.sendMessage(ChatColor.GREEN + "Teleporting to " + name);
                                            ft.teleporting.remove(player);
                                        }
                                    }
                                }, 20 * ft.getConfig().getInt("Teleport Timer"));
                                return true;
                            }
                            player.sendMessage(ChatColor.RED + "You have not yet discovered " + ChatColor.GOLD + config.getString("Waypoint " + i + ".Name"));
                            return true;
                        }
                    }
                }
            }
            // Reached when no waypoint name matches or the label differs; returning false makes
            // Bukkit show the command's usage text.
            return false;
        }

        // Console and other non-player senders only get a log line.
        ft.getLogger().info("This command can only be executed by a player!");
        return true;
    }
}
