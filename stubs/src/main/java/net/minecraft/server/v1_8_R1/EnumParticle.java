// Stand-in for Minecraft server v1_8_R1 (NMS):
package net.minecraft.server.v1_8_R1;

public enum EnumParticle {
	EXPLOSION_NORMAL, EXPLOSION_HUGE, LAVA, SMOKE_LARGE, TOWN_AURA
}
