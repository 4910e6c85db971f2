/*
 * Checks the plug-in's set-up side: the files written on first enable, the /sg commands that build
 * an arena and the lobby, the permission each command needs, the tier-2 chest tool and /sgreload.
 * Each test drives the plug-in through chat or events as an operator or a plain player. It then
 * reads the YAML files back from the data folder to see what was saved.
 */
package lt.jalvanex.survivalgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Test;

public class SetupTest extends SGTest {

	/**
	 * Reads the file from disk on every call, so it shows what the plug-in saved, not what it
	 * holds in memory.
	 */
	FileConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(data(name));
	}

	@Test
	public void enableWritesEveryConfigFile() throws Exception {
		load("");
		for (String f : new String[] { "config.yml", "lang.yml", "arenas.yml", "chests.yml", "shop.yml", "kits.yml" }) {
			assertTrue(f, data(f).exists());
		}
		// The value 2 comes from the defaults, since load wrote only the MySQL line into
		// config.yml.
		assertEquals(2, yml("config.yml").getInt("Main-settings.min-players"));
		assertEquals("&cYou do not have permission!", yml("lang.yml").getString("No-Permission"));
		assertEquals(Arrays.asList("Arena One", "Arena Two"), plugin.allmaps);
	}

	@Test
	public void arenaSetUpWritesArenasAndLobby() throws Exception {
		load("");
		CraftPlayer admin = join("Admin", "op");
		// The first three commands come before any arena is chosen and must answer "Please choose
		// the arena first."; then arena3 is created and named, and its spectator spawn, spawns 1
		// and 7, deathmatch spawns 1 and 4, centre and lobby are set, before done and edit reopen
		// it.
		for (String c : new String[] { "setspawn", "setdmspawn", "setcenter", "create arena3", "setname Arena Three", "setspecspawn", "setspawn", "setspawn 7", "setdmspawn", "setdmspawn 4", "setcenter", "setlobby", "done", "edit Arena Three" }) {
			admin.chat("/sg " + c);
		}
		FileConfiguration a = yml("arenas.yml");
		assertEquals(Arrays.asList("Arena One", "Arena Two", "Arena Three"), a.getStringList("Arenas.List"));
		assertEquals("arena3", a.getString("Arenas.Arena Three.world"));
		// The commands sent before create must not have saved anything under a null arena name.
		assertFalse(a.isConfigurationSection("Arenas.null"));
		// A bare setspawn saves number 1, so the two calls give keys 1 and 7 and nothing else.
		assertEquals("[1, 7]", a.getConfigurationSection("Arenas.Arena Three.spawn-points").getKeys(false).toString());
		assertEquals("[1, 4]", a.getConfigurationSection("Arenas.Arena Three.dm-spawn-points").getKeys(false).toString());
		assertEquals(64, a.getDouble("Arenas.Arena Three.spectator-spawn.Y"), 0);
		assertEquals(64, a.getDouble("Arenas.Arena Three.dm-center.Y"), 0);
		// setlobby runs after create, and the lobby is expected in world arena3, not the world the
		// admin joined in.
		assertEquals("arena3", yml("config.yml").getString("Lobby-settings.lobby-spawn.world"));
		saw(admin, "The 7 spawn point has been saved.");
		saw(admin, "You're editting");
		saw(admin, "Please choose the arena first.");
	}

	@Test
	public void setUpCommandsNeedTheirPermission() throws Exception {
		load("");
		CraftPlayer bob = join("Bob");
		// Twelve set-up and admin commands, each of which must answer with the no-permission
		// message exactly once, so the count equals the array length.
		String[] commands = { "create x", "setname x", "setspecspawn", "setspawn", "setdmspawn", "setcenter", "setlobby", "edit x", "done", "tier2tool", "forcestart", "setstatsloc x" };
		for (String c : commands) {
			bob.chat("/sg " + c);
		}
		assertEquals(commands.length, bob.received.stream().filter(l -> l.contains("You do not have permission!")).count());
		// None of Bob's commands changed the arena list.
		assertEquals(Arrays.asList("Arena One", "Arena Two"), yml("arenas.yml").getStringList("Arenas.List"));
	}

	@Test
	public void tier2ToolSavesTheClickedChest() throws Exception {
		load("");
		CraftPlayer admin = join("Admin", "op");
		admin.chat("/sg tier2tool");
		// The test expects /sg tier2tool to have put the tool in slot 3, so getItemInHand returns
		// it.
		admin.heldItemSlot = 3;
		Block chest = block("world", 5, Material.CHEST);
		// A left click on a chest with the tool must be cancelled and must save that chest.
		assertTrue(call(new PlayerInteractEvent(admin, Action.LEFT_CLICK_BLOCK, admin.getItemInHand(), chest)).isCancelled());
		// A right click on stone must save nothing, so chests.yml holds only chest 1, at Z 5 in
		// world "world", because block sets x and z to the same value.
		call(new PlayerInteractEvent(admin, Action.RIGHT_CLICK_BLOCK, admin.getItemInHand(), block("world", 6, Material.STONE)));
		FileConfiguration c = yml("chests.yml");
		assertEquals("[1]", c.getConfigurationSection("Custom-Chests.tier2-chests").getKeys(false).toString());
		assertEquals(5, c.getDouble("Custom-Chests.tier2-chests.1.Z"), 0);
		assertEquals("world", c.getString("Custom-Chests.tier2-chests.1.WORLD"));
	}

	@Test
	public void sgreloadReadsTheChangedFilesAndPlaysTheNewArenas() throws Exception {
		load("");
		alice = join("Alice");
		alice.chat("/vote 2");
		// The files change on disk while the plug-in runs; only /sgreload is meant to pick them
		// up.
		write("lang.yml", "Plugin-Prefix: '&5[New]'\n");
		write("arenas.yml", "Arenas:\n  List: [Arena Two, Arena Three]\n  Arena Two:\n    world: arena2\n    spawn-points: {1: {X: 20, Y: 70, Z: 20}}\n"
				+ "  Arena Three:\n    world: arena3\n    spawn-points: {1: {X: 5, Y: 64, Z: 5}, 2: {X: 6, Y: 64, Z: 6}}\n");
		server.dispatchCommand(server.getConsoleSender(), "sgreload");
		// The new prefix has its & code translated, with a reset and a space appended.
		assertEquals("\u00a75[New]" + ChatColor.RESET + " ", plugin.sg);
		consoleSaw("The configs has been reloaded!");
		bob = join("Bob", "sg.vote.3");
		// Alice's earlier vote for Arena Two now shows under number 1, its place in the new list,
		// so votes follow the arena rather than the number.
		saw(bob, "1. \u00a7fArena Two \u00a77(1 votes)");
		// After this vote the chosen map must be Arena Three, despite Alice's vote for Arena Two.
		bob.chat("/vote 2");
		server.runSeconds(61);
		assertEquals("Arena Three", plugin.map);
		// Both players must be teleported into arena3 when the game starts.
		assertEquals(Arrays.asList("arena3", "arena3"), Arrays.asList(alice.getLocation().getWorld().getName(), bob.getLocation().getWorld().getName()));
	}
}
