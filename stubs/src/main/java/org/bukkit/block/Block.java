// Stand-in for the Bukkit 1.8 API: a block; a chest block keeps its inventory.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

/**
 * getState knows only chests, while Bukkit also returns furnace, sign and other states.
 */
public class Block {
	final Inventory inventory = new Inventory(27, "container.chest");
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public int getTypeId() {
		return type.getTypeId();
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public BlockState getState() {
		return type == Material.CHEST || type == Material.TRAPPED_CHEST ? new Chest(this) : new BlockState(this);
	}
}
