/*
 * Manages chests.yml in the plugin's data folder as a FileConfiguration, with the chests.yml
 * bundled in the plugin jar as its defaults. reloadCustomConfig must run first, because it is what
 * creates customYml and customConfig. saveCustomConfig and copyDefaults use those fields without a
 * null check, so calling either one earlier fails with a NullPointerException. A failed save is
 * logged as two warnings instead of being thrown.
 */
package lt.jalvanex.sgconfigs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import lt.jalvanex.survivalgames.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Chests {
	public File customYml;

	public FileConfiguration customConfig;

	Main plugin;

	public Chests(Main p) {
		this.plugin = p;
	}

	public void saveCustomConfig() {
		try {
			this.customConfig.save(this.customYml);
		} catch (IOException e) {
			this.plugin.log.warning("[BSG] Cannot load CHESTS.yml FILE!");
			this.plugin.log.warning("[BSG] ERROR: " + e);
		}
	}

	public FileConfiguration getCustomConfig() {
		return this.customConfig;
	}

	public File getCustomFile() {
		return this.customYml;
	}

	public void copyDefaults() {
		final InputStream defaultConfig = plugin.getResource("chests.yml");
		final YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defaultConfig);

		this.customConfig.setDefaults(defConfig);
		this.customConfig.options().copyDefaults(true);
		this.customConfig.options().copyDefaults();
	}

	public void reloadCustomConfig() {
		// The File is created only on the first reload, so every later reload rereads the same
		// path.
		if (customYml == null)
			customYml = new File(plugin.getDataFolder(), "chests.yml");

		customConfig = YamlConfiguration.loadConfiguration(customYml);

		InputStream defConfigStream = plugin.getResource("chests.yml");
		// If the jar has no bundled chests.yml, the loaded file is used without defaults.
		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			customConfig.setDefaults(defConfig);
		}
	}
}
