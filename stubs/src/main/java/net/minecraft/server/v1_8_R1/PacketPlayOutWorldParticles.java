// Stand-in for Minecraft server v1_8_R1 (NMS):
package net.minecraft.server.v1_8_R1;

public class PacketPlayOutWorldParticles implements Packet {
	private final EnumParticle particle;
	private final int amount;

	/**
	 * Keeps only particle and amount and drops position, offsets, speed and the long-distance
	 * flag, unlike the real packet, which sends them all.
	 */
	public PacketPlayOutWorldParticles(EnumParticle particle, boolean longDistance, float x, float y, float z, float offsetX, float offsetY, float offsetZ, float speed, int amount) {
		this.particle = particle;
		this.amount = amount;
	}

	public String toString() {
		return "particles " + particle + " x" + amount;
	}
}
