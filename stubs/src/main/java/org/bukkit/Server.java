// Stand-in for the Minecraft server (CraftBukkit): online players, worlds, a scheduler run by ticks, the plugin
// manager, commands from plugin.yml, plug-in channels, scoreboards and a console that records what it shows.
package org.bukkit;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.yaml.snakeyaml.Yaml;

/**
 * getPluginManager, getScheduler and getMessenger all return this one object, where Bukkit gives
 * separate managers.
 */
public class Server {
	public final List<String> console = new ArrayList<String>();
	public int maxPlayers = 20;
	public boolean stopped;
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	private final List<Object[]> tasks = new ArrayList<Object[]>();
	private final Set<String> channels = new HashSet<String>();
	private final Scoreboard mainScoreboard = new Scoreboard();
	private long tick;
	private JavaPlugin plugin;

	private final CommandSender consoleSender = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			print("[CONSOLE] " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server() {
		Bukkit.server = this;
		worlds.put("world", new World("world"));
	}

	public void print(String line) {
		console.add(line);
		System.out.println(line);
	}

	// Loads the plug-in whose plugin.yml is on the class path, as the server loads plugins/*.jar
	public JavaPlugin load(File pluginsFolder) throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) description.get("commands");
		for (String name : cmds.keySet()) {
			PluginCommand command = new PluginCommand(name);
			commands.put(name, command);
			if (cmds.get(name) != null && cmds.get(name).get("aliases") != null) {
				for (String alias : (List<String>) cmds.get(name).get("aliases")) {
					commands.put(alias, command);
				}
			}
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
		print("Enabled " + description.get("name") + " " + description.get("version"));
		return plugin;
	}

	public CraftPlayer join(String name, String... permissions) {
		CraftPlayer p = new CraftPlayer(name, permissions);
		if (!callEvent(new PlayerLoginEvent(p, players.size() < maxPlayers)).isAllowed()) {
			p.show("kicked: The server is full!");
			return p;
		}
		players.put(name, p);
		PlayerJoinEvent e = callEvent(new PlayerJoinEvent(p, name + " joined the game"));
		if (e.getJoinMessage() != null) {
			broadcastMessage(e.getJoinMessage());
		}
		return p;
	}

	public void quit(Player p) {
		PlayerQuitEvent e = callEvent(new PlayerQuitEvent(p, p.getName() + " left the game"));
		players.remove(p.getName());
		if (e.getQuitMessage() != null) {
			broadcastMessage(e.getQuitMessage());
		}
	}

	public void shutdown() {
		if (stopped) {
			return;
		}
		stopped = true;
		plugin.onDisable();
		print("Server stopped");
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public OfflinePlayer getOfflinePlayer(final String name) {
		return new OfflinePlayer() {
			public String getName() {
				return name;
			}

			public boolean isOnline() {
				return players.containsKey(name);
			}

			public Player getPlayer() {
				return players.get(name);
			}
		};
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public World createWorld(WorldCreator creator) {
		if (!worlds.containsKey(creator.name())) {
			worlds.put(creator.name(), new World(creator.name()));
		}
		return worlds.get(creator.name());
	}

	public CommandSender getConsoleSender() {
		return consoleSender;
	}

	public void broadcastMessage(String message) {
		for (Player p : getOnlinePlayers()) {
			p.sendMessage(message);
		}
		print(message);
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + line);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	// the plugin manager

	public Server getPluginManager() {
		return this;
	}

	public boolean isPluginEnabled(String name) {
		// Reports only HolographicDisplays as enabled, whatever is loaded, where Bukkit asks its
		// plugin manager.
		return name.equals("HolographicDisplays");
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			EventHandler handler = m.getAnnotation(EventHandler.class);
			if (handler != null) {
				// The plugin argument and ignoreCancelled are not kept, so callEvent still runs
				// handlers that Bukkit would skip for a cancelled event.
				handlers.add(new Object[] { listener, m, handler.priority() });
			}
		}
		handlers.sort(Comparator.comparing(h -> (Comparable) h[2]));
	}

	public <T extends Event> T callEvent(T event) {
		for (Object[] h : handlers) {
			Method m = (Method) h[1];
			if (m.getParameterTypes()[0].isInstance(event)) {
				try {
					m.invoke(h[0], event);
				} catch (InvocationTargetException e) {
					e.getCause().printStackTrace();
					print("Could not pass " + event.getClass().getSimpleName() + " to " + m.getName() + ": " + e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return event;
	}

	// the scheduler: sync and "async" tasks alike run as the ticks pass

	public Server getScheduler() {
		return this;
	}

	public void schedule(Runnable task, long delay, long period) {
		tasks.add(new Object[] { task, tick + Math.max(1, delay), period });
	}

	/**
	 * Returns nothing, while Bukkit's scheduleSyncDelayedTask returns a task id and runTaskLater
	 * returns a BukkitTask.
	 */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		schedule(task, delay, 0);
	}

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		schedule(task, delay, 0);
	}

	public void cancel(Runnable task) {
		tasks.removeIf(t -> t[0] == task);
	}

	public void tick() {
		tick++;
		for (Object[] t : new ArrayList<Object[]>(tasks)) {
			if ((Long) t[1] == tick && tasks.contains(t)) {
				if ((Long) t[2] > 0) {
					t[1] = tick + (Long) t[2];
				} else {
					tasks.remove(t);
				}
				((Runnable) t[0]).run();
			}
		}
	}

	// 0 in tests; the start sets 50, a server's pace, so the plug-in's own threads run beside the clock
	public long tickMillis;

	public void runSeconds(int seconds) {
		for (int i = 0; i < 20 * seconds && !stopped; i++) {
			tick();
			LockSupport.parkNanos(tickMillis * 1000000L);
		}
	}

	// plug-in channels: a message on the BungeeCord channel is shown as the strings it holds

	public Server getMessenger() {
		return this;
	}

	public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
		channels.add(channel);
	}

	public String readPluginMessage(String channel, byte[] message) {
		if (!channels.contains(channel)) {
			throw new IllegalArgumentException("Channel " + channel + " is not registered");
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		String text = channel;
		try {
			while (in.available() > 0) {
				text = text + " " + in.readUTF();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return text;
	}

	// the scoreboard manager

	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}

	public Scoreboard getMainScoreboard() {
		return mainScoreboard;
	}
}
