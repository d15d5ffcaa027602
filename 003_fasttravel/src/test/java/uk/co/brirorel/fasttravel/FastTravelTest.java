/*
 * Runs scripted console sessions against the fast-travel plug-in, all without Vault, and checks
 * the printed lines and the saved waypoints.yml and config.yml. runAtHome starts a session with
 * Alex creating Home at 100 64 100 and Bob joining at the origin, about 141 away, so Bob begins
 * without Home discovered. Several tests run more than one session in the same folder to show what
 * survives a restart.
 */
package uk.co.brirorel.fasttravel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Part 003's jobs, each typed at the stand-in server's console.
 */
class FastTravelTest {
	@TempDir
	File folder;

	private String run(String... lines) throws Exception {
		return Console.run(folder, false, lines);
	}

	private File file(String name) {
		return new File(folder, "plugins/FastTravel/" + name);
	}

	private FileConfiguration waypoints() {
		return YamlConfiguration.loadConfiguration(file("waypoints.yml"));
	}

	private static void assertPrinted(String out, String... lines) {
		assertTrue(out.contains(String.join(System.lineSeparator(), lines)), out);
	}

	private static final String[] HOME = {"join Alex world 100 64 100", "perm Alex fasttravel.waypoint.create",
			"Alex /ftwaypoint add Home", "join Bob world 0 64 0"};

	/**
	 * Puts the HOME lines ahead of the test's own lines in one array, so everything runs in a
	 * single session.
	 */
	private String runAtHome(String... lines) throws Exception {
		String[] all = new String[HOME.length + lines.length];
		System.arraycopy(HOME, 0, all, 0, HOME.length);
		System.arraycopy(lines, 0, all, HOME.length, lines.length);
		return run(all);
	}

	@Test
	void startCreatesTheFilesAndKeepsTheirValues() throws Exception {
		run();
		assertEquals("Use Menu: true\nTeleport Timer: 5\n", Files.readString(file("config.yml").toPath()));
		assertTrue(file("waypoints.yml").exists());

		// The user's own config, with Use Menu false and a 2 second timer, is read and not
		// overwritten: the quote says 2 seconds and the file text is unchanged afterwards.
		Files.writeString(file("config.yml").toPath(), "Use Menu: false\nTeleport Timer: 2\n");
		runAtHome();
		// In a third session, the Home saved by the second one is still there, and Alex, rejoining
		// with ftall, travels to it.
		String out = run("join Alex world 0 64 0", "perm Alex fasttravel.ftall", "Alex /ft Home", "wait 2");
		assertPrinted(out, "[Alex] You will be teleported in 2 seconds. Please stay still",
				"[Alex] teleported to world 100.0 64.0 100.0", "[Alex] Teleporting to Home");
		assertEquals("Use Menu: false\nTeleport Timer: 2\n", Files.readString(file("config.yml").toPath()));
	}

	@Test
	void addSavesAWaypointAtThePlayersSpot() throws Exception {
		// Mine, the second successful add, becomes Waypoint 1. Each new waypoint records its
		// world, a Distance of 10 and an empty Discovered list.
		String out = run("join Alex world 12.7 64 -3", "Alex /ftwaypoint add Home", "perm Alex fasttravel.waypoint.create",
				"Alex /ftwaypoint add", "Alex /ftwaypoint add Home", "Alex /ftwaypoint add Mine");
		assertPrinted(out, "[Alex] You don't have permission to use this command",
				"[Alex] You must specify a name for the new waypoint", "[Alex] Waypoint Home created at your location");
		FileConfiguration saved = waypoints();
		assertEquals(2, saved.getInt("Number of Waypoints"));
		assertEquals("Mine", saved.getString("Waypoint 1.Name"));
		assertEquals("world", saved.getString("Waypoint 0.World"));
		assertEquals(12.7, saved.getDouble("Waypoint 0.X"));
		assertEquals(10, saved.getInt("Waypoint 0.Distance"));
		assertTrue(saved.getStringList("Waypoint 0.Discovered").isEmpty());
	}

	@Test
	void removeDeletesTheSectionAndKeepsTheCount() throws Exception {
		// HOME in capitals removes Home. The later Next takes Waypoint 1 and the count becomes 2,
		// so the removed index 0 is not reused.
		String out = runAtHome("Alex /ftwaypoint remove Home", "perm Alex fasttravel.waypoint.remove",
				"Alex /ftwaypoint remove", "Alex /ftwaypoint remove Nowhere", "Alex /ftwaypoint remove HOME",
				"Alex /ftwaypoint add Next");
		assertPrinted(out, "[Alex] You don't have permission to use this command", "[Alex] /ftwaypoint <add|remove> <name>",
				"[Alex] You must specify a waypoint to remove", "[Alex] /ftwaypoint <add|remove> <name>",
				"[Alex] /ftwaypoint <add|remove> <name>", "[Alex] Waypoint HOME removed");
		assertFalse(waypoints().contains("Waypoint 0"));
		assertEquals("Next", waypoints().getString("Waypoint 1.Name"));
		assertEquals(2, waypoints().getInt("Number of Waypoints"));
	}

	@Test
	void listShowsDiscoveredWaypointsOrAllWithFtall() throws Exception {
		// Spawn is made at the origin as Waypoint 1, and Bob stepping to 1 64 0 discovers only
		// Spawn. Without ftall he sees Spawn alone; with it he sees Home then Spawn, and never the
		// removed Gone.
		String out = runAtHome("move Alex 0 64 0", "Alex /ftwaypoint add Spawn", "Alex /ftwaypoint add Gone",
				"perm Alex fasttravel.waypoint.remove", "Alex /ftwaypoint remove Gone",
				"move Bob 1 64 0", "Bob /ft", "perm Bob fasttravel.ftall", "Bob /ft");
		assertPrinted(out, "[Bob] --- Discovered Fast Travel Destinations ---", "[Bob] - Spawn",
				"[Bob] --------------------------------------", "[Bob] --- Discovered Fast Travel Destinations ---",
				"[Bob] - Home", "[Bob] - Spawn", "[Bob] --------------------------------------");
	}

	@Test
	void travelTeleportsAfterTheTimerToDiscoveredWaypointsOnly() throws Exception {
		// Bob discovers Home once he walks within about 7 of it. His second /ft home during the
		// timer prints nothing. The refused command at 4.9 seconds does not cancel the trip, and
		// the last 0.1 completes the 5 seconds. Later, about 9.9 from Camp (dx 9.9, dz 0.15), he
		// discovers it, inside its Distance of 10.
		String out = runAtHome("Bob /ft home", "Bob /ft Nowhere", "move Bob 95 64 95", "move Bob 96 64 95",
				"Bob /ft home", "Bob /ft home", "wait 4.9", "Bob /ftwaypoint add X", "wait 0.1", "perm Alex fasttravel.ftall",
				"move Alex -10.5 64 -3.25", "Alex /ftwaypoint add Camp", "Alex /ft Camp", "wait 5", "move Bob -20.4 64 -3",
				"move Bob -20.4 64 -3.1");
		assertPrinted(out, "[Bob] You have not yet discovered Home", "[Bob] /ft [waypoint]");
		assertPrinted(out, "[Bob] You will be teleported in 5 seconds. Please stay still",
				"[Bob] You don't have permission to use this command", "[Bob] teleported to world 100.0 64.0 100.0",
				"[Bob] Teleporting to Home");
		// One teleport each, for Bob and Alex.
		assertEquals(2, out.split("teleported to").length - 1);
		assertPrinted(out, "[Alex] teleported to world -10.5 64.0 -3.25", "[Alex] Teleporting to Camp",
				"[Bob] You have discovered Camp! You are now able to fast travel here using /ft Camp");
	}

	@Test
	void walkingIntoTheAreaDiscoversAndMovingCancelsATrip() throws Exception {
		// Carl, who has ftall, walks to the same 90 54 110 spot as Bob, yet the whole output holds
		// exactly one discovery message: Bob's, for Home.
		String out = runAtHome("join Carl world 0 64 0", "perm Carl fasttravel.ftall", "move Carl 90 54 110",
				"move Carl 91 54 110", "move Bob 111 64 100", "move Bob 111 64 101", "move Bob 90 54 110",
				"move Bob 90 54 111");
		assertPrinted(out, "[Bob] You have discovered Home! You are now able to fast travel here using /ft Home");
		assertEquals(1, out.split("You have discovered").length - 1);
		assertEquals("[Bob]", waypoints().getStringList("Waypoint 0.Discovered").toString());

		// In a new session, Bob's discovery is read back from the file. Rising from 0 64 0 to 0 70
		// 0 leaves the first trip running, but the later move that also changes x and z cancels
		// the second.
		out = run("join Bob world 0 64 0", "Bob /ft Home", "move Bob 0 70 0", "wait 5", "Bob /ft Home", "move Bob 0 70 1",
				"wait 5");
		assertPrinted(out, "[Bob] You will be teleported in 5 seconds. Please stay still",
				"[Bob] teleported to world 100.0 64.0 100.0", "[Bob] Teleporting to Home",
				"[Bob] You will be teleported in 5 seconds. Please stay still",
				"[Bob] Your teleportation request has been cancelled", "[Server] Disabling FastTravel");
	}

	@Test
	void consoleCommandsOnlyLogThatAPlayerIsNeeded() throws Exception {
		String out = run("console ft Home", "console ftwaypoint add Home");
		assertPrinted(out, "[FastTravel] This command can only be executed by a player!",
				"[FastTravel] Only players can access this command", "[Server] Disabling FastTravel");
	}
}
