// Stand-in for CraftBukkit v1_8_R1: the class of every player the stand-in server hands out.
package org.bukkit.craftbukkit.v1_8_R1.entity;

import net.minecraft.server.v1_8_R1.EntityPlayer;

import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
	private final EntityPlayer handle = new EntityPlayer(this);

	public CraftPlayer(String name, String... permissions) {
		super(name, permissions);
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
