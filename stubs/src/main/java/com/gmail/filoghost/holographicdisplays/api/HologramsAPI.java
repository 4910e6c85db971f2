// Stand-in for the HolographicDisplays API.
package com.gmail.filoghost.holographicdisplays.api;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class HologramsAPI {
	/**
	 * Ignores plugin and location, unlike the real API, which places the hologram at that
	 * location.
	 */
	public static Hologram createHologram(JavaPlugin plugin, Location location) {
		return new Hologram();
	}
}
