// Stand-in for Minecraft server v1_8_R1 (NMS):
package net.minecraft.server.v1_8_R1;

/**
 * Prints as readable text, unlike the real packet.
 */
public class PacketPlayOutCamera implements Packet {
	private final EntityPlayer entity;

	public PacketPlayOutCamera(EntityPlayer entity) {
		this.entity = entity;
	}

	public String toString() {
		return "camera on " + entity.player.getName();
	}
}
