// Stand-in for the game server's API (Bukkit): a stack of items with a display name and lore.
package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private final String type;
	private final int amount;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(String type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.meta = meta;
		return copy;
	}

	@Override
	public String toString() {
		return amount + " " + type + " \"" + meta.getDisplayName() + "\" " + meta.getLore();
	}
}
