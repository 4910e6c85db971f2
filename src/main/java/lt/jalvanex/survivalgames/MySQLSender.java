/*
 * Runs on its own thread and writes each player's six tracked statistics from the plugin's
 * calculator to the database through the plugin's sql helper.
 */
package lt.jalvanex.survivalgames;

public class MySQLSender extends Thread {
	Main plugin;

	public MySQLSender(Main p) {
		plugin = p;
	}

	public void run() {
		Calculator calc = plugin.calc;
		// Only names that are keys of the games map are written, so the other maps are read just
		// for those names.
		for (String name : calc.games.keySet()) {
			plugin.sql.insertPoints(name, calc.get(calc.points, name));
			plugin.sql.insertKills(name, calc.get(calc.kills, name));
			plugin.sql.insertDeaths(name, calc.get(calc.deaths, name));
			plugin.sql.insertWins(name, calc.get(calc.wins, name));
			plugin.sql.insertGames(name, calc.get(calc.games, name));
			plugin.sql.insertChests(name, calc.get(calc.chests, name));
		}
	}
}
