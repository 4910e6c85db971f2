// Stand-in for the Bukkit 1.8 API: objectives and teams of one scoreboard.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {
	final List<Objective> objectives = new ArrayList<Objective>();
	final Map<String, Team> teams = new LinkedHashMap<String, Team>();

	public Objective registerNewObjective(String name, String criteria) {
		// The name and criteria are ignored, so duplicate names pass, unlike Bukkit, which throws
		// IllegalArgumentException.
		Objective objective = new Objective(this);
		objectives.add(objective);
		return objective;
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective o : objectives) {
			if (o.slot == slot) {
				return o;
			}
		}
		return null;
	}

	public Team registerNewTeam(String name) {
		Team team = new Team(this, name);
		teams.put(name, team);
		return team;
	}

	public Team getEntryTeam(String entry) {
		for (Team t : teams.values()) {
			if (t.entries.contains(entry)) {
				return t;
			}
		}
		return null;
	}

	public void resetScores(String entry) {
		for (Objective o : objectives) {
			o.scores.remove(entry);
		}
	}
}
