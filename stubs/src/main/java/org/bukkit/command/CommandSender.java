// Stand-in for the game server's API (Bukkit): whoever types a command.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);
}
