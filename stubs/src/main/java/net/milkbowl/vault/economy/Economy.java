// Stand-in for the Vault economy API, which no registry here serves: the members the plug-in calls.
package net.milkbowl.vault.economy;

public interface Economy {
	double getBalance(String playerName);

	void withdrawPlayer(String playerName, double amount);

	String format(double amount);
}
