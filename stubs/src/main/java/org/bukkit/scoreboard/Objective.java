// Stand-in for the Bukkit 1.8 API.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	public final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
	DisplaySlot slot;
	private final Scoreboard scoreboard;
	private String displayName;

	Objective(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public Score getScore(String entry) {
		return new Score(this, entry);
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		// Other objectives keep this slot, unlike Bukkit, where setting it takes the slot from
		// them.
		this.slot = slot;
	}

	public void unregister() {
		scoreboard.objectives.remove(this);
	}
}
