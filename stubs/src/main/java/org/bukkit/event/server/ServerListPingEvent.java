// Stand-in for the Bukkit 1.8 API.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerListPingEvent extends Event {
	private String motd;

	/**
	 * The message starts as null in this stub, while Bukkit builds the event with the server's
	 * current message.
	 */
	public String getMotd() {
		return motd;
	}

	public void setMotd(String motd) {
		this.motd = motd;
	}
}
