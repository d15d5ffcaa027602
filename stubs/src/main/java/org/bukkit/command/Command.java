// Stand-in for the game server's API (Bukkit): a command, known by its name.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getLabel() {
		return name;
	}
}
