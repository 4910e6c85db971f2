// Stand-in for Minecraft server v1_8_R1 (NMS):
package net.minecraft.server.v1_8_R1;

/**
 * Keeps only a text summary for toString, unlike the real packet.
 */
public class PacketPlayOutTitle implements Packet {
	private final String text;

	public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
		text = "title times " + fadeIn + " " + stay + " " + fadeOut;
	}

	public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent component) {
		text = action.name().toLowerCase() + " " + component;
	}

	public String toString() {
		return text;
	}
}
