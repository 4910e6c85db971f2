/*
 * Sends one particle packet to every player in the center's world who stands within range blocks
 * of center, casting each player to CraftPlayer to reach its connection. Each constant is mapped
 * by its name through EnumParticle.valueOf, so the names must match there. A range above 256 sets
 * the packet's long-distance flag.
 */
package lt.jalvanex.sgeffects;

import net.minecraft.server.v1_8_R1.EnumParticle;
import net.minecraft.server.v1_8_R1.PacketPlayOutWorldParticles;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public enum ParticleEffect {

	EXPLOSION_NORMAL, EXPLOSION_HUGE, LAVA, SMOKE_LARGE, TOWN_AURA;

	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
		PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(EnumParticle.valueOf(name()), range > 256, (float) center.getX(), (float) center.getY(), (float) center.getZ(), offsetX, offsetY, offsetZ, speed, amount);
		for (Player p : center.getWorld().getPlayers()) {
			if (p.getLocation().distance(center) <= range) {
				((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
			}
		}
	}
}
