// Stand-in for the game server's console: it loads the plug-in whose plugin.yml is on the
// classpath, enables it, acts out one console line at a time (see the README) and disables the
// plug-in at the end of its input.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {
	private final PrintStream out;
	private final Server server;
	private final JavaPlugin plugin;
	private MemoryEconomy economy;
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final CommandSender consoleSender = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public void sendMessage(String message) {
			out.println("[console] " + ChatColor.stripColor(message));
		}
	};

	/** Starts in the current folder; the argument vault adds Vault with an in-memory economy. */
	public static void main(String[] args) throws ReflectiveOperationException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		run(new File("."), args.length > 0 && args[0].equals("vault"), System.out, in.lines()::iterator);
	}

	/** Runs the lines on a server in the given folder and returns all that it printed. */
	public static String run(File folder, boolean vault, String... lines) throws ReflectiveOperationException {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		run(folder, vault, new PrintStream(printed, true), Arrays.asList(lines));
		return printed.toString();
	}

	public static void run(File folder, boolean vault, PrintStream out, Iterable<String> lines) throws ReflectiveOperationException {
		Console console = new Console(folder, vault, out);
		for (String line : lines) {
			if (!line.isBlank() && !line.trim().startsWith("#")) {
				try {
					console.act(line.trim().split("\\s+"));
				} catch (RuntimeException e) {
					out.println("[Server] " + line.trim() + " failed:");
					e.printStackTrace(out);
				}
			}
		}
		out.println("[Server] Disabling " + console.plugin.getName());
		// Disabling on a real server also cancels the plug-in's tasks and unregisters its
		// listeners and services; here only onDisable runs.
		console.plugin.onDisable();
	}

	private Console(File folder, boolean vault, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		server = new Server(out);
		Bukkit.setServer(server);
		if (vault) {
			economy = new MemoryEconomy(out);
			JavaPlugin vaultPlugin = new JavaPlugin() {
			};
			vaultPlugin.init(server, new File(folder, "plugins/Vault"), Map.<String, Object>of("name", "Vault"));
			server.getPluginManager().addPlugin(vaultPlugin);
			server.getServicesManager().register(Economy.class, economy);
		}
		Map<String, Object> description = new Yaml().load(Console.class.getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, new File(folder, "plugins/" + description.get("name")), description);
		server.getPluginManager().addPlugin(plugin);
		out.println("[Server] Enabling " + plugin.getName() + " " + description.get("version"));
		plugin.onEnable();
	}

	private void act(String[] words) {
		switch (words[0]) {
		case "join":
			// Joining fires no join event here, unlike a real server.
			players.put(words[1], new Player(words[1], new Location(server.getOrCreateWorld(words[2]),
					Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])), out));
			break;
		case "perm":
			player(words[1]).addPermission(words[2]);
			break;
		case "money":
			if (economy == null) {
				out.println("[Server] There is no economy: start the server with the argument vault");
			} else {
				economy.setBalance(player(words[1]).getName(), Double.parseDouble(words[2]));
			}
			break;
		case "console":
			command(consoleSender, words[1], Arrays.copyOfRange(words, 2, words.length));
			break;
		case "move":
			Player player = player(words[1]);
			Location to = new Location(player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			// As on a real server, the player still stands at the old spot while the event runs.
			server.getPluginManager().callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
			player.setLocation(to);
			break;
		case "click":
			Player clicker = player(words[1]);
			if (clicker.getOpenInventory() == null) {
				out.println("[" + words[1] + "] has no menu open");
			} else {
				server.getPluginManager().callEvent(new InventoryClickEvent(clicker, clicker.getOpenInventory(), Integer.parseInt(words[2])));
			}
			break;
		case "wait":
			server.getScheduler().advance(Math.round(20 * Double.parseDouble(words[1])));
			break;
		default:
			if (words.length > 1 && words[1].startsWith("/")) {
				command(player(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			} else {
				out.println("[Server] Unknown line: " + String.join(" ", words));
			}
		}
	}

	private Player player(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException(name + " has not joined");
		}
		return players.get(name);
	}

	private void command(CommandSender sender, String name, String[] args) {
		PluginCommand command = plugin.getCommand(name.toLowerCase());
		if (command == null) {
			out.println("[Server] Unknown command: " + name);
		} else {
			command.execute(sender, name, args);
		}
	}
}
