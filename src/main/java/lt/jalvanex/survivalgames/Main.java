/*
 * Runs one round of a survival games match on a Bukkit server and holds the shared state that the
 * event and command handlers work on. onEnable loads the YAML configs, the optional MySQL
 * connection, the sidebar teams and the arena numbering. startTheTimer runs the lobby countdown,
 * patikrinimas loads the voted arena, and startThePrepareTimer drives stages 1 to 5 from one
 * repeating task through the shared stage, time and gp_time fields. checkPlayers can move the
 * stage on early, and the running task picks up whatever stage and time it leaves. endGame sends
 * everyone to the hub over BungeeCord and then stops the server.
 */
package lt.jalvanex.survivalgames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import lt.jalvanex.scoreboard.ScoreboardAPI;
import lt.jalvanex.sgconfigs.Chests;
import lt.jalvanex.sgconfigs.Kits;
import lt.jalvanex.sgconfigs.Lang;
import lt.jalvanex.sgconfigs.Locations;
import lt.jalvanex.sgconfigs.Shop;

import net.minecraft.server.v1_8_R1.ChatSerializer;
import net.minecraft.server.v1_8_R1.EnumTitleAction;
import net.minecraft.server.v1_8_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_8_R1.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Team;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

/**
 * Plugin entry point; most fields are package-private, and the tests in this package read and set
 * them directly.
 */
public class Main extends JavaPlugin {

	public Logger log = Logger.getLogger("Minecraft");
	/**
	 * Chat prefix built once in onEnable from Plugin-Prefix, with colour codes translated and a
	 * reset plus a space appended so message text can follow it directly.
	 */
	String sg;
	/**
	 * Arena names from Arenas.List; their order sets the vote numbers and decides ties in
	 * patikrinimas.
	 */
	List<String> allmaps;
	/**
	 * Both teams belong to the sidebar scoreboard; membership of living decides who is a tribute.
	 */
	Team living, spectators;
	Objective sideBar;
	PlayerManager pm = new PlayerManager();
	MySQL sql = new MySQL(this);
	Calculator calc = new Calculator(this);
	ChestSystem cs = new ChestSystem(this);
	Locations locs = new Locations(this);
	Lang lang = new Lang(this);
	Chests chest = new Chests(this);
	Shop shop = new Shop(this);
	Kits kits = new Kits(this);

	// 0 lobby, 1 pregame, 2 game, 3 pre-deathmatch, 4 deathmatch, 5 restarting (Stage)
	Integer stage = 0;
	/**
	 * Seconds of grace period left; the game task counts it down only while time is above zero,
	 * and announces the end when it reaches 0.
	 */
	Integer gp_time = 0;
	// seconds left of the running countdown or clock, shown on the sidebar
	Integer time = 0;
	/**
	 * Cleared when the lobby countdown ends with too few players, so that a new countdown may
	 * start.
	 */
	boolean isTimerStarted = false;
	boolean hasHolographic;
	String map;
	HashMap<Integer, String> map_ids = new HashMap<Integer, String>();
	/**
	 * Arena name to vote count; patikrinimas reads an entry for every arena, and loadArenas makes
	 * sure each one exists.
	 */
	HashMap<String, Integer> votes = new HashMap<String, Integer>();
	/**
	 * Spawn-point keys of the chosen arena that are still free; teleportPlayer takes them from the
	 * front.
	 */
	List<String> spawns = new ArrayList<String>();
	List<Location> used_chests = new ArrayList<Location>();
	/**
	 * Locations listed under Custom-Chests.tier2-chests, rebuilt each time an arena is chosen.
	 */
	List<Location> tier2_chests = new ArrayList<Location>();
	List<String> allowed_break, allowed_place;
	List<String> top10 = new ArrayList<String>();

	public void onEnable() {
		// The configs load first because every later step reads settings from them; copyDefaults
		// followed by save writes any missing keys back to disk.
		getConfig().options().copyDefaults(true);
		saveConfig();
		locs.reloadCustomConfig();
		locs.copyDefaults();
		locs.saveCustomConfig();
		lang.reloadCustomConfig();
		lang.copyDefaults();
		lang.saveCustomConfig();
		chest.reloadCustomConfig();
		chest.copyDefaults();
		chest.saveCustomConfig();
		shop.reloadCustomConfig();
		shop.copyDefaults();
		shop.saveCustomConfig();
		kits.reloadCustomConfig();
		kits.copyDefaults();
		kits.saveCustomConfig();

		sg = ChatColor.translateAlternateColorCodes('&', lang.getCustomConfig().getString("Plugin-Prefix")) + ChatColor.RESET + " ";
		allmaps = locs.getCustomConfig().getStringList("Arenas.List");
		allowed_break = getConfig().getStringList("World-settings.allowed-break");
		allowed_place = getConfig().getStringList("World-settings.allowed-place");

		// The table is created only when openConnection left a connection; otherwise sql.conn
		// stays null, which later steps check.
		if (getConfig().getBoolean("MySQL.enable")) {
			sql.openConnection();
			if (sql.conn != null) {
				sql.createTable();
			}
		}
		hasHolographic = getServer().getPluginManager().isPluginEnabled("HolographicDisplays");

		// The teams are registered on the same scoreboard as the sidebar objective, so team sizes
		// and sidebar lines share one board.
		sideBar = ScoreboardAPI.createScoreboard(ChatColor.translateAlternateColorCodes('&', lang.getCustomConfig().getString("Sidebar-Title")));
		living = sideBar.getScoreboard().registerNewTeam("living");
		spectators = sideBar.getScoreboard().registerNewTeam("spectators");

		loadArenas();
		FileConfiguration stats = getConfig();
		// The hologram needs HolographicDisplays, an open MySQL connection and a Stats.location
		// section; createWorld loads or creates the named world, so the location has a world.
		if (stats.getBoolean("Stats.enable") && hasHolographic && sql.conn != null && stats.isConfigurationSection("Stats.location")) {
			createTop10(location(stats, "Stats.location", Bukkit.createWorld(new WorldCreator(stats.getString("Stats.location.WORLD")))), stats.getString("Stats.name"));
		}

		getServer().getPluginManager().registerEvents(new Events(this), this);
		Commands commands = new Commands(this);
		for (String c : new String[] { "sg", "sgreload", "list", "craft", "points", "spectate", "vote" }) {
			getCommand(c).setExecutor(commands);
		}
		// The BungeeCord channel must be registered before sendPlayerToServer can send Connect
		// messages.
		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
	}

	public void onDisable() {
		if (sql.conn != null) {
			sql.closeConnection();
		}
	}

	// one vote number per arena of allmaps; votes already cast keep their counts
	public void loadArenas() {
		// Clearing first drops the numbers of arenas that are no longer listed. Ids start at 1 in
		// allmaps order, so [Arena One, Arena Two] gives 1 and 2.
		map_ids.clear();
		Integer id = 1;
		for (String m : allmaps) {
			map_ids.put(id, m);
			votes.putIfAbsent(m, 0);
			id++;
		}
	}

	public void createTop10(Location loc, String name) {
		Hologram hologram = HologramsAPI.createHologram(this, loc);
		hologram.insertTextLine(0, ChatColor.translateAlternateColorCodes('&', name));
		sql.getTOP10();
		Integer i = 1;
		for (String n : top10) {
			hologram.insertTextLine(i, ChatColor.AQUA + i.toString() + ". " + n);
			i++;
		}
	}

	/**
	 * Joins args from index 1 onward with sep, skipping args[0]; args needs at least two entries.
	 * Example: {"x","a","b"} with " " gives "a b".
	 */
	public String buildString(String[] args, String sep) {
		String s = args[1];
		for (int i = 2; i < args.length; i++) {
			s = s + sep + args[i];
		}
		return s;
	}

	/**
	 * Looks up a message in the lang config and turns & colour codes into section signs.
	 */
	private String text(String key) {
		return ChatColor.translateAlternateColorCodes('&', lang.getCustomConfig().getString(key));
	}

	/**
	 * Lobby countdown.
	 */
	public void startTheTimer() {
		// The task runs every 20 ticks, about once a second, and starts at once. A countdown of N
		// therefore shows N and needs N+1 runs to reach the end; 60 takes 61 seconds.
		time = getConfig().getInt("Lobby-settings.countdown");
		new BukkitRunnable() {
			public void run() {
				// forcestart
				if (stage != 0) {
					cancel();
					return;
				}
				refreshScoreboard();
				if (time > 0) {
					// Announces every tenth second and each of the last five: with 60 that is 60,
					// 50, 40, 30, 20, 10, 5, 4, 3, 2 and 1.
					if (time % 10 == 0 || time <= 5) {
						Bukkit.broadcastMessage(sg + text("Lobby-Countdown").replaceAll("%time%", time.toString()));
					}
					time--;
					return;
				}
				cancel();
				if (Bukkit.getOnlinePlayers().size() >= getConfig().getInt("Main-settings.min-players")) {
					// The arena must be chosen and loaded before the prepare timer teleports
					// tributes to its spawns.
					patikrinimas();
					startThePrepareTimer();
				} else {
					isTimerStarted = false;
					Bukkit.broadcastMessage(sg + text("Not-Enough-Players"));
				}
			}
		}.runTaskTimer(this, 0L, 20L);
	}

	/**
	 * Chooses the arena with the most votes and loads it.
	 */
	public void patikrinimas() {
		// Starts from the first arena and replaces it only on a strictly higher count, so a tie
		// goes to the earlier arena: with votes 2, 2, 1 the first is chosen. allmaps must hold at
		// least one arena.
		map = allmaps.get(0);
		for (String m : allmaps) {
			if (votes.get(m) > votes.get(map)) {
				map = m;
			}
		}
		// The arena world is loaded here so that arenaLocation can later find it with getWorld.
		Bukkit.createWorld(new WorldCreator(locs.getCustomConfig().getString("Arenas." + map + ".world")));
		spawns.clear();
		spawns.addAll(locs.getCustomConfig().getConfigurationSection("Arenas." + map + ".spawn-points").getKeys(false));

		tier2_chests.clear();
		FileConfiguration c = chest.getCustomConfig();
		// Tier-2 chests are optional; without the section the list stays empty. Each entry's WORLD
		// must already be loaded for getWorld to return it.
		if (c.isConfigurationSection("Custom-Chests.tier2-chests")) {
			for (String s : c.getConfigurationSection("Custom-Chests.tier2-chests").getKeys(false)) {
				String path = "Custom-Chests.tier2-chests." + s;
				tier2_chests.add(new Location(Bukkit.getWorld(c.getString(path + ".WORLD")), c.getDouble(path + ".X"), c.getDouble(path + ".Y"), c.getDouble(path + ".Z")));
			}
		}
		Bukkit.broadcastMessage(sg + text("Map-Chosen").replaceAll("%map%", map));
	}

	/**
	 * Pregame, game, deathmatch and the end of the game.
	 */
	public void startThePrepareTimer() {
		// Stage 1 is set before the loop, so the lobby task, which stops on stage != 0, cancels on
		// its next run.
		stage = 1;
		for (Player p : getTributes()) {
			teleportPlayer(p);
			giveItems(p);
		}
		time = getConfig().getInt("Main-settings.pregame-time");
		new BukkitRunnable() {
			public void run() {
				// Stage 5 means endGame has already run, possibly from checkPlayers, so this task
				// stops.
				if (stage == 5) {
					cancel();
					return;
				}
				refreshScoreboard();
				if (time > 0) {
					if (stage == 1 || stage == 3) {
						for (Player p : Bukkit.getOnlinePlayers()) {
							sendTitle(p, 0, 25, 0, text("Title-Countdown").replaceAll("%time%", time.toString()), "");
						}
					}
					if (gp_time > 0) {
						gp_time--;
						if (gp_time == 0) {
							Bukkit.broadcastMessage(sg + text("Grace-Period-Ended"));
						}
					}
					time--;
					return;
				}
				// At zero the stage advances: 1 to 2 starts the game and the grace period, 2 goes
				// to pre-deathmatch, 3 to 4 starts the deathmatch clock, and 4 ends the game. Each
				// branch sets a fresh time, which the next runs count down.
				if (stage == 1) {
					stage = 2;
					gp_time = getConfig().getInt("Main-settings.grace-period");
					time = getConfig().getInt("Main-settings.game-time");
					for (Player p : getTributes()) {
						// Games played are counted only for the tributes online when the game
						// begins.
						calc.addGames(p.getName());
					}
					Bukkit.broadcastMessage(sg + text("Game-Started").replaceAll("%time%", gp_time.toString()));
				} else if (stage == 2) {
					startDeathmatch();
				} else if (stage == 3) {
					stage = 4;
					time = getConfig().getInt("Main-settings.deathmatch-time");
					Bukkit.broadcastMessage(sg + text("Deathmatch-Started"));
				} else {
					endGame();
				}
			}
		}.runTaskTimer(this, 0L, 20L);
	}

	/**
	 * Pre-deathmatch: the tributes are taken to the deathmatch spawn points.
	 */
	private void startDeathmatch() {
		// Called when the game clock runs out and from checkPlayers; setting stage 3 and a new
		// time makes the prepare task count the pre-deathmatch down.
		stage = 3;
		time = getConfig().getInt("Main-settings.predeathmatch-time");
		List<String> points = new ArrayList<String>(locs.getCustomConfig().getConfigurationSection("Arenas." + map + ".dm-spawn-points").getKeys(false));
		int i = 0;
		for (Player p : getTributes()) {
			// Tributes share the dm points in turn: with three tributes and points a and b, the
			// third goes to a.
			p.teleport(arenaLocation("dm-spawn-points." + points.get(i % points.size())));
			i++;
		}
		Bukkit.broadcastMessage(sg + text("Deathmatch-Soon").replaceAll("%time%", time.toString()));
	}

	private void endGame() {
		// Stage 5 is set first so that the prepare task cancels on its next run.
		stage = 5;
		List<Player> tributes = getTributes();
		// Only a single online tribute counts as a winner; zero or several give the no-winner
		// message.
		if (tributes.size() == 1) {
			Player winner = tributes.get(0);
			Bukkit.broadcastMessage(sg + text("Winner").replaceAll("%player%", winner.getName()));
			Integer points = calc.addPoints(winner, getConfig().getInt("Rewards.points-for-win"));
			winner.sendMessage(sg + text("Points-For-Win").replaceAll("%points%", points.toString()));
			calc.addWins(winner.getName());
			for (Player p : Bukkit.getOnlinePlayers()) {
				// The stay time is configured in seconds and multiplied by 20 into ticks; the fade
				// times are passed unchanged.
				sendTitle(p, getConfig().getInt("Titles.fade-in"), 20 * getConfig().getInt("Titles.stay"), getConfig().getInt("Titles.fade-out"), text("Title-Winner").replaceAll("%player%", winner.getName()), "");
			}
		} else {
			Bukkit.broadcastMessage(sg + text("No-Winner"));
		}
		if (getConfig().getBoolean("MySQL.enable") && sql.conn != null) {
			new MySQLSender(this).start();
		}
		// Players go to the hub after restart-time seconds, and the server stops 40 ticks, about
		// two seconds, after that.
		long delay = 20L * getConfig().getInt("Main-settings.restart-time");
		Bukkit.getScheduler().runTaskLater(this, new Runnable() {
			public void run() {
				for (Player p : Bukkit.getOnlinePlayers()) {
					sendPlayerToServer(p, getConfig().getString("Main-settings.hub-name"));
				}
			}
		}, delay);
		Bukkit.getScheduler().runTaskLater(this, new Runnable() {
			public void run() {
				Bukkit.shutdown();
			}
		}, delay + 40L);
	}

	public void checkPlayers() {
		// Outside stages 2 to 4 a change in the player count has no effect.
		if (stage < 2 || stage > 4) {
			return;
		}
		// Ending the game comes first; only in stage 2 can a low count start the deathmatch early.
		// Example with deathmatch-players 2: three living drop to two, so stage 3 begins.
		if (living.getSize() <= 1) {
			endGame();
		} else if (stage == 2 && living.getSize() <= getConfig().getInt("Main-settings.deathmatch-players")) {
			startDeathmatch();
		}
	}

	/**
	 * Online members of the living team; entries that are offline are skipped.
	 */
	private List<Player> getTributes() {
		List<Player> tributes = new ArrayList<Player>();
		for (OfflinePlayer p : living.getPlayers()) {
			if (p.isOnline()) {
				tributes.add(p.getPlayer());
			}
		}
		return tributes;
	}

	private Location arenaLocation(String path) {
		FileConfiguration c = locs.getCustomConfig();
		return location(c, "Arenas." + map + "." + path, Bukkit.getWorld(c.getString("Arenas." + map + ".world")));
	}

	/**
	 * Builds a location from X, Y, Z, YAW and PITCH under path; missing keys read as 0.
	 */
	private Location location(FileConfiguration c, String path, World world) {
		return new Location(world, c.getDouble(path + ".X"), c.getDouble(path + ".Y"), c.getDouble(path + ".Z"), (float) c.getDouble(path + ".YAW"), (float) c.getDouble(path + ".PITCH"));
	}

	/**
	 * Adds p to the living team; in the lobby it also puts the shop emerald and the kit sword in
	 * their configured slots.
	 */
	public void addTribute(Player p) {
		living.addPlayer(p);
		if (stage == 0) {
			p.getInventory().setItem(shop.getCustomConfig().getInt("Shop.item-place"), namedItem(new ItemStack(Material.EMERALD), shop.getCustomConfig().getString("Shop.item-name")));
			p.getInventory().setItem(kits.getCustomConfig().getInt("Kits.item-place"), namedItem(new ItemStack(Material.IRON_SWORD), kits.getCustomConfig().getString("Kits.item-name")));
		}
	}

	public void addSpectator(Player p) {
		spectators.addPlayer(p);
		p.setGameMode(GameMode.SPECTATOR);
	}

	public void teleportPlayer(Player p) {
		// Takes the first free spawn key and stores it as the player's id, so there must be at
		// least as many spawn points as tributes.
		String id = spawns.remove(0);
		pm.getSGPlayer(p).setID(Integer.parseInt(id));
		p.teleport(arenaLocation("spawn-points." + id));
	}

	public void giveItems(Player p) {
		// Clears the inventory, adds the bought items, then runs the kit's cmd from the console
		// with %player% replaced.
		p.getInventory().clear();
		for (ItemStack item : pm.getSGPlayer(p).getPurchasedItems()) {
			p.getInventory().addItem(item);
		}
		String kit = pm.getSGPlayer(p).getKit();
		if (kit != null) {
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), kits.getCustomConfig().getString("Kits.list-of-kits." + kit + ".cmd").replaceAll("%player%", p.getName()));
		}
	}

	/**
	 * Sends three title packets: the times first, then the title, then the subtitle, each text
	 * wrapped as a JSON text component.
	 */
	public void sendTitle(Player p, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		PlayerConnection connection = ((CraftPlayer) p).getHandle().playerConnection;
		connection.sendPacket(new PacketPlayOutTitle(fadeIn, stay, fadeOut));
		connection.sendPacket(new PacketPlayOutTitle(EnumTitleAction.TITLE, ChatSerializer.a("{\"text\":\"" + title + "\"}")));
		connection.sendPacket(new PacketPlayOutTitle(EnumTitleAction.SUBTITLE, ChatSerializer.a("{\"text\":\"" + subtitle + "\"}")));
	}

	public void sendVotingTable(Player p) {
		p.sendMessage(sg + text("Voting-Header"));
		for (Integer id : map_ids.keySet()) {
			p.sendMessage(text("Voting-Line").replaceAll("%id%", id.toString()).replaceAll("%map%", map_ids.get(id)).replaceAll("%votes%", votes.get(map_ids.get(id)).toString()));
		}
	}

	public Inventory VotingInventory() {
		// Sizes the menu in rows of 9 slots using n/9+1 rows, so 2 arenas give 9 slots and 9
		// arenas give 18.
		Inventory inv = Bukkit.createInventory(null, 9 * (map_ids.size() / 9 + 1), ChatColor.translateAlternateColorCodes('&', getConfig().getString("Voting-settings.gui-inv-name")));
		for (Integer id : map_ids.keySet()) {
			inv.addItem(namedItem(new ItemStack(Material.PAPER), "&a" + map_ids.get(id), text("Voting-Lore").replaceAll("%id%", id.toString()).replaceAll("%votes%", votes.get(map_ids.get(id)).toString())));
		}
		return inv;
	}

	public Inventory ShopInventory() {
		return listInventory(shop.getCustomConfig(), "Shop.inv-name", "Shop.list-of-items", null);
	}

	public Inventory KitsInventory(Player p) {
		return listInventory(kits.getCustomConfig(), "Kits.inv-name", "Kits.list-of-kits", pm.getSGPlayer(p).getKit());
	}

	// the chosen entry gets the Chosen-Lore line
	private Inventory listInventory(FileConfiguration c, String title, String list, String chosen) {
		Inventory inv = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', c.getString(title)));
		for (String s : c.getConfigurationSection(list).getKeys(false)) {
			// chosen is compared without regard to case; for the shop it is null,
			// equalsIgnoreCase(null) is false, and no entry is marked.
			String[] lore = s.equalsIgnoreCase(chosen) ? new String[] { text("Chosen-Lore") } : new String[0];
			// Each entry's item string goes through cs.toItem, and its name becomes the display
			// name.
			inv.addItem(namedItem(cs.toItem(c.getString(list + "." + s + ".item")), c.getString(list + "." + s + ".name"), lore));
		}
		return inv;
	}

	private ItemStack namedItem(ItemStack item, String name, String... lore) {
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
		// Lore is replaced only when given, so an empty lore array leaves the item's own lore.
		if (lore.length > 0) {
			meta.setLore(Arrays.asList(lore));
		}
		item.setItemMeta(meta);
		return item;
	}

	public ItemStack giveHubTool() {
		return namedItem(new ItemStack(Material.BED), lang.getCustomConfig().getString("Hub-Item-Name"));
	}

	public ItemStack giveVotingTool() {
		return namedItem(new ItemStack(Material.PAPER), getConfig().getString("Voting-settings.gui-item-name"));
	}

	public void sendPlayerToServer(Player p, String server) {
		// BungeeCord Connect message: the sub-channel name, then the target server, each written
		// as a UTF string.
		ByteArrayDataOutput out = ByteStreams.newDataOutput();
		out.writeUTF("Connect");
		out.writeUTF(server);
		p.sendPluginMessage(this, "BungeeCord", out.toByteArray());
	}

	public CraftPlayer getNextPlayer(Player p) {
		List<Player> tributes = getTributes();
		SGPlayer sp = pm.getSGPlayer(p);
		// Cycles through the online tributes: with no previous id it starts at 0, and each later
		// call moves one on and wraps, so with two tributes it goes 0, 1, 0.
		int id = sp.getSpectatingID() == null ? 0 : (sp.getSpectatingID() + 1) % tributes.size();
		sp.setSpectatingID(id);
		return (CraftPlayer) tributes.get(id);
	}

	public void refreshScoreboard() {
		List<String> lines = lang.getCustomConfig().getStringList("Sidebar-Lines");
		for (int i = 0; i < lines.size(); i++) {
			// Fills the placeholders with the Stage constant at the stage index, the time, and the
			// sizes of both teams.
			String line = lines.get(i).replaceAll("%stage%", Stage.values()[stage].name()).replaceAll("%time%", time.toString()).replaceAll("%tributes%", "" + living.getSize()).replaceAll("%spectators%", "" + spectators.getSize());
			// Scores count down from lines.size(), so the first config line gets the highest score
			// and sits at the top; four lines get 4, 3, 2 and 1.
			ScoreboardAPI.setLine(lines.size() - i, ChatColor.translateAlternateColorCodes('&', line), sideBar.getScoreboard());
		}
	}
}
