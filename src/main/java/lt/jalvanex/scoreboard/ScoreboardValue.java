/*
 * Holds an id, a text value and the Team and Scoreboard it was built with, all set once in the
 * constructor and only read afterwards through the getters.
 */
package lt.jalvanex.scoreboard;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreboardValue {
	private int id;
	private String value;
	private Team team;
	private Scoreboard scoreboard;

	public ScoreboardValue(int id, String value, Team team, Scoreboard scoreboard) {
		this.id = id;
		this.value = value;
		this.team = team;
		this.scoreboard = scoreboard;
	}

	public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public Team getTeam() {
		return team;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}
}
