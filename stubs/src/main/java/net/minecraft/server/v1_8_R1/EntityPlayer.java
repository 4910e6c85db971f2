// Stand-in for Minecraft server v1_8_R1 (NMS): the player handle.
package net.minecraft.server.v1_8_R1;

import org.bukkit.entity.Player;

public class EntityPlayer {
	public final PlayerConnection playerConnection;
	final Player player;

	public EntityPlayer(Player player) {
		this.player = player;
		this.playerConnection = new PlayerConnection(player);
	}
}
