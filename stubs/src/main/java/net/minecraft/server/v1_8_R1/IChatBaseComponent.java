// Stand-in for Minecraft server v1_8_R1 (NMS): a chat component, kept as its JSON.
package net.minecraft.server.v1_8_R1;

public class IChatBaseComponent {
	private final String json;

	IChatBaseComponent(String json) {
		this.json = json;
	}

	public String toString() {
		return json;
	}
}
