// Stand-in for the Bukkit 1.8 API.
package org.bukkit;

public enum GameMode {
	/**
	 * Has no ADVENTURE, which Bukkit's GameMode has.
	 */
	SURVIVAL, CREATIVE, SPECTATOR
}
