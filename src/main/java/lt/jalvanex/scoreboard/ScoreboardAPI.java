/*
 * Keeps sidebar lines on Bukkit scoreboards in one static list of ScoreboardValue records, so a
 * line number can be rewritten later. setLine finds the record for that line and scoreboard,
 * removes its old team and score entry, then writes the new text. Text of 16 characters or fewer
 * becomes the score entry itself; longer text is spread over a new team's prefix, an entry name
 * and a suffix. createScoreboard gives the sidebar objective that setLine needs, and clearCache
 * drops one scoreboard's records and teams.
 */
package lt.jalvanex.scoreboard;

import com.google.common.base.Splitter;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreboardAPI {

	/**
	 * Shared by every scoreboard, so records are matched on both line number and scoreboard; the
	 * copy-on-write list lets clearCache remove entries while it loops.
	 */
	private static CopyOnWriteArrayList<ScoreboardValue> scv = new CopyOnWriteArrayList<ScoreboardValue>();

	/**
	 * Does nothing without a sidebar objective. The line number is stored as the score value, so
	 * it sets the row's position.
	 */
	public static void setLine(int line, String s, Scoreboard sco) {
		if (sco.getObjective(DisplaySlot.SIDEBAR) == null)
			return;

		ScoreboardValue sc = getSCValueByLine(line, sco);

		if (sc != null) {
			if (sc.getTeam() != null) {
				sc.getTeam().unregister();
			}
			// The old entry name is rebuilt the way it was stored: for a 40-character line the
			// entry was characters 16 to 31.
			if (sc.getValue().length() <= 16) {
				sco.resetScores(sc.getValue());
			} else {
				sco.resetScores(sc.getValue().substring(16, Math.min(sc.getValue().length(), 32)));
			}
		}

		if (s.length() <= 16) {
			Objective objective = sco.getObjective(DisplaySlot.SIDEBAR);
			Score score = objective.getScore(s);
			score.setScore(line);

			if (sc != null) {
				scv.remove(sc);
			}

			scv.add(new ScoreboardValue(line, s, null, sco));
		} else {
			// Longer lines are split into a team prefix, the entry name and a team suffix
			Map.Entry<Team, String> team = createTeam(sco, s);
			// The entry name is added to the team so that the team's prefix and suffix frame it on
			// the sidebar.
			team.getKey().addPlayer(Bukkit.getOfflinePlayer(team.getValue()));

			Objective objective = sco.getObjective(DisplaySlot.SIDEBAR);
			Score score = objective.getScore(team.getValue());
			score.setScore(line);

			if (sc != null) {
				scv.remove(sc);
			}

			scv.add(new ScoreboardValue(line, s, team.getKey(), sco));
		}
	}

	/**
	 * Returns the first record with this line and an equal scoreboard, or null.
	 */
	private static ScoreboardValue getSCValueByLine(int line, Scoreboard scoreboard) {
		for (ScoreboardValue s : scv) {
			if (s.getId() == line) {
				if (scoreboard.equals(s.getScoreboard())) {
					return s;
				}
			}
		}
		return null;
	}

	public static void clearCache(Scoreboard scoreboard) {
		for (ScoreboardValue s : scv) {
			if (scoreboard.equals(s.getScoreboard())) {
				if (s.getTeam() != null) {
					s.getTeam().unregister();
				}
				scv.remove(s);
			}
		}
	}

	public static boolean hasSc(Player pl) {
		if (pl.getScoreboard().getObjective(DisplaySlot.SIDEBAR) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Each call makes a new scoreboard, which can be reached through the returned objective.
	 */
	public static Objective createScoreboard(String title) {
		Objective objective = Bukkit.getScoreboardManager().getNewScoreboard()
				.registerNewObjective("battlefield", "dummy");
		objective.setDisplayName(title);
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		return objective;
	}

	/**
	 * Cuts text into 16-character chunks. For 40 characters, 0 to 15 become the prefix, 16 to 31
	 * are returned as the entry name, and 32 to 39 become the suffix. Text must be longer than 16
	 * characters, or the second next() throws. Characters past 48 are not used.
	 */
	private static Map.Entry<Team, String> createTeam(Scoreboard sc, String text) {
		String result = "";
		Team team = sc.registerNewTeam("text-" + new Random().nextInt(999999));
		Iterator<String> iterator = Splitter.fixedLength(16).split(text).iterator();
		team.setPrefix(iterator.next());
		result = iterator.next();
		if (text.length() > 32) {
			team.setSuffix(iterator.next());
		}
		return new AbstractMap.SimpleEntry<Team, String>(team, result);
	}

}
