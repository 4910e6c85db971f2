/*
 * Base for the plug-in tests. It writes config.yml and arenas.yml into a temporary plugins folder,
 * starts a server on that folder and loads the plug-in. It then offers helpers that join players,
 * fire click and move events, advance time and check what players and the console were shown. A
 * test must call load before the other helpers, since server and plugin are set only there, and
 * after each test noHandlerFailed fails it if any event handler threw.
 */
package lt.jalvanex.survivalgames;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

// The stand-in server loads the plug-in from plugin.yml as the start does; players join, type and click.
public abstract class SGTest {
	/**
	 * Arena One, in world arena1, has three spawn points, two deathmatch points, a deathmatch
	 * centre and a spectator spawn; Arena Two, in arena2, has only two spawn points.
	 */
	static final String ARENAS = "Arenas:\n  List: [Arena One, Arena Two]\n  Arena One:\n    world: arena1\n    spectator-spawn: {X: 0, Y: 90, Z: 0}\n"
			+ "    spawn-points: {1: {X: 10, Y: 64, Z: 0}, 2: {X: -10, Y: 64, Z: 0}, 3: {X: 0, Y: 64, Z: 10}}\n"
			+ "    dm-spawn-points: {1: {X: 3, Y: 64, Z: 0}, 2: {X: -3, Y: 64, Z: 0}}\n    dm-center: {X: 0, Y: 64, Z: 0}\n"
			+ "  Arena Two:\n    world: arena2\n    spawn-points: {1: {X: 20, Y: 70, Z: 20}, 2: {X: 30, Y: 70, Z: 30}}\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Put at the front of config.yml on every load; a subclass may replace it, as MySQLTest does
	 * with an empty string to leave the database on.
	 */
	String config = "MySQL: {enable: false}\n";
	Server server;
	Main plugin;
	CraftPlayer alice, bob, carol;

	/**
	 * Files go under BungeeSurvivalGames in the temporary root, the folder the tests rely on the
	 * plug-in reading; mkdirs lets them be written before the first load.
	 */
	File data(String name) {
		File data = new File(folder.getRoot(), "BungeeSurvivalGames");
		data.mkdirs();
		return new File(data, name);
	}

	void write(String name, String text) throws Exception {
		Files.write(data(name).toPath(), text.getBytes("UTF-8"));
	}

	// config.yml as the admin left it; the keys it leaves out come from the defaults
	void load(String extraConfig) throws Exception {
		// config.yml is rewritten on every load, while arenas.yml is written only when missing, so
		// a test may supply its own beforehand.
		write("config.yml", config + extraConfig);
		if (!data("arenas.yml").exists()) {
			write("arenas.yml", ARENAS);
		}
		// A fresh server for every load; its constructor also makes it the server that Bukkit
		// returns.
		server = new Server();
		plugin = (Main) server.load(folder.getRoot());
	}

	@After
	public void noHandlerFailed() {
		// A handler exception is printed to the console as "Could not pass ...", so this fails the
		// test and shows the whole console as the message.
		assertFalse(String.join("\n", server.console), server.console.toString().contains("Could not pass"));
	}

	CraftPlayer join(String name, String... permissions) {
		return server.join(name, permissions);
	}

	// Alice (who may force-start), Bob and as many more tributes as asked start the game, then the seconds pass
	void startGame(boolean withCarol, int seconds) {
		alice = join("Alice", "sg.forcestart");
		bob = join("Bob");
		if (withCarol) {
			carol = join("Carol");
		}
		// Only Alice holds sg.forcestart, so the start does not depend on the player count.
		alice.chat("/sg forcestart");
		server.runSeconds(seconds);
	}

	static void saw(Player p, String text) {
		// Matches a substring of any message the player received, so colour codes or a prefix
		// around the text do not matter.
		assertTrue(p.getName() + " was not shown " + text + " in " + p.received, p.received.stream().anyMatch(l -> l.contains(text)));
	}

	void consoleSaw(String text) {
		assertTrue(text, server.console.stream().anyMatch(l -> l.contains(text)));
	}

	/**
	 * Gives the first inventory item whose display name contains the text, or null; items without
	 * meta are skipped, so getDisplayName is never called on them.
	 */
	static ItemStack item(Player p, String name) {
		for (ItemStack i : p.getInventory().getContents()) {
			if (i != null && i.hasItemMeta() && i.getItemMeta().getDisplayName().contains(name)) {
				return i;
			}
		}
		return null;
	}

	<T extends org.bukkit.event.Event> T call(T event) {
		return server.callEvent(event);
	}

	void rightClick(Player p, ItemStack item) {
		// An air click carries no block, hence the null.
		call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, item, null));
	}

	/**
	 * Sets the block at x, 64, x, with the same value for x and z, in a world that must already
	 * exist; getWorld gives null for any other.
	 */
	Block block(String world, int x, Material type) {
		Block b = server.getWorld(world).getBlockAt(x, 64, x);
		b.setType(type);
		return b;
	}

	void rightClickBlock(Player p, Block b) {
		call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, null, b));
	}

	void click(Player p, ItemStack item) {
		call(new InventoryClickEvent(p, p.openInventory, item));
	}

	// the client moves the player, then the server tells the plug-in
	void move(Player p, double x, double z) {
		Location from = p.getLocation();
		p.teleport(new Location(from.getWorld(), x, from.getY(), z));
		call(new PlayerMoveEvent(p, from, p.getLocation()));
	}

	/**
	 * Lists only the filled slots as TYPE:amount, for example CHEST:1, skipping null slots.
	 */
	static List<String> types(ItemStack[] items) {
		List<String> types = new ArrayList<String>();
		for (ItemStack i : items) {
			if (i != null) {
				types.add(i.getType() + ":" + i.getAmount());
			}
		}
		return types;
	}
}
