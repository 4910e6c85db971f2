// Stand-in for the Bukkit 1.8 API: a world of blocks and entities; lightning and sounds are shown on the console.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class World {
	public final List<Entity> entities = new ArrayList<Entity>();
	public boolean thundering;
	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		// Always 0, 64, 0 here, unlike Bukkit, which returns the world's stored spawn point.
		return new Location(this, 0, 64, 0);
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		if (!blocks.containsKey(key)) {
			blocks.put(key, new Block(this, x, y, z));
		}
		return blocks.get(key);
	}

	public List<Player> getPlayers() {
		List<Player> list = new ArrayList<Player>();
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.getWorld() == this) {
				list.add(p);
			}
		}
		return list;
	}

	public void strikeLightning(Location l) {
		// Only prints a line, unlike Bukkit, which spawns a lightning strike and returns it.
		Bukkit.getServer().print("lightning in " + name + " at " + l.getBlockX() + "," + l.getBlockZ());
	}

	public void strikeLightningEffect(Location l) {
		Bukkit.getServer().print("lightning effect in " + name + " at " + l.getBlockX() + "," + l.getBlockZ());
	}

	public void playSound(Location l, Sound sound, float volume, float pitch) {
		Bukkit.getServer().print("sound " + sound + " in " + name);
	}

	public boolean isThundering() {
		return thundering;
	}

	public <T extends Entity> T spawn(Location l, Class<T> type) {
		try {
			T entity = type.getConstructor(Location.class).newInstance(l);
			entities.add(entity);
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
