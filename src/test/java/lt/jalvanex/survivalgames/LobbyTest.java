/*
 * Checks the lobby and the shared pieces: what a joining player gets, voting by command, alias and
 * menu with weighted votes, the countdown and forcestart, VIP slots, spectator chat, the shop and
 * kit menus, the hub item, the info commands, the MOTD for each stage, and the sidebar. The
 * sidebar helper rebuilds the visible lines from the scoreboard's scores and teams, which also
 * checks how ScoreboardAPI splits long lines.
 */
package lt.jalvanex.survivalgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lt.jalvanex.scoreboard.ScoreboardAPI;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.junit.Test;

public class LobbyTest extends SGTest {

	@Test
	public void joiningTheLobby() throws Exception {
		load("");
		CraftPlayer bob = join("Bob");
		// The player gets the plugin's one sidebar scoreboard and joins the living team.
		assertSame(plugin.sideBar.getScoreboard(), bob.getScoreboard());
		assertTrue(plugin.living.hasPlayer(bob));
		saw(bob, "title {\"text\":\"\u00a76Survival Games\"}");
		saw(bob, "Bob \u00a77joined the game.");
		saw(bob, "1. \u00a7fArena One \u00a77(0 votes)");
		assertEquals(new Location(server.getWorld("world"), 0.5, 64, 0.5), bob.getLocation());
		// Lobby hotbar: hub bed in slot 8, voting paper in 0, shop in 1, kits in 2.
		assertSame(bob.getInventory().getItem(8), item(bob, "Back to the hub"));
		assertSame(bob.getInventory().getItem(0), item(bob, "Vote for an arena"));
		assertSame(bob.getInventory().getItem(1), item(bob, "Shop"));
		assertSame(bob.getInventory().getItem(2), item(bob, "Kits"));
	}

	@Test
	public void votingByNumberAliasAndInventory() throws Exception {
		load("");
		alice = join("Alice");
		bob = join("Bob");
		carol = join("Carol");
		// /v works as /vote; Carol votes through the menu's first paper, Arena One.
		alice.chat("/vote 2");
		bob.chat("/v 2");
		rightClick(carol, item(carol, "Vote for an arena"));
		assertTrue(carol.openInventory.getTitle().contains("Arena voting"));
		click(carol, carol.openInventory.getItem(0));
		assertEquals(1, (int) plugin.votes.get("Arena One"));
		assertEquals(2, (int) plugin.votes.get("Arena Two"));
		saw(alice, "You voted for \u00a7eArena Two\u00a7a. It has \u00a7e1");
		saw(carol, "You voted for \u00a7eArena One");
		// /vote without a number shows the voting table.
		alice.chat("/vote");
		saw(alice, "2. \u00a7fArena Two \u00a77(2 votes)");
	}

	@Test
	public void voteWeightsAndRefusals() throws Exception {
		load("");
		// Vote weight comes from sg.vote.N: 3 plus 2 give Arena One 5.
		CraftPlayer gold = join("Gold", "sg.vote.3"), silver = join("Silver", "sg.vote.2");
		bob = join("Bob");
		gold.chat("/vote 1");
		silver.chat("/vote 1");
		assertEquals(5, (int) plugin.votes.get("Arena One"));
		// Out-of-range numbers and non-numbers are refused alike.
		bob.chat("/vote 9");
		bob.chat("/vote x");
		assertEquals(2, bob.received.stream().filter(l -> l.contains("There is no arena with that number.")).count());
		// A second vote, by command or by menu, is refused.
		gold.chat("/vote 2");
		rightClick(gold, item(gold, "Vote for an arena"));
		click(gold, gold.openInventory.getItem(1));
		assertEquals(2, gold.received.stream().filter(l -> l.contains("You have already voted for \u00a7eArena One")).count());
		// Once the stage leaves the lobby, voting is refused and the counts stay as they are.
		plugin.stage = 1;
		bob.chat("/vote 1");
		saw(bob, "The arena has already been chosen.");
		assertEquals(0, (int) plugin.votes.get("Arena Two"));
	}

	@Test
	public void countdownStartsTheMostVotedArena() throws Exception {
		load("");
		alice = join("Alice");
		bob = join("Bob");
		bob.chat("/vote 2");
		// A 60-second countdown needs 61 runs: after 60 seconds the lobby still shows, and one
		// more second starts Arena Two, which has one vote to none.
		server.runSeconds(60);
		assertEquals(0, (int) plugin.stage);
		saw(alice, "The game starts in \u00a7e10 \u00a77seconds.");
		server.runSeconds(1);
		assertEquals(1, (int) plugin.stage);
		assertEquals("Arena Two", plugin.map);
		assertEquals(new Location(server.getWorld("arena2"), 20, 70, 20), alice.getLocation());
		assertEquals(new Location(server.getWorld("arena2"), 30, 70, 30), bob.getLocation());
	}

	@Test
	public void countdownWaitsAgainWhenTooFewStay() throws Exception {
		load("");
		alice = join("Alice");
		bob = join("Bob");
		// Bob quits mid-countdown, and at zero one player is too few, so the game waits.
		server.runSeconds(30);
		server.quit(bob);
		server.runSeconds(31);
		assertEquals(0, (int) plugin.stage);
		saw(alice, "Not enough players to start the game.");
		// Carol's join brings the count back to two, and a full new countdown starts the game.
		carol = join("Carol");
		server.runSeconds(61);
		assertEquals(1, (int) plugin.stage);
	}

	@Test
	public void forcestartAndItsRefusals() throws Exception {
		load("");
		alice = join("Alice", "sg.forcestart");
		alice.chat("/sg forcestart");
		// Forcestart needs two tributes and the sg.forcestart permission, and it is refused once
		// the game has started.
		saw(alice, "At least two tributes are needed");
		bob = join("Bob");
		bob.chat("/sg forcestart");
		saw(bob, "You do not have permission!");
		alice.chat("/sg forcestart");
		saw(alice, "The game has been force started.");
		assertEquals(1, (int) plugin.stage);
		assertEquals("Arena One", plugin.map);
		alice.chat("/sg forcestart");
		saw(alice, "The game has already started.");
	}

	@Test
	public void vipTakesTheSlotOfAnOrdinaryPlayer() throws Exception {
		load("");
		// With both slots full, a sg.viproom joiner kicks a player who lacks it; when every player
		// holds it, a newcomer is turned away.
		server.maxPlayers = 2;
		alice = join("Alice");
		bob = join("Bob", "sg.viproom");
		CraftPlayer vip = join("Vip", "sg.viproom");
		saw(alice, "kicked: \u00a7cYou were kicked to make room for a VIP player.");
		assertTrue(vip.isOnline() && bob.isOnline() && !alice.isOnline());
		carol = join("Carol");
		saw(carol, "kicked: The server is full!");
		assertFalse(carol.isOnline());
	}

	@Test
	public void spectatorsChatAmongThemselves() throws Exception {
		load("");
		startGame(false, 11);
		carol = join("Carol");
		CraftPlayer dave = join("Dave");
		// Spectator chat goes only to spectators in the [SPEC] format, and text with a $ comes
		// through unchanged.
		carol.chat("hi");
		saw(dave, "\u00a77[SPEC] [\u00a7b<points>\u00a77] \u00a7fCarol\u00a77: hi");
		carol.chat("it costs $5");
		saw(dave, "Carol\u00a77: it costs $5");
		assertFalse(alice.received.stream().anyMatch(l -> l.contains("hi")));
		// Tribute chat keeps the default format, and spectators see it.
		alice.chat("hello");
		saw(dave, "<Alice> hello");
	}

	@Test
	public void shopSellsForPointsAndGivesAtTheStart() throws Exception {
		load("");
		alice = join("Alice");
		bob = join("Bob", "sg.forcestart");
		rightClick(alice, item(alice, "Shop"));
		Inventory shop = alice.openInventory;
		assertTrue(shop.getTitle().contains("Item shop"));
		// The first shop item, a golden apple, costs 50, so 60 points leave 10; the apple reaches
		// the inventory at forcestart.
		click(alice, shop.getItem(0));
		saw(alice, "You do not have enough points.");
		plugin.calc.setPoints("Alice", 60);
		click(alice, shop.getItem(0));
		saw(alice, "You have bought \u00a76Golden Apple");
		assertEquals(10, (int) plugin.calc.getPlayerPoints(alice));
		bob.chat("/sg forcestart");
		assertEquals(Arrays.asList("GOLDEN_APPLE:1"), types(alice.getInventory().getContents()));
	}

	@Test
	public void kitsAreSelectedBoughtOrRefused() throws Exception {
		load("");
		alice = join("Alice", "sg.kits.archer");
		rightClick(alice, item(alice, "Kits"));
		Inventory kits = alice.openInventory;
		assertTrue(kits.getTitle().contains("Kit selector"));
		// Archer needs points; picking it again is refused; buying warrior runs its give command.
		// Across both choices 500 points fall to 350, and warrior gets the Chosen lore.
		click(alice, kits.getItem(0));
		saw(alice, "You do not have enough points.");
		plugin.calc.setPoints("Alice", 500);
		click(alice, kits.getItem(0));
		saw(alice, "You have selected the \u00a7earcher");
		click(alice, kits.getItem(0));
		saw(alice, "You have already chosen this kit.");
		click(alice, kits.getItem(1));
		consoleSaw("Unknown command: give Alice iron_sword 1");
		saw(alice, "You have bought the \u00a7ewarrior");
		assertEquals(350, (int) plugin.calc.getPlayerPoints(alice));
		assertEquals(Arrays.asList("\u00a7aChosen"), alice.openInventory.getItem(1).getItemMeta().getLore());
	}

	@Test
	public void hubItemSendsThePlayerToTheHub() throws Exception {
		load("");
		alice = join("Alice");
		// The bed sends a BungeeCord Connect to the hub server.
		rightClick(alice, item(alice, "Back to the hub"));
		saw(alice, "plugin message BungeeCord Connect hub");
	}

	@Test
	public void listForPlayersAndTheConsole() throws Exception {
		load("");
		alice = join("Alice");
		bob = join("Bob");
		carol = join("Carol");
		alice.chat("/list");
		// The names end with a trailing space; the console gets the prefixed list plus the
		// spectator line.
		saw(alice, "Alive (3): \u00a7fAlice, Bob, Carol ");
		server.dispatchCommand(server.getConsoleSender(), "list");
		consoleSaw("[CONSOLE] \u00a78[\u00a76SG\u00a78]\u00a7r \u00a7aAlive (3): \u00a7fAlice, Bob, Carol ");
		consoleSaw("Spectators (0): \u00a7f");
	}

	@Test
	public void pointsCommand() throws Exception {
		load("");
		alice = join("Alice");
		plugin.calc.setPoints("Alice", 42);
		alice.chat("/points");
		saw(alice, "You have \u00a7e42 \u00a77points.");
	}

	@Test
	public void craftCommandOpensAWorkbench() throws Exception {
		load("");
		alice = join("Alice");
		alice.chat("/craft");
		assertEquals("Crafting", alice.openInventory.getTitle());
	}

	@Test
	public void motdFollowsTheStage() throws Exception {
		load("");
		// Stage indexes 0 to 5 map to these MOTD endings.
		String[] motds = { "Lobby", "Pregame", "In game", "Pre-deathmatch", "Deathmatch", "Restarting" };
		for (int s = 0; s < motds.length; s++) {
			plugin.stage = s;
			assertTrue(call(new ServerListPingEvent()).getMotd().endsWith(motds[s]));
		}
	}

	/**
	 * Rebuilds the sidebar from top to bottom by descending score, placing each entry between its
	 * team's prefix and suffix.
	 */
	static List<String> sidebar(Scoreboard sb) {
		List<String> lines = new ArrayList<String>();
		Map<String, Integer> scores = sb.getObjective(org.bukkit.scoreboard.DisplaySlot.SIDEBAR).scores;
		scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
			Team t = sb.getEntryTeam(e.getKey());
			lines.add(t == null ? e.getKey() : t.getPrefix() + e.getKey() + t.getSuffix());
		});
		return lines;
	}

	@Test
	public void sidebarShowsTheGame() throws Exception {
		load("");
		alice = join("Alice", "sg.forcestart");
		bob = join("Bob");
		server.runSeconds(1);
		// After one run the time still shows 60, because the sidebar refreshes before the
		// decrement.
		assertEquals(Arrays.asList("\u00a7eStage: \u00a7fLOBBY", "\u00a7eTime: \u00a7f60", "\u00a7eTributes: \u00a7f2", "\u00a7eWatching: \u00a7f0"), sidebar(plugin.sideBar.getScoreboard()));
		alice.chat("/sg forcestart");
		server.runSeconds(1);
		// After forcestart the top line shows PREGAME, and there are still four lines.
		assertEquals("\u00a7eStage: \u00a7fPREGAME", sidebar(plugin.sideBar.getScoreboard()).get(0));
		assertEquals(4, sidebar(plugin.sideBar.getScoreboard()).size());
	}

	@Test
	public void longSidebarLinesAreSplitAndReplaced() {
		// A bare server is enough here; no plugin is loaded.
		server = new org.bukkit.Server();
		Scoreboard sb = ScoreboardAPI.createScoreboard("t").getScoreboard();
		// The 36 characters split into prefix 0123456789abcdef, entry GHIJKLMNOPQRSTUV and suffix
		// wxyz, which the helper joins back together.
		String line = "0123456789abcdefGHIJKLMNOPQRSTUVwxyz";
		ScoreboardAPI.setLine(1, line, sb);
		assertEquals(Arrays.asList(line), sidebar(sb));
		assertEquals("wxyz", sb.getEntryTeam("GHIJKLMNOPQRSTUV").getSuffix());
		// Replacing the line removes the old entry's team.
		ScoreboardAPI.setLine(1, "short", sb);
		assertEquals(Arrays.asList("short"), sidebar(sb));
		assertNull(sb.getEntryTeam("GHIJKLMNOPQRSTUV"));
	}
}
