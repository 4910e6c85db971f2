/*
 * Tests the plug-in's MySQL statistics against a live database. Each test drops sg_stats, loads
 * the plug-in with the default MySQL settings and drives players through the server. It then seeds
 * or reads rows directly over JDBC with the sql helper, which opens its own connection for every
 * call.
 */
package lt.jalvanex.survivalgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

// Runs on the MariaDB that .ci/run starts: database sg, user sg, password sg at localhost (config.yml's defaults)
public class MySQLTest extends SGTest {
	{
		// Clears the base class's MySQL: {enable: false} line, so config.yml holds only each
		// test's extra text and the database settings come from the defaults.
		config = "";
	}

	/**
	 * Runs one statement on a connection that is closed afterwards. A query not starting with the
	 * upper-case word SELECT runs as an update and gives null. A SELECT gives the first column of
	 * the first row as a string, or null when no row comes back; for example SELECT COUNT(*) gives
	 * "2".
	 */
	String sql(String query) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost/sg", "sg", "sg")) {
			if (!query.startsWith("SELECT")) {
				c.createStatement().executeUpdate(query);
				return null;
			}
			ResultSet rs = c.createStatement().executeQuery(query);
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Before
	public void emptyTable() throws Exception {
		// Runs before load, so no rows survive from an earlier test; the tests insert into
		// sg_stats after load, so the table must exist by then.
		sql("DROP TABLE IF EXISTS sg_stats");
	}

	@Test
	public void gameEndRewardsTheWinnerWritesStatsAndSendsEveryoneToTheHub() throws Exception {
		load("");
		alice = join("Alice");
		bob = join("Bob");
		// Chooses Arena Two, which the assertion after the 61-second countdown checks as the map
		// in play.
		alice.chat("/vote 2");
		server.runSeconds(61);
		assertEquals("Arena Two", plugin.map);
		server.runSeconds(41);
		rightClickBlock(alice, block("arena2", 1, Material.CHEST));
		// 100 damage from Alice kills Bob, leaving Alice the last tribute and so the winner.
		bob.damage(100, alice);
		saw(bob, "Alice \u00a7ahas won the Survival Games!");
		saw(alice, "You got \u00a7e50 \u00a7apoints for the win.");
		assertEquals(5, (int) plugin.stage);
		String stats = "SELECT CONCAT_WS(',', points, kills, deaths, wins, games, chests_opened) FROM sg_stats WHERE username=";
		// The rows may be written after the game-ending tick returns, so this polls up to 100
		// times, 100 ms apart (about 10 seconds), until both players' rows have chests_opened set.
		for (int i = 0; i < 100 && !"2".equals(sql("SELECT COUNT(*) FROM sg_stats WHERE chests_opened IS NOT NULL")); i++) {
			Thread.sleep(100);
		}
		// Columns are points, kills, deaths, wins, games, chests_opened: Alice has 60 points, 1
		// kill, 1 win, 1 game and the 1 chest she opened; Bob has 1 death and 1 game.
		assertEquals("60,1,0,1,1,1", sql(stats + "'Alice'"));
		assertEquals("0,0,1,0,1,0", sql(stats + "'Bob'"));
		// Ten seconds after the win both players are sent to hub over the BungeeCord channel.
		server.runSeconds(10);
		saw(alice, "plugin message BungeeCord Connect hub");
		saw(bob, "plugin message BungeeCord Connect hub");
		// Checked before the last 2 seconds, so the stop is shown to follow the hub messages
		// rather than come with them.
		assertTrue(!server.stopped);
		server.runSeconds(2);
		assertTrue(server.stopped);
	}

	@Test
	public void joinLoadsTheStatsOnce() throws Exception {
		load("");
		// Seeds Bob's row before he joins, so the values below can only come from the join reading
		// it.
		sql("INSERT INTO sg_stats SET username='Bob', points=70, kills=4, deaths=2, wins=1, games=3, chests_opened=9");
		bob = join("Bob");
		server.runSeconds(1);
		assertEquals(70, (int) plugin.calc.getPlayerPoints(bob));
		// The row's 4 kills plus this one give 5, while chests keeps the row's 9.
		plugin.calc.addKills("Bob");
		server.runSeconds(1);
		assertEquals(5, (int) plugin.calc.get(plugin.calc.kills, "Bob"));
		assertEquals(9, (int) plugin.calc.get(plugin.calc.chests, "Bob"));
	}

	@Test
	public void chatShowsThePoints() throws Exception {
		load("");
		sql("INSERT INTO sg_stats SET username='Alice', points=12");
		alice = join("Alice");
		// One second lets the stats load before the chat line is formatted with them.
		server.runSeconds(1);
		alice.chat("hello");
		saw(alice, "\u00a77[\u00a7b12\u00a77] \u00a7fAlice\u00a77: \u00a7fhello");
	}

	@Test
	public void setstatslocShowsTheTop10Hologram() throws Exception {
		load("");
		// Inserted out of order; the hologram must rank by points descending: Ben 30, Cid 10, Ann
		// 5.
		sql("INSERT INTO sg_stats (username, points) VALUES ('Ann', 5), ('Ben', 30), ('Cid', 10)");
		// The &6 in the name becomes the §6 colour on the hologram, while config.yml keeps the raw
		// &6 form.
		join("Admin", "op").chat("/sg setstatsloc &6Top players");
		assertEquals("[Hologram] 0: \u00a76Top players|[Hologram] 1: \u00a7b1. Ben|[Hologram] 2: \u00a7b2. Cid|[Hologram] 3: \u00a7b3. Ann", hologram());
		assertEquals(Arrays.asList("&6Top players", "world"), Arrays.asList(plugin.getConfig().getString("Stats.name"), plugin.getConfig().getString("Stats.location.WORLD")));
		// the next start puts it up again from config.yml
		server.shutdown();
		// A new server on the same folder acts as a restart; load is not called, so config.yml
		// stays as the command saved it.
		server = new Server();
		server.load(folder.getRoot());
		assertEquals("[Hologram] 0: \u00a76Top players|[Hologram] 1: \u00a7b1. Ben|[Hologram] 2: \u00a7b2. Cid|[Hologram] 3: \u00a7b3. Ann", hologram());
	}

	@Test
	public void setstatslocWithoutAConnectionShowsOnlyTheName() throws Exception {
		// A wrong password leaves the plug-in without a connection; the hologram then holds only
		// the name line, and noHandlerFailed still requires that no handler threw.
		load("MySQL: {password: wrong}\n");
		join("Admin", "op").chat("/sg setstatsloc Top");
		assertEquals("[Hologram] 0: Top", hologram());
	}

	/**
	 * Joins the hologram lines from the console in print order, separated by |, so one string
	 * compares them all.
	 */
	String hologram() {
		return server.console.stream().filter(l -> l.startsWith("[Hologram]")).collect(Collectors.joining("|"));
	}
}
