/*
 * Keeps per-player counters for points, kills, deaths, wins, games and chests in memory, each in a
 * map keyed by player name. A name that is missing from a map reads as 0, so the add methods count
 * up from 0 while the set methods overwrite. Points are changed through Player objects keyed by
 * getName, and choosePoints returns them only when MySQL is enabled and connected.
 */
package lt.jalvanex.survivalgames;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class Calculator {
	Main plugin;
	HashMap<String, Integer> points = new HashMap<String, Integer>();
	HashMap<String, Integer> kills = new HashMap<String, Integer>();
	HashMap<String, Integer> deaths = new HashMap<String, Integer>();
	HashMap<String, Integer> wins = new HashMap<String, Integer>();
	HashMap<String, Integer> games = new HashMap<String, Integer>();
	HashMap<String, Integer> chests = new HashMap<String, Integer>();

	public Calculator(Main p) {
		plugin = p;
	}

	Integer get(HashMap<String, Integer> stats, String name) {
		return stats.containsKey(name) ? stats.get(name) : 0;
	}

	private void add(HashMap<String, Integer> stats, String name, int n) {
		// For a new name, addKills stores 0 + 1 = 1, and a second call stores 2.
		stats.put(name, get(stats, name) + n);
	}

	public void setPoints(String name, Integer n) {
		points.put(name, n);
	}

	public void setKills(String name, Integer n) {
		kills.put(name, n);
	}

	public void setDeaths(String name, Integer n) {
		deaths.put(name, n);
	}

	public void setWins(String name, Integer n) {
		wins.put(name, n);
	}

	public void setGames(String name, Integer n) {
		games.put(name, n);
	}

	public void setChests(String name, Integer n) {
		chests.put(name, n);
	}

	public void addKills(String name) {
		add(kills, name, 1);
	}

	public void addDeaths(String name) {
		add(deaths, name, 1);
	}

	public void addChests(String name) {
		add(chests, name, 1);
	}

	public void addWins(String name) {
		add(wins, name, 1);
	}

	public void addGames(String name) {
		add(games, name, 1);
	}

	public Integer addPoints(Player p, int n) {
		add(points, p.getName(), n);
		return n;
	}

	// never below 0: returns the points that were really taken
	public Integer takePoints(Player p, int n) {
		// With 30 points, takePoints(p, 50) takes 30 and leaves 0, while takePoints(p, 10) leaves
		// 20.
		int taken = Math.min(n, getPlayerPoints(p));
		add(points, p.getName(), -taken);
		return taken;
	}

	public Integer getPlayerPoints(Player p) {
		return get(points, p.getName());
	}

	// null when the points cannot be had from MySQL
	public Integer choosePoints(Player p) {
		// The value still comes from the in-memory map; this check only decides whether it is
		// returned.
		if (plugin.getConfig().getBoolean("MySQL.enable") && plugin.sql.conn != null) {
			return getPlayerPoints(p);
		}
		return null;
	}
}
