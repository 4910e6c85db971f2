// Stand-in for Minecraft server v1_8_R1 (NMS): a packet sent to a player is shown on the console as text.
package net.minecraft.server.v1_8_R1;

public interface Packet {
}
