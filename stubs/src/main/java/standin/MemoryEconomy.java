// Stand-in for an economy plug-in behind Vault: balances kept in memory, set from the console.
package standin;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

public class MemoryEconomy implements Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();
	private final PrintStream out;

	public MemoryEconomy(PrintStream out) {
		this.out = out;
	}

	public void setBalance(String playerName, double amount) {
		balances.put(playerName, amount);
	}

	@Override
	public double getBalance(String playerName) {
		return balances.getOrDefault(playerName, 0.0);
	}

	@Override
	public void withdrawPlayer(String playerName, double amount) {
		// Vault returns an EconomyResponse saying whether this worked; here the outcome is only
		// printed, hidden from the caller.
		if (amount > getBalance(playerName)) {
			out.println("[" + playerName + "] could not pay " + format(amount) + ", balance " + format(getBalance(playerName)));
			return;
		}
		setBalance(playerName, getBalance(playerName) - amount);
		out.println("[" + playerName + "] paid " + format(amount) + ", balance " + format(getBalance(playerName)));
	}

	@Override
	public String format(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}
}
