// Stand-in for the game server's API (Bukkit): dye colours.
package org.bukkit;

public enum DyeColor {
	GREEN, RED
}
