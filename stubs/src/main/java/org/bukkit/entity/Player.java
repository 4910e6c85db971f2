// Stand-in for the Bukkit 1.8 API: an online player; what the player is shown (messages, packets, kicks,
// inventories, plug-in messages) is printed on the console as [NAME] ... and recorded in received.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender, OfflinePlayer {
	public final List<String> received = new ArrayList<String>();
	public double health = 20;
	public int heldItemSlot;
	public Inventory openInventory;
	private final String name;
	private final Set<String> permissions;
	private final Inventory inventory = new Inventory(36, "container.inventory");
	private final Inventory enderChest = new Inventory(27, "container.enderchest");
	private GameMode gameMode = GameMode.SURVIVAL;
	private Scoreboard scoreboard = Bukkit.getServer().getMainScoreboard();
	private Player killer;

	public Player(String name, String... permissions) {
		super(Bukkit.getWorld("world").getSpawnLocation());
		this.name = name;
		this.permissions = new HashSet<String>(Arrays.asList(permissions));
	}

	public void show(String line) {
		received.add(line);
		Bukkit.getServer().print("[" + name + "] " + line);
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		// Derived from the name bytes, so equal names give equal ids, unlike Bukkit, where the id
		// comes from the player's account.
		return UUID.nameUUIDFromBytes(name.getBytes());
	}

	public void sendMessage(String message) {
		show(message);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains("op") || permissions.contains(permission);
	}

	public boolean isOnline() {
		return Bukkit.getServer().getPlayer(name) == this;
	}

	public Player getPlayer() {
		return this;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getEnderChest() {
		return enderChest;
	}

	public ItemStack getItemInHand() {
		// An empty slot gives null here, unlike Bukkit, which gives an air stack.
		return inventory.getItem(heldItemSlot);
	}

	public Player getKiller() {
		return killer;
	}

	public void kickPlayer(String message) {
		show("kicked: " + message);
		Bukkit.getServer().quit(this);
	}

	public void damage(double amount) {
		damage(amount, null);
	}

	// kills at 0 health, firing PlayerDeathEvent with the last player who hit
	public void damage(double amount, Entity source) {
		Server server = Bukkit.getServer();
		if (health <= 0 || server.callEvent(new EntityDamageEvent(this, source == null ? EntityDamageEvent.DamageCause.CUSTOM : EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount)).isCancelled()) {
			return;
		}
		if (source instanceof Player) {
			killer = (Player) source;
		}
		health = health - amount;
		if (health <= 0) {
			health = 0;
			PlayerDeathEvent e = server.callEvent(new PlayerDeathEvent(this, name + " died"));
			if (e.getDeathMessage() != null) {
				server.broadcastMessage(e.getDeathMessage());
			}
		}
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		show("opens " + inventory.getTitle());
	}

	public void openWorkbench(Location location, boolean force) {
		// Location and force are ignored and nothing is returned, unlike Bukkit, which returns the
		// opened InventoryView.
		openInventory(new Inventory(10, "Crafting"));
	}

	public void sendPluginMessage(JavaPlugin plugin, String channel, byte[] message) {
		show("plugin message " + Bukkit.getServer().readPluginMessage(channel, message));
	}

	// a line starting with / is a command, any other a chat message
	public void chat(String message) {
		Server server = Bukkit.getServer();
		if (message.startsWith("/")) {
			if (!server.callEvent(new PlayerCommandPreprocessEvent(this, message)).isCancelled()) {
				server.dispatchCommand(this, message.substring(1));
			}
		} else {
			AsyncPlayerChatEvent e = server.callEvent(new AsyncPlayerChatEvent(this, message));
			if (!e.isCancelled()) {
				server.broadcastMessage(String.format(e.getFormat(), name, message));
			}
		}
	}
}
