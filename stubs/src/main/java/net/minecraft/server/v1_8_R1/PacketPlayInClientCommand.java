// Stand-in for Minecraft server v1_8_R1 (NMS):
package net.minecraft.server.v1_8_R1;

public class PacketPlayInClientCommand implements Packet {
	EnumClientCommand command;

	public PacketPlayInClientCommand() {
	}

	public PacketPlayInClientCommand(EnumClientCommand command) {
		this.command = command;
	}
}
