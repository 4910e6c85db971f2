/*
 * Holds the in-game wrappers for players and finds the wrapper for a Bukkit player by comparing
 * unique IDs.
 */
package lt.jalvanex.survivalgames;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class PlayerManager {
	ArrayList<SGPlayer> players = new ArrayList<SGPlayer>();
	
	public PlayerManager() {
		
	}
	
	public void addPlayer(SGPlayer p) {
		this.players.add(p);
	}
	
	public void removePlayer(SGPlayer p) {
		this.players.remove(p);
	}
	
	public ArrayList<SGPlayer> getPlayers() {
		return this.players;
	}
	
	/**
	 * Gives the first match in list order, or null when no wrapper belongs to this player.
	 */
	public SGPlayer getSGPlayer(Player p) {
		for (SGPlayer pl : players) {
			if (p.getUniqueId().equals(pl.getPlayer().getUniqueId())) {
				return pl;
			}
		}
		
		return null;
	}
}
