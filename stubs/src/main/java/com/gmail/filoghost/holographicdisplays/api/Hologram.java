// Stand-in for the HolographicDisplays API: a hologram holds its lines and shows them on the console.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class Hologram {
	private final List<String> lines = new ArrayList<String>();

	public void insertTextLine(int index, String text) {
		lines.add(index, text);
		Bukkit.getServer().print("[Hologram] " + index + ": " + text);
	}
}
