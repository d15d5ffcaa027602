/*
 * Drives the fast-travel plug-in end to end. Each test feeds scripted lines to Console.run, then
 * checks the printed output and the YAML files left under plugins/FastTravel in the temp folder.
 * Most tests go through run, which first has Alex create Home at 0 64 0, so Home is always section
 * Waypoint 0. assertPrinted requires the given lines back to back, so it pins the order of
 * messages as well as their text.
 */
package uk.co.brirorel.fasttravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Part 001's jobs, each typed at the stand-in server's console.
 */
class FastTravelTest {
	/**
	 * JUnit gives each test method its own empty folder. Within one test, successive Console.run
	 * calls share it, so a later session reads what an earlier one saved.
	 */
	@TempDir
	File folder;

	private static final List<String> HOME = Arrays.asList("join Alex world 0 64 0", "perm Alex fasttravel.waypoint.create",
			"Alex /ftwaypoint add Home");

	/**
	 * The HOME lines and the test's own lines go into one session, so the players and permissions
	 * set up first still hold later.
	 */
	private String run(boolean vault, String... lines) throws Exception {
		List<String> all = new ArrayList<String>(HOME);
		all.addAll(Arrays.asList(lines));
		return Console.run(folder, vault, all.toArray(new String[0]));
	}

	private File file(String name) {
		return new File(folder, "plugins/FastTravel/" + name);
	}

	private FileConfiguration waypoints() {
		return YamlConfiguration.loadConfiguration(file("waypoints.yml"));
	}

	/**
	 * Because the lines are joined with the line separator, they must be printed consecutively and
	 * in this order; on failure the whole output is the message.
	 */
	private static void assertPrinted(String out, String... lines) {
		assertTrue(out.contains(String.join(System.lineSeparator(), lines)), out);
	}

	@Test
	void startCreatesTheFilesAndKeepsTheirValues() throws Exception {
		assertPrinted(Console.run(folder, false), "[FastTravel] Config file setup", "[FastTravel] Waypoint Config setup",
				"[FastTravel] Vault Disabled, Either you don't have vault installed, or you don't have a valid economy plugin.");
		// The text is compared exactly, so the key order and number format the plug-in writes are
		// part of the check.
		assertEquals("Use Menu: true\nTeleport Timer: 5\n", Files.readString(file("config.yml").toPath()));
		assertEquals("Default Distance Multiplyer: 0.01\nDefault Price: 10\nNumber of Waypoints: 0\n", Files.readString(file("waypoints.yml").toPath()));

		// This file leaves out Number of Waypoints. The next session still puts Home in Waypoint
		// 0, copies the hand-written 0.5 and 25 into it, and keeps Default Price at 25 when it
		// saves.
		Files.writeString(file("waypoints.yml").toPath(), "Default Distance Multiplyer: 0.5\nDefault Price: 25\n");
		assertPrinted(run(true), "[FastTravel] Vault Enabled!");
		assertEquals(0.5, waypoints().getDouble("Waypoint 0.Distance Multiplyer"));
		assertEquals(25, waypoints().getInt("Waypoint 0.Price"));
		assertEquals(25, waypoints().getInt("Default Price"));
	}

	@Test
	void addSavesAPricedWaypoint() throws Exception {
		// Each step gets one reply, in order: add before the permission is refused, add without a
		// name asks for one, the named add succeeds, and a bare /ftwaypoint prints the usage line.
		String out = Console.run(folder, false, "join Alex world 12.7 64 -3", "Alex /ftwaypoint add Home",
				"perm Alex fasttravel.waypoint.create", "Alex /ftwaypoint add", "Alex /ftwaypoint add Home", "Alex /ftwaypoint");
		assertPrinted(out, "[Alex] You don't have permission to use this command",
				"[Alex] You must specify a name for the new waypoint", "[Alex] Waypoint Home created at your location",
				"[Alex] /ftwaypoint <add|remove> <name>");
		FileConfiguration saved = waypoints();
		assertEquals(1, saved.getInt("Number of Waypoints"));
		assertEquals(12.7, saved.getDouble("Waypoint 0.X"));
		// With untouched defaults, a new waypoint prices by distance at 0.01 per unit, with a flat
		// price of 10.
		assertTrue(saved.getBoolean("Waypoint 0.Use Distance Price"));
		assertEquals(0.01, saved.getDouble("Waypoint 0.Distance Multiplyer"));
		assertEquals(10, saved.getInt("Waypoint 0.Price"));
	}

	@Test
	void removeDeletesTheSectionAndKeepsTheCount() throws Exception {
		// Remove is refused before the permission is granted. A missing name gives a note plus
		// usage, and an unknown name gives usage alone. home removes Home despite the case, and
		// the reply echoes the name as typed.
		String out = run(false, "Alex /ftwaypoint remove Home", "perm Alex fasttravel.waypoint.remove",
				"Alex /ftwaypoint remove", "Alex /ftwaypoint remove Nowhere", "Alex /ftwaypoint remove home");
		assertPrinted(out, "[Alex] You don't have permission to use this command", "[Alex] /ftwaypoint <add|remove> <name>",
				"[Alex] You must specify a waypoint to remove", "[Alex] /ftwaypoint <add|remove> <name>",
				"[Alex] /ftwaypoint <add|remove> <name>", "[Alex] Waypoint home removed");
		assertFalse(waypoints().contains("Waypoint 0"));
		// The section is gone but the count stays 1, so the count is not the number of live
		// waypoints.
		assertEquals(1, waypoints().getInt("Number of Waypoints"));
	}

	@Test
	void listShowsDiscoveredWaypointsOrAllWithFtallButNoRemovedOnes() throws Exception {
		// Far at 500 64 0 is far from Bob, and Gone is added and then removed. Bob walks inside
		// Home's area, so Home is all he has discovered. Without fasttravel.ftall he is shown Home
		// alone; with it he sees Home and Far in index order, and never Gone.
		String out = run(false, "move Alex 500 64 0", "Alex /ftwaypoint add Far", "Alex /ftwaypoint add Gone",
				"perm Alex fasttravel.waypoint.remove", "Alex /ftwaypoint remove Gone", "join Bob world 1 64 0",
				"move Bob 2 64 0", "Bob /ft", "perm Bob fasttravel.ftall", "Bob /ft");
		assertPrinted(out, "[Bob] --- Discovered Fast Travel Destinations ---", "[Bob] - Home",
				"[Bob] --------------------------------------", "[Bob] --- Discovered Fast Travel Destinations ---",
				"[Bob] - Home", "[Bob] - Far", "[Bob] --------------------------------------");
	}

	@Test
	void travelWithoutVaultIsFreeAndNeedsADiscoveredWaypoint() throws Exception {
		// At 50 64 0 Bob has not discovered Home, so he is refused. After walking near the origin,
		// /ft HOME is accepted despite the case and lands him exactly on Home after the 5 second
		// timer. Alex's trip to Camp shows fractional coordinates are kept.
		String out = run(false, "join Bob world 50 64 0", "Bob /ft Home", "Bob /ft Nowhere", "move Bob 5 64 0",
				"move Bob 6 64 0", "Bob /ft HOME", "wait 5", "perm Alex fasttravel.ftall", "move Alex -10.5 64 -3.25",
				"Alex /ftwaypoint add Camp", "Alex /ft Camp", "wait 5");
		assertPrinted(out, "[Bob] You have not yet discovered Home", "[Bob] /ft [waypoint]");
		assertPrinted(out, "[Bob] You will be teleported in 5 seconds. Please stay still",
				"[Bob] teleported to world 0.0 64.0 0.0", "[Bob] Teleporting to Home");
		assertPrinted(out, "[Alex] teleported to world -10.5 64.0 -3.25", "[Alex] Teleporting to Camp");
	}

	@Test
	void walkingIntoTheAreaDiscoversAndMovingCancelsATrip() throws Exception {
		// The cancel line is followed directly by the shutdown line, so no teleport happened
		// during the remaining wait.
		String out = run(false, "join Bob world 50 64 0", "move Bob 10 64 10", "move Bob 10 64 9", "Bob /ft Home",
				"move Bob 10 64 8", "wait 5");
		assertPrinted(out, "[Bob] You have discovered Home! You are now able to fast travel here using /ft Home",
				"[Bob] You will be teleported in 5 seconds. Please stay still",
				"[Bob] Your teleportation request has been cancelled", "[Server] Disabling FastTravel");
		assertEquals("[Bob]", waypoints().getStringList("Waypoint 0.Discovered").toString());
	}

	@Test
	void consoleCommandsOnlyLogThatAPlayerIsNeeded() throws Exception {
		String out = Console.run(folder, false, "console ft Home", "console ftwaypoint add Home");
		assertPrinted(out, "[FastTravel] This command can only be executed by a player!",
				"[FastTravel] Only players can access this command", "[Server] Disabling FastTravel");
	}

	@Test
	void priceIsQuotedAndWithdrawnWhenTheTripHappens() throws Exception {
		// From 300 64 400, Home is 500 away (a 3-4-5 triangle), so the price is 500 * 0.01 = 5.00.
		// A balance of 4.99 is refused and 6 is quoted 5.00. The money is taken only when the
		// teleport happens, leaving 1.00.
		String out = run(true, "perm Alex fasttravel.ftall", "move Alex 300 64 400", "money Alex 4.99", "Alex /ft Home",
				"money Alex 6", "Alex /ft Home", "Alex /ft Home", "wait 5");
		assertPrinted(out, "[Alex] You don't have enough money to do this!",
				"[Alex] You will be teleported in 5 seconds. This will cost you 5.00. Please stay still",
				"[Alex] paid 5.00, balance 1.00", "[Alex] teleported to world 0.0 64.0 0.0");
		// The repeated /ft Home while a trip is pending adds no second teleport.
		assertEquals(1, out.split("teleported to").length - 1);

		FileConfiguration saved = waypoints();
		// With distance pricing off, the flat Price of 10 applies: 9 is refused and 12 leaves
		// 2.00.
		saved.set("Waypoint 0.Use Distance Price", false);
		saved.save(file("waypoints.yml"));
		out = Console.run(folder, true, "join Alex world 300 64 400", "perm Alex fasttravel.ftall", "money Alex 9",
				"Alex /ft Home", "money Alex 12", "Alex /ft Home", "wait 5");
		assertPrinted(out, "[Alex] You don't have enough money to do this!",
				"[Alex] You will be teleported in 5 seconds. This will cost you 10.00. Please stay still",
				"[Alex] paid 10.00, balance 2.00", "[Alex] teleported to world 0.0 64.0 0.0");
	}

	@Test
	void metricsReportTheTripsSinceTheLastReport() throws Exception {
		// Each wait 600 lets one metrics report out. The middle request is cancelled by a move, so
		// two trips are counted. The report after that reads 0, so the count restarts after each
		// report.
		String out = run(false, "perm Alex fasttravel.ftall", "wait 600", "Alex /ft Home", "wait 5", "Alex /ft Home",
				"move Alex 1 64 0", "wait 5", "Alex /ft Home", "wait 5", "wait 600", "wait 600");
		List<String> reports = new ArrayList<String>();
		for (String line : out.split(System.lineSeparator())) {
			if (line.startsWith("[FastTravel] Metrics report: Times Fast Travelled, Times Travelled: ")) {
				reports.add(line.substring(line.lastIndexOf(' ') + 1));
			}
		}
		// The first report, taken before any trip, is skipped.
		assertEquals(Arrays.asList("2", "0"), reports.subList(1, 3));
	}
}
