/*
 * Plays whole matches through the SGTest helpers: load is called first, with extra config text
 * where a test needs other settings; join adds players; runSeconds advances the scheduler; saw and
 * consoleSaw check messages. Each test brings the plugin to a stage and then checks one area:
 * spawn placement, chest tiers, block rules, events that depend on the stage, deaths, the
 * deathmatch and spectating.
 */
package lt.jalvanex.survivalgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class GameTest extends SGTest {
	/**
	 * Every item a tier-1 chest may hold, as TYPE:amount strings to compare with types().
	 */
	static final List<String> TIER1 = Arrays.asList("WOOD_SWORD:1", "STONE_SWORD:1", "APPLE:3", "BREAD:2", "ARROW:8", "LEATHER_CHESTPLATE:1");
	/**
	 * Every item a tier-2 chest, or a filled ender chest, may hold.
	 */
	static final List<String> TIER2 = Arrays.asList("IRON_SWORD:1", "BOW:1", "GOLDEN_APPLE:1", "COOKED_BEEF:4", "IRON_CHESTPLATE:1", "DIAMOND:1");

	/**
	 * A location in the arena1 world with no yaw or pitch, compared with where players stand.
	 */
	Location arena1(double x, double y, double z) {
		return new Location(server.getWorld("arena1"), x, y, z);
	}

	@Test
	public void pregamePlacesTributesWithItemsAndKitThenLateJoinersWatch() throws Exception {
		load("");
		alice = join("Alice", "sg.forcestart");
		bob = join("Bob");
		plugin.pm.getSGPlayer(bob).setKit("archer");
		plugin.pm.getSGPlayer(bob).addPurchasedItem(new ItemStack(Material.BOW));
		// Forcestart with two tributes: Alice and Bob take the first two spawns, (10,64,0) and
		// (-10,64,0).
		alice.chat("/sg forcestart");
		assertEquals(arena1(10, 64, 0), alice.getLocation());
		assertEquals(arena1(-10, 64, 0), bob.getLocation());
		// Bob's inventory holds only the bow he bought; the archer kit's command shows up on the
		// console.
		assertEquals(Arrays.asList("BOW:1"), types(bob.getInventory().getContents()));
		consoleSaw("Unknown command: give Bob bow 1");
		// During pregame a move is undone, so Alice stays on her spawn.
		move(alice, 12, 0);
		assertEquals(arena1(10, 64, 0), alice.getLocation());
		// A player who joins during pregame still becomes a tribute and takes the third spawn.
		carol = join("Carol");
		assertEquals(arena1(0, 64, 10), carol.getLocation());
		assertTrue(plugin.living.hasPlayer(carol));
		// Eleven seconds run out the pregame countdown and reach stage 2.
		server.runSeconds(11);
		assertEquals(2, (int) plugin.stage);
		// A player who joins in stage 2 becomes a spectator at (0,90,0).
		CraftPlayer dave = join("Dave");
		assertEquals(GameMode.SPECTATOR, dave.getGameMode());
		assertTrue(plugin.spectators.hasPlayer(dave));
		assertEquals(arena1(0, 90, 0), dave.getLocation());
		saw(dave, "You joined as a spectator.");
	}

	@Test
	public void chestsAreFilledOnceByTheirTier() throws Exception {
		write("chests.yml", "Custom-Chests:\n  enable: true\n  tier2-chests: {1: {X: 2, Y: 64, Z: 2, WORLD: arena1}}\n");
		load("");
		startGame(false, 11);
		// block(world, n, type) sets the block at (n, 64, n), so the trapped chest sits on the
		// tier2-chests entry (2,64,2).
		Block tier1 = block("arena1", 1, Material.CHEST), tier2 = block("arena1", 2, Material.TRAPPED_CHEST);
		rightClickBlock(alice, tier1);
		List<String> first = types(((Chest) tier1.getState()).getBlockInventory().getContents());
		assertFalse(first.isEmpty());
		assertTrue(TIER1.containsAll(first));
		// Opening the chest again, even as another player, leaves its contents as they were.
		rightClickBlock(bob, tier1);
		assertEquals(first, types(((Chest) tier1.getState()).getBlockInventory().getContents()));
		rightClickBlock(alice, tier2);
		List<String> second = types(((Chest) tier2.getState()).getBlockInventory().getContents());
		assertTrue(!second.isEmpty() && TIER2.containsAll(second));
		// An ender chest fills the player's own ender inventory from tier 2.
		rightClickBlock(alice, block("arena1", 3, Material.ENDER_CHEST));
		List<String> ender = types(alice.getEnderChest().getContents());
		assertTrue(!ender.isEmpty() && TIER2.containsAll(ender));
	}

	/**
	 * Fires a place or break event at (7,64,7) in arena1 and reports whether it went through.
	 */
	boolean allowed(Player p, Material type, boolean place) {
		Block b = block("arena1", 7, type);
		return !(place ? call(new BlockPlaceEvent(b, p)) : call(new BlockBreakEvent(b, p))).isCancelled();
	}

	@Test
	public void breakAndPlaceFollowTheListsFireAndTnt() throws Exception {
		load("");
		startGame(false, 1);
		// One second in, pregame refuses even listed blocks; ten more seconds start the game, and
		// leaves may then be broken.
		assertFalse(allowed(alice, Material.LEAVES, false));
		server.runSeconds(10);
		assertTrue(allowed(alice, Material.LEAVES, false));
		assertFalse(allowed(alice, Material.STONE, false));
		assertTrue(allowed(alice, Material.WEB, true));
		assertFalse(allowed(alice, Material.STONE, true));
		// Fire and TNT may be placed; placed TNT leaves air behind and becomes a primed TNT
		// entity.
		assertTrue(allowed(alice, Material.FIRE, true));
		assertTrue(allowed(alice, Material.TNT, true));
		assertEquals(Material.AIR, server.getWorld("arena1").getBlockAt(7, 64, 7).getType());
		assertTrue(server.getWorld("arena1").entities.get(0) instanceof TNTPrimed);
		// Creative mode bypasses the break list.
		alice.setGameMode(GameMode.CREATIVE);
		assertTrue(allowed(alice, Material.STONE, false));
	}

	boolean stageAllows(org.bukkit.event.Event e) {
		return !call(e).isCancelled();
	}

	/**
	 * Four events that the lobby refuses and the running game allows: hunger, dropping, picking up
	 * and throwing an ender pearl.
	 */
	org.bukkit.event.Event[] foodItemsAndPearl(Player p) {
		return new org.bukkit.event.Event[] { new FoodLevelChangeEvent(), new PlayerDropItemEvent(p), new PlayerPickupItemEvent(p), new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, new ItemStack(Material.ENDER_PEARL), null) };
	}

	@Test
	public void lobbyPregameAndGraceRulesForDamageFoodItemsAndPearls() throws Exception {
		load("");
		alice = join("Alice", "sg.forcestart");
		// Void damage in the lobby puts the player back on the lobby spawn (0.5,64,0.5).
		alice.teleport(new Location(server.getWorld("world"), 0, -70, 0));
		call(new EntityDamageEvent(alice, EntityDamageEvent.DamageCause.VOID, 4));
		assertEquals(new Location(server.getWorld("world"), 0.5, 64, 0.5), alice.getLocation());
		for (org.bukkit.event.Event e : foodItemsAndPearl(alice)) {
			assertFalse(stageAllows(e));
		}
		bob = join("Bob");
		alice.chat("/sg forcestart");
		server.runSeconds(11);
		// During the grace period damage is ignored: 20 health stays 20.
		alice.damage(5);
		assertEquals(20, alice.health, 0);
		for (org.bukkit.event.Event e : foodItemsAndPearl(alice)) {
			assertTrue(stageAllows(e));
		}
		// Thirty more seconds end the grace period, and 5 damage then takes 20 health to 15.
		server.runSeconds(30);
		saw(alice, "The grace period is over!");
		alice.damage(5);
		assertEquals(15, alice.health, 0);
	}

	@Test
	public void wearWeatherExplosionsBucketsAndTnt() throws Exception {
		load("");
		alice = join("Alice");
		// Item wear is scaled: 1 point becomes 6 on a fishing rod and 11 on flint and steel.
		assertEquals(6, call(new PlayerItemDamageEvent(alice, new ItemStack(Material.FISHING_ROD), 1)).getDamage());
		assertEquals(11, call(new PlayerItemDamageEvent(alice, new ItemStack(Material.FLINT_AND_STEEL), 1)).getDamage());
		World world = server.getWorld("world");
		// Weather changes are refused unless the world is thundering.
		assertFalse(stageAllows(new WeatherChangeEvent(world)));
		world.thundering = true;
		assertTrue(stageAllows(new WeatherChangeEvent(world)));
		assertFalse(stageAllows(new EntityExplodeEvent()));
		assertFalse(stageAllows(new PlayerBucketEmptyEvent(alice)));
		// Primed TNT two blocks from Alice is cancelled but still gives particles and a sound and
		// throws her upward faster than 1.
		TNTPrimed tnt = world.spawn(new Location(world, 2, 64, 0), TNTPrimed.class);
		assertFalse(stageAllows(new ExplosionPrimeEvent(tnt)));
		saw(alice, "particles EXPLOSION_HUGE x1");
		consoleSaw("sound EXPLODE in world");
		assertTrue(alice.getVelocity().getY() > 1);
	}

	@Test
	public void deathMakesASpectatorAndMovesPoints() throws Exception {
		load("Commands: {enable: true, commands-on-kill: [say a kill]}\n");
		startGame(true, 41);
		// Bob has 3 points; the kill takes all 3, leaving 0, and Alice gains 10.
		plugin.calc.setPoints("Bob", 3);
		Location place = bob.getLocation();
		bob.damage(100, alice);
		saw(bob, "You lost \u00a7e3 \u00a7cpoints.");
		saw(alice, "You got \u00a7e10 \u00a7apoints for the kill.");
		assertEquals(0, (int) plugin.calc.getPlayerPoints(bob));
		saw(carol, "Alice \u00a77killed \u00a7eBob");
		// Three tributes minus Bob leave two.
		saw(carol, "2 \u00a77tributes remain.");
		consoleSaw("Unknown command: say a kill");
		assertTrue(plugin.spectators.hasPlayer(bob) && !plugin.living.hasPlayer(bob));
		// A second later Bob is a spectator at full health, standing where he died.
		server.runSeconds(1);
		assertEquals(GameMode.SPECTATOR, bob.getGameMode());
		assertEquals(20, bob.health, 0);
		assertEquals(place, bob.getLocation());
		saw(bob, "title {\"text\":\"\u00a7cYou died!\"}");
	}

	@Test
	public void deathmatchFreezesThenStrikesRunners() throws Exception {
		// With deathmatch-players 2, Carol's death leaves two tributes and starts pre-deathmatch
		// at once.
		load("Main-settings: {deathmatch-players: 2}\n");
		startGame(true, 41);
		carol.damage(100);
		assertEquals(3, (int) plugin.stage);
		// The tributes stand on the deathmatch spawns (3,64,0) and (-3,64,0), and a move is
		// undone.
		assertEquals(arena1(3, 64, 0), alice.getLocation());
		assertEquals(arena1(-3, 64, 0), bob.getLocation());
		move(alice, 5, 0);
		assertEquals(arena1(3, 64, 0), alice.getLocation());
		server.runSeconds(11);
		assertEquals(4, (int) plugin.stage);
		// Two moves far out bring only one lightning strike; three seconds later a further move is
		// struck at 42,0.
		move(alice, 40, 0);
		move(alice, 41, 0);
		assertEquals(1, server.console.stream().filter(l -> l.startsWith("lightning in arena1")).count());
		server.runSeconds(3);
		move(alice, 42, 0);
		consoleSaw("lightning in arena1 at 42,0");
	}

	@Test
	public void quittingGivesBackVotesAndSpawnAndKillsFleeingTributes() throws Exception {
		load("");
		alice = join("Alice", "sg.forcestart");
		// sg.vote.2 makes Bob's vote count twice, and quitting takes the vote back.
		bob = join("Bob", "sg.vote.2");
		bob.chat("/vote 2");
		assertEquals(2, (int) plugin.votes.get("Arena Two"));
		server.quit(bob);
		assertEquals(0, (int) plugin.votes.get("Arena Two"));
		carol = join("Carol");
		CraftPlayer dave = join("Dave");
		alice.chat("/sg forcestart");
		server.quit(carol);
		// Carol quitting during pregame returns her spawn key, leaving "2" as the only free key.
		assertEquals(Arrays.asList("2"), plugin.spawns);
		saw(alice, "Carol \u00a77left the game.");
		server.runSeconds(41);
		// Quitting during the game counts as a death; with one tribute left Alice wins and stage 5
		// begins.
		server.quit(dave);
		saw(alice, "Dave \u00a77died.");
		saw(alice, "Alice \u00a7ahas won the Survival Games!");
		assertEquals(5, (int) plugin.stage);
	}

	@Test
	public void spectatorsWatchTheTributes() throws Exception {
		load("");
		startGame(false, 11);
		CraftPlayer dave = join("Dave");
		// /spectate points the camera at the first tribute, a right-click moves it to the next,
		// and sneaking returns it to the spectator.
		dave.chat("/spectate");
		saw(dave, "camera on Alice");
		rightClickBlock(dave, block("arena1", 9, Material.STONE));
		saw(dave, "camera on Bob");
		call(new PlayerToggleSneakEvent(dave));
		saw(dave, "camera on Dave");
	}
}
