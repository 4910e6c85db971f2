/*
 * Handles the Bukkit events the survival games plugin reacts to. The handlers read and change
 * shared state kept on the Main instance: the numeric stage, the living and spectators teams, the
 * player manager, vote counts, used chests and the grace time. Judging by the MOTD keys in onPing,
 * stages 0 to 5 run lobby, pregame, game, pre-deathmatch, deathmatch and restarting. Joins
 * register an SGPlayer and send the player to the lobby, a tribute spawn or the spectator area
 * depending on the stage, while quits return the spawn ID, undo votes and drop the SGPlayer.
 * Deaths move tributes to spectators, adjust points and force a respawn one tick later, and
 * inventory clicks drive the shop, kit and voting menus found by their configured titles.
 */
package lt.jalvanex.survivalgames;

import java.util.ArrayList;
import java.util.List;

import lt.jalvanex.sgeffects.ParticleEffect;

import net.minecraft.server.v1_8_R1.PacketPlayOutCamera;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.Chest;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.util.Vector;

/**
 * Listener whose handlers look up config and language values at each event instead of caching
 * them, so each handler sees whatever the plugin's config objects hold at that moment.
 */
public class Events implements Listener {

	// Inicializuojam klase
	Main plugin;
	/**
	 * Names of tributes struck by deathmatch lightning within the last three seconds. onMove adds
	 * a name and delayLightning removes it, which limits the strikes to one per player in each
	 * window.
	 */
	List<String> runners = new ArrayList<String>();

	/**
	 * Keeps the plugin instance whose fields and helpers the handlers read and change.
	 */
	public Events(Main p) {
		plugin = p;
	}

	Integer id = 0;

	/**
	 * Lobby ir pregame events
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// The default join message is cleared first, and only the lobby branch sets a custom one,
		// so joins during pregame or later produce no join message.
		final Player p = e.getPlayer();
		e.setJoinMessage(null);
		p.setGameMode(GameMode.SURVIVAL);
		// Any sidebar objective left on the player's current scoreboard is unregistered before the
		// player is moved to the shared sideBar scoreboard.
		if (p.getScoreboard().getObjective(DisplaySlot.SIDEBAR) != null) {
			p.getScoreboard().getObjective(DisplaySlot.SIDEBAR).unregister();
		}
		p.setScoreboard(plugin.sideBar.getScoreboard());
		// Registers the SGPlayer with ID 0. onLeave only returns a spawn to the pool when the ID
		// is above 0, so a player who never received a spawn gives nothing back.
		plugin.pm.addPlayer(new SGPlayer(p.getUniqueId(), 0));

		// tikrinam sql
		if (plugin.getConfig().getBoolean("MySQL.enable")) {
			// The stats lookup runs off the main thread so a slow database query doesn't hold up
			// the join, and it only needs the name of the player captured in the final variable.
			if (plugin.sql.conn != null) {
				new BukkitRunnable() {
					public void run() {
						plugin.sql.getAllInfo(p.getName());
					}
				}.runTaskAsynchronously(plugin);
			}
		}

		// hub insert
		p.getInventory().setItem(plugin.getConfig().getInt("Main-settings.hub-item-place"), plugin.giveHubTool());

		// In the lobby the countdown starts once the online count reaches min-players; with
		// min-players 8, the eighth join starts it. isTimerStarted stops later joins from starting
		// a second timer.
		if (plugin.stage == 0) {

			// starts the timer
			if (Bukkit.getOnlinePlayers().size() >= plugin.getConfig().getInt("Main-settings.min-players")) {
				if (!plugin.isTimerStarted) {
					plugin.isTimerStarted = true;
					plugin.startTheTimer();
				}
			}

			plugin.refreshScoreboard();

			// add to tributes
			plugin.addTribute(p);

			//send the title
			plugin.sendTitle(p, plugin.getConfig().getInt("Titles.fade-in"), 20 * plugin.getConfig().getInt("Titles.stay"), plugin.getConfig().getInt("Titles.fade-out"), ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Title-Welcome")), ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Subtitle-Welcome")));

			// Replaces the null join message set above, so only lobby joins are announced.
			e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Player-Join").replaceAll("%player%", p.getName())));

			// teleport to the lobby
			p.teleport(new Location(Bukkit.getWorld(plugin.getConfig().getString("Lobby-settings.lobby-spawn.world")), plugin.getConfig().getDouble("Lobby-settings.lobby-spawn.X"), plugin.getConfig().getDouble("Lobby-settings.lobby-spawn.Y"), plugin.getConfig().getDouble("Lobby-settings.lobby-spawn.Z"), (float) plugin.getConfig().getDouble("Lobby-settings.lobby-spawn.YAW"),
					(float) plugin.getConfig().getDouble("Lobby-settings.lobby-spawn.PITCH")));

			// inserting gui
			plugin.sendVotingTable(p);

			// inserting voting item
			p.getInventory().setItem(plugin.getConfig().getInt("Voting-settings.gui-item-place"), plugin.giveVotingTool());

		} else if (plugin.stage == 1) {
			// Pregame joiners still become tributes, are sent to a spawn by teleportPlayer and
			// receive the starting items.
			plugin.addTribute(p);

			// teleport to random spawn
			plugin.teleportPlayer(p);

			// give player items
			plugin.giveItems(p);

		} else {
			// From stage 2 on, a new joiner is made a spectator and placed at the current map's
			// spectator-spawn taken from the locations file.
			plugin.addSpectator(p);

			//send the title
			plugin.sendTitle(p, plugin.getConfig().getInt("Titles.fade-in"), 20 * plugin.getConfig().getInt("Titles.stay"), plugin.getConfig().getInt("Titles.fade-out"), ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Title-Spectator-Join")), ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Subtitle-Spectator-Join")));

			// teleport player to spectator spawn point
			p.teleport(new Location(Bukkit.getWorld(plugin.locs.getCustomConfig().getString("Arenas." + plugin.map + ".world")), plugin.locs.getCustomConfig().getDouble("Arenas." + plugin.map + ".spectator-spawn.X"), plugin.locs.getCustomConfig().getDouble("Arenas." + plugin.map + ".spectator-spawn.Y"), plugin.locs.getCustomConfig().getDouble("Arenas." + plugin.map + ".spectator-spawn.Z"),
					(float) plugin.locs.getCustomConfig().getDouble("Arenas." + plugin.map + ".spectator-spawn.YAW"), (float) plugin.locs.getCustomConfig().getDouble("Arenas." + plugin.map + ".spectator-spawn.PITCH")));

			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Joined-As-Spectator")));
		}
	}

	/**
	 * Lobby ir pregame events
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onLeave(PlayerQuitEvent e) {
		// Runs at MONITOR priority, so it runs after listeners of lower priorities. The player's
		// spawn ID goes back into plugin.spawns so that a later joiner can take it.
		Player p = e.getPlayer();

		// give back the player's spawn position
		if (plugin.pm.getSGPlayer(p) != null) {
			// An ID of 0 is the value set in onJoin before any spawn is assigned, so nothing is
			// returned for it.
			if (plugin.pm.getSGPlayer(p).getID() > 0) {
				plugin.spawns.add(plugin.pm.getSGPlayer(p).getID().toString());
			}
		}

		// Player quits the game
		if (plugin.living.hasPlayer(p)) {
			// From stage 2 on, a tribute who quits is dealt 100 damage before leaving the living
			// team, so leaving in mid-game counts as a loss instead of a silent exit.
			if (plugin.stage > 1) {
				p.damage(100);
			}
			plugin.living.removePlayer(p);
		}
		// Player quit as a spectator
		if (plugin.spectators.hasPlayer(p)) {
			plugin.spectators.removePlayer(p);
		}

		// checkPlayers runs here with the teams updated, and again at the end after the SGPlayer
		// is removed.
		plugin.checkPlayers();

		e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Leave-Message").replaceAll("%player%", p.getName())));

		// removes the player's vote
		if (plugin.stage < 1) {
			if (plugin.pm.getSGPlayer(p).getVotedMap() != null) {
				if (p.hasPermission("sg.vote.3")) {
					plugin.votes.put(plugin.pm.getSGPlayer(p).getVotedMap(), plugin.votes.get(plugin.pm.getSGPlayer(p).getVotedMap()) - 3);
				} else if (p.hasPermission("sg.vote.2")) {
					plugin.votes.put(plugin.pm.getSGPlayer(p).getVotedMap(), plugin.votes.get(plugin.pm.getSGPlayer(p).getVotedMap()) - 2);
				} else {
					plugin.votes.put(plugin.pm.getSGPlayer(p).getVotedMap(), plugin.votes.get(plugin.pm.getSGPlayer(p).getVotedMap()) - 1);
				}
				// Also removes the name from the Commands.hasVoted collection so the voting state
				// kept there matches the cleared vote.
				Commands.hasVoted.remove(p.getName());
			}
		}

		// removes the player from the player manager
		plugin.pm.removePlayer(plugin.pm.getSGPlayer(p));
		// This second call sees the player manager without the player who left.
		plugin.checkPlayers();
	}

	/**
	 * Lobby event. Frees a slot for VIP players.
	 */
	@EventHandler
	public void onLogin(PlayerLoginEvent e) {
		// On a full server, a login by a player with sg.viproom kicks the first online player who
		// lacks that permission and lets the login through. If every online player has the
		// permission, the login result is left as it was.
		Player p = e.getPlayer();
		if (Bukkit.getOnlinePlayers().size() >= Bukkit.getMaxPlayers()) {
			if (p.hasPermission("sg.viproom")) {
				for (Player pl : Bukkit.getOnlinePlayers()) {
					if (!pl.hasPermission("sg.viproom")) {
						pl.kickPlayer(ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Kicked-For-Room")));
						// allow() replaces the server-full result, and the return makes sure only
						// one player is kicked.
						e.allow();
						return;
					}
				}
			}
		}
	}

	/**
	 * Lobby and spectator chat
	 */
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// if enabled chat
		if (plugin.getConfig().getBoolean("Chat-settings.enable")) {
			// Setup variables;
			Player p = e.getPlayer();
			// Points are looked up before the format is built. Any exception while inserting them,
			// for example from a null points value, only logs the warnings and leaves the event's
			// format as it was.
			Integer points = plugin.calc.choosePoints(p);
			String format = plugin.getConfig().getString("Chat-settings.format");
			String sformat = plugin.getConfig().getString("Chat-settings.spec-format");

			// global chat

			if (format.contains("<points>")) {
				try {
					// setFormat takes a String.format pattern in which Bukkit fills %1$s with the
					// sender's display name and %2$s with the message.
					e.setFormat(ChatColor.translateAlternateColorCodes('&', format.replaceAll("<points>", points.toString())));
				} catch (Exception e2) {
					plugin.log.warning("**********************************************");
					plugin.log.warning("[BungeeSurvivalGames] The Vault plugin is not installed and MySQL settings was configured not properly!");
					plugin.log.warning("[BungeeSurvivalGames] Please remove <points> variable from your chat settings, as it cannot be replaced by the player's points!");
					plugin.log.warning("**********************************************");
				}
			} else {
				e.setFormat(ChatColor.translateAlternateColorCodes('&', format));
			}

			// spectator chat

			if (plugin.getConfig().getBoolean("Chat-settings.spectator-chat")) {

				// If spectator
				if (plugin.spectators.hasPlayer(p)) {
					// A spectator's message is removed from public chat and sent only to the
					// online members of the spectators team, with %sender% and %message% filled
					// in. It is also written to the log with a SPEC prefix.
					e.setCancelled(true);
					if (sformat.contains("<points>")) {
						try {
							sformat = ChatColor.translateAlternateColorCodes('&', sformat.replaceAll("<points>", points.toString()));
						} catch (Exception e2) {
							plugin.log.warning("**********************************************");
							plugin.log.warning("[BungeeSurvivalGames] The Vault plugin is not installed and MySQL settings was configured not properly!");
							plugin.log.warning("[BungeeSurvivalGames] Please remove <points> variable from your chat settings, as it cannot be replaced by the player's points!");
							plugin.log.warning("**********************************************");
						}
					} else {
						sformat = ChatColor.translateAlternateColorCodes('&', sformat);
					}
					for (OfflinePlayer player : plugin.spectators.getPlayers()) {
						if (player.isOnline()) {
							Player pl = player.getPlayer();
							// The message goes in through replace, not replaceAll, so characters
							// such as $ in the chat text are inserted literally, while the sender
							// name goes through replaceAll.
							pl.sendMessage(ChatColor.translateAlternateColorCodes('&', sformat.replaceAll("%sender%", p.getName()).replace("%message%", e.getMessage())));
						}
					}
					plugin.log.info("SPEC | " + p.getName() + " " + e.getMessage());
				}
			}

		}
	}

	/**
	 * Lobby and gameplay event. Navigator touch.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onInteract(PlayerInteractEvent e) {

		// Runs at HIGHEST priority and makes four independent checks in turn: the tier-2 selector
		// tool, chest refills, menu items and the spectator camera. A single click can set off
		// more than one of them.
		final Player p = e.getPlayer();

		if (e.getAction().equals(Action.LEFT_CLICK_BLOCK) || (e.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
			if (p.getItemInHand() != null) {
				if (p.getItemInHand().hasItemMeta()) {
					if (p.getItemInHand().getItemMeta().hasDisplayName()) {
						// With a held item named as the selector, clicking a chest or trapped
						// chest records it as a new tier-2 chest. Its key is the number of
						// existing keys plus one; with keys 1, 2 and 3 present, the chest is saved
						// under 4, so numbering starts at 1.
						if (p.getItemInHand().getItemMeta().getDisplayName().contains("Tier 2 Chest Selector")) {
							if (e.getClickedBlock().getType().equals(Material.CHEST) || e.getClickedBlock().getType().equals(Material.TRAPPED_CHEST)) {
								Location loc = e.getClickedBlock().getLocation();
								int am = 1;
								
								if (plugin.chest.getCustomConfig().isConfigurationSection("Custom-Chests.tier2-chests")) {
									am = plugin.chest.getCustomConfig().getConfigurationSection("Custom-Chests.tier2-chests").getKeys(false).size() + 1;
								}
								
								plugin.chest.getCustomConfig().set("Custom-Chests.tier2-chests." + am + ".X", loc.getX());
								plugin.chest.getCustomConfig().set("Custom-Chests.tier2-chests." + am + ".Y", loc.getY());
								plugin.chest.getCustomConfig().set("Custom-Chests.tier2-chests." + am + ".Z", loc.getZ());
								plugin.chest.getCustomConfig().set("Custom-Chests.tier2-chests." + am + ".WORLD", loc.getWorld().getName());
								plugin.chest.saveCustomConfig();
								// Cancelling stops the selector click from opening or breaking the
								// chest being recorded.
								e.setCancelled(true);
								p.sendMessage(plugin.sg + ChatColor.GREEN + "The Tier2 Chest has been saved on " + ChatColor.AQUA + loc.getX() + "," + loc.getY() + "," + loc.getZ() + ChatColor.GREEN + " location");
							}
						}
					}
				}
			}
		}

		// Chests are only filled from stage 2 on.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (plugin.stage > 1) {
				if (e.getClickedBlock().getState() instanceof Chest) {
					Chest c = (Chest) e.getClickedBlock().getState();

					// Uzpildomas chestas, jei nebuvo atidarytas, priesingu atveju tsg
					// tures supratima, jog sis chestas yra atidarytas ir sekanti karta kai zaidejas
					// atidarys
					// negausis naujo turinio
					if (!plugin.used_chests.contains(c.getLocation())) {

						// Clearing first means the generated loot replaces whatever the block held
						// before.
						c.getBlockInventory().clear();

						// tikrinimas del custom chestu
						if (plugin.cs.getType() == 1) {
							// With custom chest type 1, locations listed in tier2_chests get
							// tier-2 loot and the rest get tier-1; with any other type, every
							// chest is filled as tier 1.
							if (plugin.tier2_chests.contains(e.getClickedBlock().getLocation())) {
								// tier2
								plugin.cs.fillTier2(c.getBlockInventory(), false);
							} else {
								// tier1
								plugin.cs.fillTier1(c.getBlockInventory());
							}
						} else {
							// fallback
							plugin.cs.fillTier1(c.getBlockInventory());
						}

						plugin.used_chests.add(c.getLocation());

						if (plugin.getConfig().getBoolean("MySQL.enable")) {
							if (plugin.sql.conn != null) {
								// The chest stat is only counted inside the first-open branch, so
								// each chest location counts once.
								plugin.calc.addChests(p.getName());
							}
						}
					}
				}
				// tikriname enderchesta
				if (e.getClickedBlock().getType().equals(Material.ENDER_CHEST)) {
					// Ender chests share used_chests, keyed by the block's location, but the loot
					// goes into the clicking player's own ender inventory. After the first open of
					// a given block, later players get no fill from that block.
					if (!plugin.used_chests.contains(e.getClickedBlock().getLocation())) {

						Inventory inv = p.getEnderChest();
						inv.clear();
						// tier2 chest
						plugin.cs.fillTier2(inv, true);

						plugin.used_chests.add(e.getClickedBlock().getLocation());

						if (plugin.getConfig().getBoolean("MySQL.enable")) {
							if (plugin.sql.conn != null) {
								plugin.calc.addChests(p.getName());
							}
						}
					}

				}
			}
		}

		if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK) || e.getAction().equals(Action.RIGHT_CLICK_AIR)) {
			// Right clicks with an ender pearl are cancelled in stages 0, 1 and 3, so pearls can
			// only be thrown in the game and deathmatch stages.
			if (plugin.stage < 2 || plugin.stage == 3) {
				if (e.getItem() != null) {
					if (e.getItem().getType().equals(Material.ENDER_PEARL)) {
						e.setCancelled(true);
					}
				}
			}
			if (e.getItem() != null) {
				if (e.getItem().hasItemMeta()) {
					if (e.getItem().getItemMeta().hasDisplayName()) {
						// Menu items are recognised when their display name contains the
						// configured name after & colour codes are translated. Each match opens
						// its menu, and the hub item sends the player to the hub server instead.
						if (e.getItem().getItemMeta().getDisplayName().contains(ChatColor.translateAlternateColorCodes('&', plugin.shop.getCustomConfig().getString("Shop.item-name")))) {
							p.openInventory(plugin.ShopInventory());
						}
						if (e.getItem().getItemMeta().getDisplayName().contains(ChatColor.translateAlternateColorCodes('&', plugin.kits.getCustomConfig().getString("Kits.item-name")))) {
							p.openInventory(plugin.KitsInventory(p));
						}
						if (e.getItem().getItemMeta().getDisplayName().contains(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Voting-settings.gui-item-name")))) {
							p.openInventory(plugin.VotingInventory());
						}
						if (e.getItem().getItemMeta().getDisplayName().contains(ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Hub-Item-Name")))) {
							plugin.sendPlayerToServer(p, plugin.getConfig().getString("Main-settings.hub-name"));
						}

					}
				}
			}
		}

		if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			// A spectator who right-clicks a block gets their camera attached to the player
			// returned by getNextPlayer, through a camera packet sent straight to their
			// connection. onSneak points it back at the spectator.
			if (plugin.pm.getSGPlayer(p).isSpectator()) {
				PacketPlayOutCamera camera = new PacketPlayOutCamera(plugin.getNextPlayer(p).getHandle());
				((CraftPlayer) p).getHandle().playerConnection.sendPacket(camera);
			}
		}

	}

	/**
	 * Gameplay event.
	 */
	@EventHandler
	public void onBreak(BlockBreakEvent e) {

		// Creative players may break anything, except that a break made while holding the tier-2
		// selector is cancelled so recording a chest doesn't destroy it.
		Player p = e.getPlayer();

		if (p.getGameMode().equals(GameMode.CREATIVE)) {

			if (p.getItemInHand() != null) {
				if (p.getItemInHand().hasItemMeta()) {
					if (p.getItemInHand().getItemMeta().hasDisplayName()) {
						if (p.getItemInHand().getItemMeta().getDisplayName().contains("Tier 2 Chest Selector")) {
							e.setCancelled(true);
						}
					}
				}
			}

			return;
		}

		// From stage 2 on, a block may only be broken if its numeric type ID, as a string, is in
		// allowed_break; for example, ID 18 must appear as "18". Before stage 2 every break by a
		// non-creative player is cancelled.
		if (plugin.stage > 1) {
			Integer typeid = e.getBlock().getTypeId();
			if (!plugin.allowed_break.contains(typeid.toString())) {
				e.setCancelled(true);
			}
		} else {
			e.setCancelled(true);
		}
	}

	/**
	 * Gameplay event.
	 */
	@EventHandler
	public void onSneak(PlayerToggleSneakEvent e) {
		// Sends a camera packet aimed at the spectator's own entity, which ends any view of
		// another player set up by a right click in onInteract.
		final Player p = e.getPlayer();
		if (plugin.pm.getSGPlayer(p).isSpectator()) {
			PacketPlayOutCamera camera = new PacketPlayOutCamera(((CraftPlayer) p).getHandle());
			((CraftPlayer) p).getHandle().playerConnection.sendPacket(camera);
		}
	}
	
	/**
	 * Gameplay event.
	 */
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {

		// Creative players skip every placement rule below.
		if (e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
			return;
		}

		if (plugin.stage > 1) {

			// fire settings
			if (e.getBlock().getType().equals(Material.FIRE)) {
				// With can-use-fire on, fire returns early and is therefore exempt from the
				// allowed_place check.
				if (plugin.getConfig().getBoolean("World-settings.can-use-fire")) {
					return;
				}
			}

			// Other blocks need their type ID string in allowed_place, in the same way as
			// allowed_break in onBreak.
			Integer typeid = e.getBlock().getTypeId();
			if (!plugin.allowed_place.contains(typeid.toString())) {
				e.setCancelled(true);
			}
			// With TNT allowed, a placed TNT block is replaced by air and a primed TNT entity is
			// spawned at that spot. When it primes, onTnt handles the blast.
			if (plugin.getConfig().getBoolean("World-settings.can-use-tnt")) {
				if (e.getBlock().getType().equals(Material.TNT)) {
					e.getBlock().getWorld().spawn(e.getBlock().getLocation(), TNTPrimed.class);
					e.getBlockPlaced().setType(Material.AIR);
				}
			}
		} else {
			e.setCancelled(true);
		}
	}

	/**
	 * Main Gameplay event.
	 */
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		// Both start as null. getKiller gives no player for deaths not credited to a player, so
		// killer then stays null.
		Player victim = null;
		Player killer = null;

		if (e.getEntity() instanceof Player) {
			victim = e.getEntity().getPlayer();
		}
		if (e.getEntity().getKiller() instanceof Player) {
			killer = e.getEntity().getKiller().getPlayer();
		}

		if (victim != null) {
	
			// Only members of the living team go through the point loss, the death stat and the
			// move to spectators.
			if (plugin.living.hasPlayer(victim)) {

				// The value takePoints returns fills %points%, and the message is only sent when
				// that value is above 0.
				Integer points = plugin.calc.takePoints(victim, plugin.getConfig().getInt("Rewards.lose-points"));
				if (points > 0) {
					victim.sendMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Lose-Points").replaceAll("%points%", points.toString())));
				}
				if (plugin.getConfig().getBoolean("MySQL.enable")) {
					if (plugin.sql.conn != null) {
						plugin.calc.addDeaths(victim.getName());
					}
				}

				// effectas mirusiajam
				victim.getWorld().strikeLightningEffect(victim.getLocation());
				victim.sendMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("On-Die")));
				// The victim moves from living to spectators before the broadcast, so %tributes%
				// already leaves them out; 5 tributes before a death are announced as 4.
				if (plugin.living.hasPlayer(victim)) {
					plugin.living.removePlayer(victim);
					plugin.spectators.addPlayer(victim);
				}

				Bukkit.broadcastMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Tributes-Remain").replaceAll("%tributes%", String.valueOf(plugin.living.getSize()))));
				// Schedules the forced respawn one tick later, after which onRespawn sets the
				// player up as a spectator.
				disableRespawnScreen(victim);
			}

		}

		// The killer is only rewarded while still on the living team. With no such killer, the
		// plain death message is used instead.
		if (killer != null && plugin.living.hasPlayer(killer)) {

			// adds points
			Integer points = plugin.calc.addPoints(killer, plugin.getConfig().getInt("Rewards.points-for-kill"));

			if (points > 0) {
				killer.sendMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Points-For-Kill").replaceAll("%points%", points.toString())));
			}

			if (plugin.getConfig().getBoolean("MySQL.enable")) {
				if (plugin.sql.conn != null) {
					plugin.calc.addKills(killer.getName());
				}
			}

			// runs the kill commands
			if (plugin.getConfig().getBoolean("Commands.enable")) {
				// Each configured kill command is run from the console exactly as written, with no
				// names substituted.
				for (String s : plugin.getConfig().getStringList("Commands.commands-on-kill")) {
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s);
				}
			}

			e.setDeathMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Tribute-Kills-Tribute").replaceAll("%killer%", killer.getName()).replaceAll("%victim%", victim.getName())));

		} else {
			e.setDeathMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Tribute-Die").replaceAll("%victim%", victim.getName())));
		}
		// checkPlayers runs after the living team has shrunk.
		plugin.checkPlayers();

	}

	/**
	 * Lobby ir pregame events
	 */
	@EventHandler
	public void onInvClick(InventoryClickEvent e) {
		// Menus are told apart by whether the open inventory's title contains the configured name
		// for the shop, kits or voting menu. Each matching branch cancels the click so items can't
		// be taken out, and a title containing more than one of these names runs more than one
		// branch.
		Player p = (Player) e.getWhoClicked();
		Inventory inv = e.getInventory();
		ItemStack item = e.getCurrentItem();

		if (inv.getTitle().contains(ChatColor.translateAlternateColorCodes('&', plugin.shop.getCustomConfig().getString("Shop.inv-name")))) {
			e.setCancelled(true);
			if (item == null)
				return;
			if (!item.hasItemMeta() || !item.getItemMeta().hasDisplayName())
				return;
			// The clicked item is matched against the shop entries by display name, and the first
			// match ends the loop. The check is points greater than or equal to the price: 120
			// points against a price of 100 passes and buys the item, while 80 points gets
			// No-Points.
			Integer points = plugin.calc.getPlayerPoints(p);
			// tikrinam ar tokie itemai yra is viso
			if (plugin.shop.getCustomConfig().isConfigurationSection("Shop.list-of-items")) {
				for (String s : plugin.shop.getCustomConfig().getConfigurationSection("Shop.list-of-items").getKeys(false)) {
					// tikrinam jei yra tokiu pat pavadinimu
					if (item.getItemMeta().getDisplayName().contains(ChatColor.translateAlternateColorCodes('&', plugin.shop.getCustomConfig().getString("Shop.list-of-items." + s + ".name")))) {

						// enough points
						if (points >= plugin.shop.getCustomConfig().getInt("Shop.list-of-items." + s + ".price")) {

							// itemas pridedamas prie pirktu itemu
							plugin.pm.getSGPlayer(p).addPurchasedItem(plugin.cs.toItem(plugin.shop.getCustomConfig().getString("Shop.list-of-items." + s + ".item")));
							// takes the points
							plugin.calc.takePoints(p, plugin.shop.getCustomConfig().getInt("Shop.list-of-items." + s + ".price"));
							p.sendMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("You-Have-Bought-Item").replaceAll("%item%", item.getItemMeta().getDisplayName())));
						} else {
							p.sendMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("No-Points")));
						}
						break;
					}
				}
			}
		}

		if (inv.getTitle().contains(ChatColor.translateAlternateColorCodes('&', plugin.kits.getCustomConfig().getString("Kits.inv-name")))) {
			e.setCancelled(true);
			if (item == null)
				return;
			if (!item.hasItemMeta() || !item.getItemMeta().hasDisplayName())
				return;

			// Kits use the same name matching and points check. A player who has sg.kits.<key>
			// selects the kit without paying and can't pick the same kit twice (case-insensitive).
			// Without the permission, the kit is set, its cmd runs from the console with %player%
			// filled in, the price is taken and the menu reopens.
			Integer points = plugin.calc.getPlayerPoints(p);
			// tikrinam ar tokie itemai yra is viso
			if (plugin.kits.getCustomConfig().isConfigurationSection("Kits.list-of-kits")) {
				for (String s : plugin.kits.getCustomConfig().getConfigurationSection("Kits.list-of-kits").getKeys(false)) {
					// tikrinam jei yra tokiu pat pavadinimu
					if (item.getItemMeta().getDisplayName().contains(ChatColor.translateAlternateColorCodes('&', plugin.kits.getCustomConfig().getString("Kits.list-of-kits." + s + ".name")))) {

						// enough points
						if (points >= plugin.kits.getCustomConfig().getInt("Kits.list-of-kits." + s + ".price")) {

							// Jeigu turi permisa
							if (p.hasPermission("sg.kits." + s)) {
								// if this kit is already chosen
								if (plugin.pm.getSGPlayer(p).getKit() != null) {
									if (plugin.pm.getSGPlayer(p).getKit().equalsIgnoreCase(s)) {
										p.sendMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Kit-Already-Chosen")));
										return;
									}
								}
								plugin.pm.getSGPlayer(p).setKit(s);
								p.sendMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Kit-Selected").replaceAll("%kit%", s)));
							} else {
								// Neturi permiso
								plugin.pm.getSGPlayer(p).setKit(s);
								Bukkit.dispatchCommand(Bukkit.getConsoleSender(), plugin.kits.getCustomConfig().getString("Kits.list-of-kits." + s + ".cmd").replaceAll("%player%", p.getName()));
								// takes the points
								plugin.calc.takePoints(p, plugin.kits.getCustomConfig().getInt("Kits.list-of-kits." + s + ".price"));
								p.sendMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("You-Have-Bought-Kit").replaceAll("%kit%", s)));
								p.openInventory(plugin.KitsInventory(p));
							}

						} else {
							p.sendMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("No-Points")));
						}
						break;
					}
				}
			}
		}

		if (inv.getTitle().contains(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Voting-settings.gui-inv-name")))) {
			e.setCancelled(true);
			if (item == null)
				return;
			if (!item.hasItemMeta() || !item.getItemMeta().hasDisplayName())
				return;

			// One vote per player: a non-null voted map means a vote is already counted. The map
			// name is the item's display name with colours stripped, and the weight is 3 with
			// sg.vote.3, otherwise 2 with sg.vote.2, otherwise 1. A map at 4 votes reaches 7 after
			// a sg.vote.3 vote.
			if (plugin.pm.getSGPlayer(p).getVotedMap() == null) {
				String map = ChatColor.stripColor(item.getItemMeta().getDisplayName());
				int points = 1;
				if (p.hasPermission("sg.vote.3")) {
					points = points * 3;
				} else if (p.hasPermission("sg.vote.2")) {
					points = points * 2;
				}
				// votes.get(map) is unboxed, so the stripped name must already be a key in votes.
				plugin.votes.put(map, plugin.votes.get(map) + points);
				plugin.pm.getSGPlayer(p).setVotedMap(map);
				p.sendMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Successful-Vote").replaceAll("%map%", map).replaceAll("%votes%", plugin.votes.get(map).toString())));
				// Reopening the menu shows the updated counts.
				p.openInventory(plugin.VotingInventory());
			} else {
				p.sendMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Already-Voted").replaceAll("%map%", plugin.pm.getSGPlayer(p).getVotedMap())));
			}
		}
	}

	/**
	 * Spectator event.
	 */
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		// From stage 2 on, a player on the spectators team is made a spectator again and respawns
		// at their current location instead of the world spawn.
		if (plugin.stage > 1) {
			Player p = e.getPlayer();

			if (plugin.spectators.hasPlayer(p)) {
				plugin.addSpectator(p);
				e.setRespawnLocation(e.getPlayer().getLocation());

				//send the title
				plugin.sendTitle(p, plugin.getConfig().getInt("Titles.fade-in"), 20 * plugin.getConfig().getInt("Titles.stay"), plugin.getConfig().getInt("Titles.fade-out"), ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Title-You-Died")), ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Subtitle-You-Died")));
			}
		}

	}

	/**
	 * Lobby ir pregame events
	 */
	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		// Damage is cancelled in stages 0, 1, 3 and 5. An entity that takes void damage in those
		// stages is also sent to the lobby spawn so it doesn't keep falling.
		if (plugin.stage <= 1 || plugin.stage == 5 || plugin.stage == 3) {
			e.setCancelled(true);

			// if player falls to void
			if (e.getCause().equals(EntityDamageEvent.DamageCause.VOID)) {
				e.getEntity().teleport(new Location(Bukkit.getWorld(plugin.getConfig().getString("Lobby-settings.lobby-spawn.world")), plugin.getConfig().getDouble("Lobby-settings.lobby-spawn.X"), plugin.getConfig().getDouble("Lobby-settings.lobby-spawn.Y"), plugin.getConfig().getDouble("Lobby-settings.lobby-spawn.Z"), (float) plugin.getConfig()
						.getDouble("Lobby-settings.lobby-spawn.YAW"), (float) plugin.getConfig().getDouble("Lobby-settings.lobby-spawn.PITCH")));
			}

		}

		// jei apsaugos laikas yra per 0
		if (plugin.gp_time > 0) {
			// While gp_time is above 0, all damage is cancelled, whatever the stage.
			e.setCancelled(true);
		}

		// jei tai spectatorius
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();

			// Players in SPECTATOR game mode take no damage, and anything that damages them, such
			// as the void, puts them back at the map's spectator-spawn.
			if (p.getGameMode().equals(GameMode.SPECTATOR)) {
				e.setCancelled(true);

				p.teleport(new Location(Bukkit.getWorld(plugin.locs.getCustomConfig().getString("Arenas." + plugin.map + ".world")), plugin.locs.getCustomConfig().getDouble("Arenas." + plugin.map + ".spectator-spawn.X"), plugin.locs.getCustomConfig().getDouble("Arenas." + plugin.map + ".spectator-spawn.Y"), plugin.locs.getCustomConfig().getDouble("Arenas." + plugin.map + ".spectator-spawn.Z"),
						(float) plugin.locs.getCustomConfig().getDouble("Arenas." + plugin.map + ".spectator-spawn.YAW"), (float) plugin.locs.getCustomConfig().getDouble("Arenas." + plugin.map + ".spectator-spawn.PITCH")));

			}
		}

	}

	/**
	 * Lobby ir pregame events
	 */
	@EventHandler
	public void onMove(PlayerMoveEvent e) {

		// Jei tai PregameAntro
		if (plugin.stage == 1) {
			// teleportas jei pajuda
			if (e.getTo().getBlockX() != e.getFrom().getBlockX()) {
				// In pregame, moving into another block on X or Z snaps the player back to where
				// they were. Only block X and Z are compared, so moving up or down and turning the
				// head are not blocked.
				e.getPlayer().teleport(e.getFrom());
			}
			if (e.getTo().getBlockZ() != e.getFrom().getBlockZ()) {
				e.getPlayer().teleport(e.getFrom());
			}
		}

		// PRE DM LOCK
		if (plugin.stage == 3) {
			// In pre-deathmatch only living tributes are frozen, and spectators move freely.
			if (!plugin.living.hasPlayer(e.getPlayer())) {
				return;
			} else {
				// teleportas jei pajuda
				if (e.getTo().getBlockX() != e.getFrom().getBlockX()) {
					e.getPlayer().teleport(e.getFrom());
				}
				if (e.getTo().getBlockZ() != e.getFrom().getBlockZ()) {
					e.getPlayer().teleport(e.getFrom());
				}
			}
		}

		// tiktu lightning playerio lokacijoje
		if (plugin.stage == 4) {
			// In deathmatch, a living tribute farther than lightning-distance from the map's
			// dm-center is struck by real lightning, at most once every three seconds because of
			// runners. With a distance of 30, a tribute 31.5 blocks away is struck.
			final Player p = e.getPlayer();
			Location loc = new Location(Bukkit.getWorld(plugin.locs.getCustomConfig().getString("Arenas." + plugin.map + ".world")), plugin.locs.getCustomConfig().getDouble("Arenas." + plugin.map + ".dm-center.X"), plugin.locs.getCustomConfig().getDouble("Arenas." + plugin.map + ".dm-center.Y"), plugin.locs.getCustomConfig().getDouble("Arenas." + plugin.map + ".dm-center.Z"));
			if (p.getLocation().distance(loc) > plugin.getConfig().getDouble("Main-settings.lightning-distance")) {
				if (!runners.contains(p.getName())) {
					if (plugin.living.hasPlayer(p)) {
						runners.add(p.getName());
						p.getWorld().strikeLightning(p.getLocation());
						delayLightning(p.getName());

					}
				}
			}
		}

	}

	/**
	 * Lobby, pregame, game, predm events
	 */
	@EventHandler
	public void onItemDmg(PlayerItemDamageEvent e) {
		// Adds the configured extra durability loss to each use of a fishing rod or flint and
		// steel; with a base damage of 1 and an extra of 2, the use costs 3.
		ItemStack item = e.getItem();
		if (item.getType().equals(Material.FISHING_ROD)) {
			e.setDamage(e.getDamage() + plugin.getConfig().getInt("Main-settings.fishingrod-extra-dmg"));
		}

		if (item.getType().equals(Material.FLINT_AND_STEEL)) {
			e.setDamage(e.getDamage() + plugin.getConfig().getInt("Main-settings.flintandsteel-extra-dmg"));
		}

	}

	/**
	 * Lobby, pregame, game, predm events
	 */
	@EventHandler
	public void onPing(ServerListPingEvent e) {

		// The stage picks the server-list MOTD, and any stage outside 0 to 5 leaves the default
		// MOTD in place.
		if (plugin.stage == 0) {
			e.setMotd(ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Motd-Lobby")));
		} else if (plugin.stage == 1) {
			e.setMotd(ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Motd-PreGame")));
		} else if (plugin.stage == 2) {
			e.setMotd(ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Motd-Game")));
		} else if (plugin.stage == 3) {
			e.setMotd(ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Motd-PreDeathmatch")));
		} else if (plugin.stage == 4) {
			e.setMotd(ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Motd-Deathmatch")));
		} else if (plugin.stage == 5) {
			e.setMotd(ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("Motd-Restarting")));
		}
	}

	/**
	 * Pregame event.
	 */
	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		// Dropping items is blocked in stages 0, 1 and 3.
		if (plugin.stage < 2 || plugin.stage == 3) {
			e.setCancelled(true);
		}
	}

	/**
	 * Pregame event.
	 */
	@EventHandler
	public void onPickup(PlayerPickupItemEvent e) {
		// Picking up items is blocked in the same stages as dropping.
		if (plugin.stage < 2 || plugin.stage == 3) {
			e.setCancelled(true);
		}
	}

	/**
	 * Pregame event.
	 */
	@EventHandler
	public void onFood(FoodLevelChangeEvent e) {
		// Hunger is only allowed to change from stage 2 on.
		if (plugin.stage <= 1) {
			e.setCancelled(true);
		}
	}

	/**
	 * Not allow to empty buckets.
	 */
	@EventHandler
	public void onBucketUse(PlayerBucketEmptyEvent e) {
		// Emptying a bucket is cancelled in every stage and game mode.
		e.setCancelled(true);
	}

	/**
	 * Lobby event. Display list of alive and spectators.
	 */
	@EventHandler
	public void onPreCommand(PlayerCommandPreprocessEvent e) {
		// Any command text containing /list is caught, including longer commands that contain it,
		// and is answered with two lines listing living and spectating players.
		if (e.getMessage().contains("/list")) {
			e.setCancelled(true);
			// variables
			Player pl = e.getPlayer();
			String alive = "";
			Integer ac = 0;
			String spectators = "";
			Integer sc = 0;
			// alive
			for (OfflinePlayer p : plugin.living.getPlayers()) {
				if (p.isOnline()) {
					// The counter also advances for offline members, so %amount% counts every team
					// member, online or not. A comma follows every name except the one at the last
					// position, so three online tributes give "a, b, c ".
					if (plugin.living.getSize() - 1 > ac) {
						alive = alive + p.getName() + ", ";
					} else {
						alive = alive + p.getName() + " ";
					}
				}
				ac++;
			}
			// spectators
			for (OfflinePlayer p : plugin.spectators.getPlayers()) {
				if (p.isOnline()) {
					if (plugin.spectators.getSize() - 1 > sc) {
						spectators = spectators + p.getName() + ", ";
					} else {
						spectators = spectators + p.getName() + " ";
					}
				}
				sc++;
			}
			//message output
			pl.sendMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("List-Alive").replaceAll("%amount%", ac.toString()).replaceAll("%players%", alive)));
			pl.sendMessage(plugin.sg + ChatColor.translateAlternateColorCodes('&', plugin.lang.getCustomConfig().getString("List-Spectators").replaceAll("%amount%", sc.toString()).replaceAll("%players%", spectators)));
		}
	}

	/**
	 * Lobby event. Prevent weather changes.
	 */
	@EventHandler
	public void onWeather(WeatherChangeEvent e) {
		// Weather changes are cancelled while the world isn't thundering; once it is, changes go
		// through.
		if (!e.getWorld().isThundering()) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onExplosion(EntityExplodeEvent e) {
		// Cancelled for every entity, so explosions here remove no blocks.
		e.setCancelled(true);
	}

	/**
	 * Pregame event. TNT manipulation.
	 */

	@EventHandler
	public void onTnt(ExplosionPrimeEvent e) {
		// if false, prevent event from spawning custom projectile
		if (!plugin.getConfig().getBoolean("World-settings.can-use-tnt")) {
			// With TNT use off, the prime goes ahead untouched. With it on, the explosion is
			// cancelled and replaced by particles, a sound and knockback.
			return;
		}
		e.setCancelled(true);
		final Entity ent = e.getEntity();
		ParticleEffect.EXPLOSION_HUGE.display(1.0F, 1.0F, 1.0F, 1.0F, 1, ent.getLocation(), 50);
		ParticleEffect.LAVA.display(1.0F, 1.0F, 1.0F, 1.0F, 100, ent.getLocation(), 20);
		ParticleEffect.SMOKE_LARGE.display(1.0F, 1.0F, 1.0F, 1.0F, 100, ent.getLocation(), 50);
		ParticleEffect.TOWN_AURA.display(1.0F, 1.0F, 1.0F, 1.0F, 100, ent.getLocation(), 50);
		ParticleEffect.EXPLOSION_NORMAL.display(1.0F, 1.0F, 1.0F, 1.0F, 70, ent.getLocation(), 70);
		ent.getWorld().playSound(ent.getLocation(), Sound.EXPLODE, 1.0F, 1.0F);

		for (Entity entity : ent.getNearbyEntities(5.0D, 5.0D, 5.0D)) {
			if ((entity instanceof Player)) {
				Player p = (Player) entity;
				// Each player within 5 blocks on every axis is pushed away from the TNT. The
				// offset is scaled to length 1, then to 1.5, and 2 is added upward, so a player
				// due east gets the velocity (1.5, 2, 0).
				Vector direction = p.getLocation().toVector().subtract(ent.getLocation().toVector()).normalize().multiply(1.5D).add(new Vector(0, 2, 0));
				p.setVelocity(direction);
			}
		}

	}

	// Auto-respawn
	private void disableRespawnScreen(final Player p) {
		// One tick after the death, uses reflection to build a client command packet carrying the
		// PERFORM_RESPAWN constant and passes it to method a of the player's connection. The
		// server package name is read from the handle's class at run time, and any failure is
		// printed, which leaves the player on the death screen.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				try {

					Object nmsPlayer = p.getClass().getMethod("getHandle").invoke(p);
					// The no-argument instance created here is only a first value; the loop
					// replaces it with one built from the matching enum constant.
					Object packet = Class.forName(nmsPlayer.getClass().getPackage().getName() + ".PacketPlayInClientCommand").newInstance();
					Class<?> enumClass = Class.forName(nmsPlayer.getClass().getPackage().getName() + ".EnumClientCommand");
					for (Object ob : enumClass.getEnumConstants()) {
						if (ob.toString().equals("PERFORM_RESPAWN")) {
							packet = packet.getClass().getConstructor(enumClass).newInstance(ob);
						}
					}
					Object con = nmsPlayer.getClass().getField("playerConnection").get(nmsPlayer);
					con.getClass().getMethod("a", packet.getClass()).invoke(con, packet);

				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}, 1L);
	}

	private void delayLightning(final String s) {
		// removes the player from the runners after 3 seconds
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			public void run() {
				// Runs on the main thread 60 ticks after the strike, which lets the player be
				// struck again.
				runners.remove(s);
			}
		}, 3 * 20L);
	}

}
