// Stand-in for the Bukkit 1.8 API.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();

	boolean isOnline();

	Player getPlayer();
}
