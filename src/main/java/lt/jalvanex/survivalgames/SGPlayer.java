/*
 * Holds one player's game state, keyed by UUID, and resolves the live Bukkit player from that UUID
 * on each call. Boxed numeric fields stay null until set.
 */
package lt.jalvanex.survivalgames;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SGPlayer {

	private UUID uuid;
	/**
	 * These are boxed Integers with no initial value, so getPoints and getSpectatingID return null
	 * before their setters run, and unboxing them would throw.
	 */
	private Integer id, points, sid;
	private ArrayList<ItemStack> items = new ArrayList<ItemStack>();
	private String kit, map;
	
	public SGPlayer(UUID uuid, Integer id) {
		this.uuid = uuid;
		this.id = id;
	}
	
	public Player getPlayer() {
		return Bukkit.getPlayer(this.uuid);
	}
	
	public void setPlayer(Player player) {
		this.uuid = player.getUniqueId();
	}
	
	public Integer getID() {
		return this.id;
	}
	
	public void setID(int id) {
		this.id = id;
	}
	
	public void setKit(String name) {
		this.kit = name;
	}
	
	public String getKit() {
		return this.kit;
	}
	
	public void addPurchasedItem(ItemStack item) {
		items.add(item);
	}
	
	/**
	 * Returns the stored list itself, so callers' changes alter this player's purchases.
	 */
	public ArrayList<ItemStack> getPurchasedItems() {
		return items;
	}
	
	public String getVotedMap() {
		return this.map;
	}
	
	public void setVotedMap(String map) {
		this.map = map;
	}
	
	public Integer getSpectatingID() {
		return this.sid;
	}
	
	public void setSpectatingID(int id) {
		this.sid = id;
	}
	
	public Integer getPoints() {
		return this.points;
	}
	
	public void setPoints(int points) {
		this.points = points;
	}
	
	/**
	 * Reads the current game mode of the online player, not a stored flag.
	 */
	public boolean isSpectator() {
		return this.getPlayer().getGameMode().equals(GameMode.SPECTATOR);
	}
}
