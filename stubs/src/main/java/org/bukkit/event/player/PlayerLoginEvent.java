// Stand-in for the Bukkit 1.8 API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

// the server refuses the login unless it is allowed: by default only while the server has room
public class PlayerLoginEvent extends PlayerEvent {
	private boolean allowed;

	public PlayerLoginEvent(Player player, boolean allowed) {
		super(player);
		this.allowed = allowed;
	}

	public void allow() {
		allowed = true;
	}

	public boolean isAllowed() {
		return allowed;
	}
}
