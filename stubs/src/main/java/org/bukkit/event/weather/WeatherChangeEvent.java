// Stand-in for the Bukkit 1.8 API.
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Event;

public class WeatherChangeEvent extends Event {
	private final World world;

	/**
	 * Carries no new weather state, unlike Bukkit, which reports it through toWeatherState.
	 */
	public WeatherChangeEvent(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
