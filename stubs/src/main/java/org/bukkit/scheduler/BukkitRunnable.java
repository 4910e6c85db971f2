// Stand-in for the Bukkit 1.8 API: a task on the stand-in server's scheduler.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		Bukkit.getServer().schedule(this, delay, period);
	}

	public void runTaskAsynchronously(JavaPlugin plugin) {
		Bukkit.getServer().schedule(this, 0, 0);
	}

	public void cancel() {
		Bukkit.getServer().cancel(this);
	}
}
