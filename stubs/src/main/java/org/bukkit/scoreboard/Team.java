// Stand-in for the Bukkit 1.8 API: a team keeps its entries by name.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class Team {
	final Set<String> entries = new LinkedHashSet<String>();
	private final Scoreboard scoreboard;
	private final String name;
	private String prefix = "", suffix = "";

	Team(Scoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		this.name = name;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void addPlayer(OfflinePlayer p) {
		// Leaves the name in any other team of the same board, unlike Bukkit, which moves it out
		// of its previous team.
		entries.add(p.getName());
	}

	public boolean removePlayer(OfflinePlayer p) {
		return entries.remove(p.getName());
	}

	public boolean hasPlayer(OfflinePlayer p) {
		return entries.contains(p.getName());
	}

	public Set<OfflinePlayer> getPlayers() {
		Set<OfflinePlayer> players = new LinkedHashSet<OfflinePlayer>();
		for (String entry : entries) {
			players.add(Bukkit.getOfflinePlayer(entry));
		}
		return players;
	}

	public int getSize() {
		return entries.size();
	}

	public void unregister() {
		scoreboard.teams.remove(name);
	}
}
