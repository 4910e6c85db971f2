// Stand-in for Minecraft server v1_8_R1 (NMS): a player's connection: packets out are shown to the player; PERFORM_RESPAWN respawns a dead player.
package net.minecraft.server.v1_8_R1;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PlayerConnection {
	private final Player player;

	public PlayerConnection(Player player) {
		this.player = player;
	}

	public void sendPacket(Packet packet) {
		player.show(packet.toString());
	}

	public void a(PacketPlayInClientCommand packet) {
		if (packet.command == EnumClientCommand.PERFORM_RESPAWN && player.health <= 0) {
			PlayerRespawnEvent e = Bukkit.getServer().callEvent(new PlayerRespawnEvent(player, player.getWorld().getSpawnLocation()));
			player.health = 20;
			player.teleport(e.getRespawnLocation());
		}
	}
}
