/*
 * Handles the plugin's chat commands by branching on the command label and, for /sg, on the first
 * argument. Reloading and the player list work for any sender; every other command needs the
 * sender to be a Player. Arena setup is a sequence of /sg calls that share this instance's map and
 * counter fields: setname or edit picks the arena key, and setspawn, setdmspawn, setcenter and
 * setspecspawn then write positions under "Arenas.<map>" in the locs config and save it. Voting
 * reads the plugin's stage, map_ids and votes and records each player's choice on their SGPlayer.
 */
package lt.jalvanex.survivalgames;

import java.util.HashMap;
import java.util.List;

import net.minecraft.server.v1_8_R1.PacketPlayOutCamera;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Commands implements CommandExecutor
{
  Main plugin;
  /**
   * Key of the arena being set up, null until /sg setname or /sg edit runs. It lives on the
   * executor instance, so every player who uses this executor shares it and later setup calls
   * write to whichever arena was picked last.
   */
  private String map = null;
  /**
   * Spawn index most recently written by setspawn or setdmspawn, kept so the confirmation message
   * can show it.
   */
  int counter = 0;
  /**
   * Static, so one map is shared by every instance of this class.
   */
  static HashMap<String, String> hasVoted = new HashMap<String, String>();
  public Commands(Main p) {
    this.plugin = p;
  }

  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    // The order matters here: the prefix and the arena list are read from lang and locs only after
    // those files are reloaded, and loadArenas runs after allmaps holds the fresh list.
    if (label.equalsIgnoreCase("sgreload")) {
      this.plugin.reloadConfig();
      this.plugin.locs.reloadCustomConfig();
      this.plugin.lang.reloadCustomConfig();
      this.plugin.chest.reloadCustomConfig();
      this.plugin.shop.reloadCustomConfig();
      this.plugin.kits.reloadCustomConfig();
      // RESET and a trailing space are added after the translated prefix so text appended to it
      // does not inherit the prefix's colours.
      this.plugin.sg = (ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("Plugin-Prefix")) + ChatColor.RESET + " ");
      this.plugin.allmaps = this.plugin.locs.getCustomConfig().getStringList("Arenas.List");
      this.plugin.loadArenas();
      sender.sendMessage(ChatColor.GREEN + "The configs has been reloaded!");
      return true;
    }if (label.equalsIgnoreCase("list")) {
      // Builds the comma-separated names of online living players and spectators. ac and sc are
      // indexes into each list and also become the %amount% values.
      String alive = ""; Integer ac = 0; String spectators = ""; Integer sc = 0;
      for (OfflinePlayer p : this.plugin.living.getPlayers()) {
        if (p.isOnline()) {
          // The player at the last index gets a space instead of a comma. With three players,
          // getSize() - 1 is 2, so indexes 0 and 1 add ", " and index 2 adds " ", giving "A, B, C
          // ".
          if (this.plugin.living.getSize() - 1 <= ac) alive = alive + p.getName() + " "; else
            alive = alive + p.getName() + ", ";
        }
        // Counted whether or not the player is online, so %amount% covers every listed player
        // while only online names are shown.
        ac++;
      }
      for (OfflinePlayer p : this.plugin.spectators.getPlayers()) {
        if (p.isOnline()) {
          if (this.plugin.spectators.getSize() - 1 <= sc) spectators = spectators + p.getName() + " "; else
            spectators = spectators + p.getName() + ", ";
        }
        sc++;
      }
      // The message templates come from the lang config, and %amount% and %players% are replaced
      // there before colour codes are translated.
      sender.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("List-Alive").replaceAll("%amount%", ac.toString()).replaceAll("%players%", alive)));
      sender.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("List-Spectators").replaceAll("%amount%", sc.toString()).replaceAll("%players%", spectators)));
      return true;
    }if ((sender instanceof Player)) {
      Player p = (Player)sender;
      List<String> list;
      if (label.equalsIgnoreCase("sg"))
      {
        // A bare /sg, or an unknown subcommand, reaches the final return true and sends nothing.
        if (args.length > 0)
        {
          if (args[0].equalsIgnoreCase("create"))
          {
            if (p.hasPermission("sg.admin.create")) {
              if (args.length > 1) {
                try {
                  // Bukkit loads the world with this name if it exists on disk and generates it
                  // otherwise; any failure is reported to the player as the exception text.
                  Bukkit.createWorld(new WorldCreator(args[1]));
                  p.sendMessage(ChatColor.GREEN + "The " + args[1] + " world has been loaded!");
                  p.sendMessage(ChatColor.GREEN + ChatColor.BOLD.toString() + "Now you're going to set up your world!");
                } catch (Exception e) {
                  p.sendMessage("Error while creating arena: " + e);
                }

                // Runs outside the try, so it runs even after a failed load.
                p.teleport(Bukkit.getWorld(args[1]).getSpawnLocation());
                p.sendMessage(ChatColor.BOLD.toString() + "Step 1: " + ChatColor.GREEN + "Set the arena's name. Type: /sg setname <arena_name>");
              }
              else {
                p.sendMessage(ChatColor.RED + "Please type world's name. Use: /sg create <world_name>");
              }
            }
            else p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("No-Permission")));
            return true;
          }if (args[0].equalsIgnoreCase("setname")) {
            if (p.hasPermission("sg.admin.setname")) {
              if (args.length > 1) {
                // The arena key is whatever buildString makes of args. It is appended to
                // Arenas.List, and the player's current world is stored as the arena's world, so
                // the player should be standing in the arena world when they run this.
                this.map = this.plugin.buildString(args, " ");
                list = this.plugin.locs.getCustomConfig().getStringList("Arenas.List");
                list.add(this.map);
                this.plugin.locs.getCustomConfig().set("Arenas.List", list);
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".world", p.getWorld().getName());
                // Each setup step saves the locs file at once, so progress survives a restart
                // between steps.
                this.plugin.locs.saveCustomConfig();
                p.sendMessage(ChatColor.RED + "The name was setted!");
                p.sendMessage(ChatColor.BOLD.toString() + "Step 2: " + ChatColor.GREEN + "Set the spectator's spawn. Type: /sg setspecspawn where you want.");
              } else {
                p.sendMessage(ChatColor.RED + "Please type arena's name. Use: /sg setname <arena_name>");
              }
            }
            else p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("No-Permission")));
            return true;
          }if (args[0].equalsIgnoreCase("setspecspawn")) {
            if (p.hasPermission("sg.admin.setspawns")) {
              if (this.map != null) {
                // The spectator spawn stores full position and facing but no world; the arena's
                // world comes from the "world" key written by setname.
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spectator-spawn.X", p.getLocation().getX());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spectator-spawn.Y", p.getLocation().getY());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spectator-spawn.Z", p.getLocation().getZ());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spectator-spawn.YAW", p.getLocation().getYaw());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spectator-spawn.PITCH", p.getLocation().getPitch());
                this.plugin.locs.saveCustomConfig();
                p.sendMessage(ChatColor.GREEN + "The spectator's spawn has been setted.");
                p.sendMessage(ChatColor.BOLD.toString() + "Step 3: " + ChatColor.GREEN + "Set the player's spawn points. Type: /sg setspawn (You may write number if you want)");
                p.sendMessage(ChatColor.GREEN + ChatColor.BOLD.toString() + "After you set the spawn points. Don't forget to set map center. Type: /sg setcenter");
              }
            }
            else p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("No-Permission")));
            return true;
          }if (args[0].equalsIgnoreCase("setspawn")) {
            if (p.hasPermission("sg.admin.setspawns")) {
              // Without a selected arena no key can be built, so the command stops here.
              if (this.map == null) { p.sendMessage(ChatColor.RED + "Please choose the arena first. Use: /sg edit <arena_name>"); return true; }
              // With an index argument, that exact slot is written and any point already under
              // that number is overwritten. A non-integer returns before anything is written.
              if (args.length > 1) {
                try {
                  this.counter = Integer.parseInt(args[1]);
                } catch (Exception e) {
                  p.sendMessage(ChatColor.RED + "Type only whole numbers!");
                  return true;
                }

                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spawn-points." + this.counter + ".X", p.getLocation().getX());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spawn-points." + this.counter + ".Y", p.getLocation().getY());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spawn-points." + this.counter + ".Z", p.getLocation().getZ());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spawn-points." + this.counter + ".YAW", p.getLocation().getYaw());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spawn-points." + this.counter + ".PITCH", p.getLocation().getPitch()); } else {
                // Without an index, the next slot is the number of existing keys plus one. Keys 1,
                // 2 and 3 give 4, and no section at all gives 1. The count is used, not the
                // highest key, so keys 1, 2 and 5 give 4.
                if (this.plugin.locs.getCustomConfig().isConfigurationSection("Arenas." + this.map + ".spawn-points")) {
                  ConfigurationSection section = this.plugin.locs.getCustomConfig().getConfigurationSection("Arenas." + this.map + ".spawn-points");
                  this.counter = (section.getKeys(false).size() + 1);
                } else {
                  this.counter = 1;
                }
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spawn-points." + this.counter + ".X", p.getLocation().getX());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spawn-points." + this.counter + ".Y", p.getLocation().getY());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spawn-points." + this.counter + ".Z", p.getLocation().getZ());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spawn-points." + this.counter + ".YAW", p.getLocation().getYaw());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".spawn-points." + this.counter + ".PITCH", p.getLocation().getPitch());
              }
              // One save covers both branches.
              this.plugin.locs.saveCustomConfig();
              p.sendMessage(ChatColor.GREEN + "The " + this.counter + " spawn point has been saved.");
            }
            else p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("No-Permission")));
            return true;
          }if (args[0].equalsIgnoreCase("setdmspawn")) {
            if (p.hasPermission("sg.admin.setspawns")) {
              if (this.map == null) { p.sendMessage(ChatColor.RED + "Please choose the arena first. Use: /sg edit <arena_name>"); return true; }
              if (args.length > 1) {
                try {
                  this.counter = Integer.parseInt(args[1]);
                } catch (Exception e) {
                  p.sendMessage(ChatColor.RED + "Type only whole numbers!");
                  return true;
                }

                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".dm-spawn-points." + this.counter + ".X", p.getLocation().getX());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".dm-spawn-points." + this.counter + ".Y", p.getLocation().getY());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".dm-spawn-points." + this.counter + ".Z", p.getLocation().getZ());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".dm-spawn-points." + this.counter + ".YAW", p.getLocation().getYaw());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".dm-spawn-points." + this.counter + ".PITCH", p.getLocation().getPitch()); } else {
                if (this.plugin.locs.getCustomConfig().isConfigurationSection("Arenas." + this.map + ".dm-spawn-points")) {
                  ConfigurationSection section = this.plugin.locs.getCustomConfig().getConfigurationSection("Arenas." + this.map + ".dm-spawn-points");
                  this.counter = (section.getKeys(false).size() + 1);
                } else {
                  this.counter = 1;
                }
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".dm-spawn-points." + this.counter + ".X", p.getLocation().getX());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".dm-spawn-points." + this.counter + ".Y", p.getLocation().getY());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".dm-spawn-points." + this.counter + ".Z", p.getLocation().getZ());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".dm-spawn-points." + this.counter + ".YAW", p.getLocation().getYaw());
                this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".dm-spawn-points." + this.counter + ".PITCH", p.getLocation().getPitch()); }
              this.plugin.locs.saveCustomConfig();
              p.sendMessage(ChatColor.GREEN + "The Deathmatch " + this.counter + " spawn point has been saved.");
            }
            else p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("No-Permission")));
            return true;
          }if (args[0].equalsIgnoreCase("setcenter")) {
            if (p.hasPermission("sg.admin.setcenter")) {
              if (this.map == null) { p.sendMessage(ChatColor.RED + "Please choose the arena first. Use: /sg edit <arena_name>"); return true; }
              // Only X, Y and Z are stored for the centre, with no facing and no world.
              this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".dm-center.X", p.getLocation().getX());
              this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".dm-center.Y", p.getLocation().getY());
              this.plugin.locs.getCustomConfig().set("Arenas." + this.map + ".dm-center.Z", p.getLocation().getZ());
              this.plugin.locs.saveCustomConfig();
              p.sendMessage(ChatColor.GREEN + ChatColor.BOLD.toString() + "The map's center was saved!");
            }
            else p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("No-Permission")));
            return true;
          }if (args[0].equalsIgnoreCase("setlobby")) {
            if (p.hasPermission("sg.admin.setspawns")) {
              // The lobby goes in the main config, not locs, and unlike the arena points it stores
              // its world name.
              this.plugin.getConfig().set("Lobby-settings.lobby-spawn.world", p.getWorld().getName());
              this.plugin.getConfig().set("Lobby-settings.lobby-spawn.X", p.getLocation().getX());
              this.plugin.getConfig().set("Lobby-settings.lobby-spawn.Y", p.getLocation().getY());
              this.plugin.getConfig().set("Lobby-settings.lobby-spawn.Z", p.getLocation().getZ());
              this.plugin.getConfig().set("Lobby-settings.lobby-spawn.YAW", p.getLocation().getYaw());
              this.plugin.getConfig().set("Lobby-settings.lobby-spawn.PITCH", p.getLocation().getPitch());
              this.plugin.saveConfig();
              p.sendMessage(ChatColor.GREEN + ChatColor.BOLD.toString() + "The lobby has been setted.");
            }
            else {
              p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("No-Permission")));
            }
            return true;
          }if (args[0].equalsIgnoreCase("edit")) {
            if (p.hasPermission("sg.admin.edit")) {
              if (args.length > 1) {
                try {
                  // map is set before the world is loaded, so it changes even if the load fails.
                  // The world name comes from the "world" key that setname stored for this arena.
                  this.map = this.plugin.buildString(args, " ");
                  Bukkit.createWorld(new WorldCreator(this.plugin.locs.getCustomConfig().getString("Arenas." + this.map + ".world")));
                  // The message shows only args[1], while the arena key built by buildString is
                  // what gets selected.
                  p.sendMessage(ChatColor.GREEN + "You're editting " + args[1] + " arena!");
                } catch (Exception e) {
                  p.sendMessage("Error while creating arena: " + e);
                }
                p.teleport(Bukkit.getWorld(this.plugin.locs.getCustomConfig().getString("Arenas." + this.map + ".world")).getSpawnLocation());
              }
              else {
                p.sendMessage(ChatColor.RED + "Please type world's name. Use: /sg edit <arena_name>");
              }
            }
            else {
              p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("No-Permission")));
            }
            return true;
          }if (args[0].equalsIgnoreCase("done")) {
            if (p.hasPermission("sg.admin.create")) {
              // The lobby location is rebuilt from X, Y and Z only, so the player arrives facing
              // yaw 0 and pitch 0 even though setlobby saved the facing.
              p.teleport(new Location(Bukkit.getWorld(this.plugin.getConfig().getString("Lobby-settings.lobby-spawn.world")), this.plugin.getConfig().getDouble("Lobby-settings.lobby-spawn.X"), this.plugin.getConfig().getDouble("Lobby-settings.lobby-spawn.Y"), this.plugin.getConfig().getDouble("Lobby-settings.lobby-spawn.Z")));
              p.sendMessage(ChatColor.GREEN + "You have been teleported to the lobby!");
            } else {
              p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("No-Permission")));
            }
            return true;
          }if (args[0].equalsIgnoreCase("tier2tool")) {
            if (p.hasPermission("sg.admin.tier2tool")) {
              // Gives one blaze rod whose only mark is its coloured display name.
              ItemStack item = new ItemStack(Material.BLAZE_ROD);
              ItemMeta meta = item.getItemMeta();
              meta.setDisplayName(ChatColor.GOLD.toString() + ChatColor.BOLD + "Tier 2 Chest Selector " + ChatColor.GRAY + "(right-click/left-click)");
              item.setItemMeta(meta);
              p.getInventory().addItem(item);
              p.sendMessage(ChatColor.GREEN + "You received the Tier 2 Chest Selector!");
            } else {
              p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("No-Permission")));
            }
            return true;
          }if (args[0].equalsIgnoreCase("forcestart")) {
            // Force start needs the lobby stage 0 and at least two living players. patikrinimas is
            // called before startThePrepareTimer starts the countdown.
            if (p.hasPermission("sg.forcestart")) { if (this.plugin.stage == 0) {
                if (this.plugin.living.getSize() > 1) {
                  this.plugin.patikrinimas();
                  this.plugin.startThePrepareTimer();
                  p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("Force-Started")));
                } else {
                  p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("Cannot-Start")));
                }
              } else p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("Game-Already-Started")));
            }
            else {
              p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("No-Permission")));
            }
            return true;
          }if (args[0].equalsIgnoreCase("setstatsloc")) {
            if (p.hasPermission("sg.admin.setstats")) {
              if (args.length > 1)
              {
                // Passes when either MySQL.enable is true or a connection already exists. The next
                // check needs both Stats.enable and hasHolographic, so Stats.enable must already
                // be true in the config for this path to run.
                if ((this.plugin.getConfig().getBoolean("MySQL.enable")) || (this.plugin.sql.conn != null)) {
                  if ((this.plugin.getConfig().getBoolean("Stats.enable")) && (this.plugin.hasHolographic)) {
                    Location loc = p.getLocation();
                    this.plugin.getConfig().set("Stats.enable", true);
                    // The display name is the text built by buildString from args, which may
                    // contain colour codes. The same name and location are saved and passed to
                    // createTop10.
                    this.plugin.getConfig().set("Stats.name", this.plugin.buildString(args, " "));
                    this.plugin.getConfig().set("Stats.location.WORLD", loc.getWorld().getName());
                    this.plugin.getConfig().set("Stats.location.X", loc.getX());
                    this.plugin.getConfig().set("Stats.location.Y", loc.getY());
                    this.plugin.getConfig().set("Stats.location.Z", loc.getZ());
                    this.plugin.getConfig().set("Stats.location.YAW", loc.getYaw());
                    this.plugin.getConfig().set("Stats.location.PITCH", loc.getPitch());
                    this.plugin.saveConfig();
                    this.plugin.createTop10(loc, this.plugin.buildString(args, " "));
                  }
                  else {
                    p.sendMessage(ChatColor.RED + "You're not using HolographicDisplays plugin. Please setup it if you want use TOP10 list.");
                  }
                } else p.sendMessage(ChatColor.RED + "The MySQL is disabled in your config. Please enable it if you want to use it!"); 
              }
              else p.sendMessage(ChatColor.RED + "Error! Use: /sg setstatsloc <name> (You may include the color codes!)");
            }
            else p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("No-Permission")));
            return true;
          }
        }
        return true;
      }
      else if (label.equalsIgnoreCase("craft")) {
        // With force set to true, Bukkit opens a crafting window without a real crafting table at
        // that location.
        p.openWorkbench(p.getLocation(), true);
        return true;
      }if (label.equalsIgnoreCase("points")) {
        // The point total comes from calc and is turned into text with toString before it replaces
        // %points%.
        p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("Your-Points").replaceAll("%points%", this.plugin.calc.getPlayerPoints(p).toString())));
        return true;
      }if (label.equalsIgnoreCase("spectate")) {
        // Needs more than one living player. A camera packet sent only to the sender's connection
        // makes their client view the game through the entity returned by getNextPlayer. It uses
        // server classes tied to the v1_8_R1 package, so it only runs against that server build.
        if (this.plugin.living.getSize() > 1) {
          PacketPlayOutCamera camera = new PacketPlayOutCamera(this.plugin.getNextPlayer(p).getHandle());
          ((CraftPlayer)p).getHandle().playerConnection.sendPacket(camera);
        }
        return true;
      }if ((label.equalsIgnoreCase("vote")) || (label.equalsIgnoreCase("v")))
      {
        if (args.length > 0) {
          if (this.plugin.stage < 1) {
            // A player whose SGPlayer already holds a voted map gets the Already-Voted message
            // naming that map.
            if (this.plugin.pm.getSGPlayer(p).getVotedMap() == null)
            {
              try {
                String map = null;
                // The argument is read as a numeric map id from map_ids. Non-numeric input throws
                // and lands in the catch below, which sends the same Vote-Error as an unknown id.
                if (this.plugin.map_ids.containsKey(Integer.parseInt(args[0]))) {
                  map = this.plugin.map_ids.get(Integer.parseInt(args[0]));
                } else {
                  p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("Vote-Error")));
                  return true;
                }
                if (map != null) {
                  // Vote weight is 3 with sg.vote.3, otherwise 2 with sg.vote.2, otherwise 1. A
                  // player with both permissions counts 3.
                  int points = 1;
                  if (p.hasPermission("sg.vote.3")) points *= 3; else
                    if (p.hasPermission("sg.vote.2")) points *= 2;
                  // The current tally is unboxed, so a map id with no entry in votes throws here
                  // and ends in the Vote-Error catch before any vote is recorded.
                  this.plugin.votes.put(map, this.plugin.votes.get(map) + points);
                  // The choice is stored only after the tally is updated, so a vote that fails
                  // leaves the player free to try again.
                  this.plugin.pm.getSGPlayer(p).setVotedMap(map);
                  p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("Successful-Vote").replaceAll("%map%", map).replaceAll("%votes%", this.plugin.votes.get(map).toString())));
                } else {
                  p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("Vote-Error")));
                } } catch (Exception e) {
                p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("Vote-Error")));
              }
            }
            else p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("Already-Voted").replaceAll("%map%", this.plugin.pm.getSGPlayer(p).getVotedMap())));
          }
          else
          {
            p.sendMessage(this.plugin.sg + ChatColor.translateAlternateColorCodes('&', this.plugin.lang.getCustomConfig().getString("Already-Chosen")));
          }
        }
        else {
          // With no argument, this shows the voting table instead of casting a vote.
          this.plugin.sendVotingTable(p);
        }

        return true;
      }
    }
    // Reached for labels not handled here and for a non-player sender using a player-only label.
    // Returning false makes Bukkit show the command's usage text.
    return false;
  }
}
