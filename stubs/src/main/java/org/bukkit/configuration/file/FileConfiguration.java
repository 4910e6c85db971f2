// Stand-in for the Bukkit 1.8 API: a configuration saved as YAML; with copyDefaults the defaults are written too.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	private boolean copyDefaults;

	public FileConfiguration(Map<String, Object> map) {
		super(map);
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	/**
	 * Returns the configuration itself here, while Bukkit returns a separate
	 * FileConfigurationOptions object whose copyDefaults(boolean) returns that options object.
	 */
	public FileConfiguration options() {
		return this;
	}

	public boolean copyDefaults() {
		return copyDefaults;
	}

	public FileConfiguration copyDefaults(boolean copy) {
		copyDefaults = copy;
		return this;
	}

	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null) {
			copy(((FileConfiguration) defaults).map, map);
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new Yaml(options).dump(map).getBytes("UTF-8"));
	}

	private static void copy(Map<String, Object> from, Map<String, Object> to) {
		for (String key : from.keySet()) {
			if (from.get(key) instanceof Map) {
				if (!(to.get(key) instanceof Map)) {
					to.put(key, new LinkedHashMap<String, Object>());
				}
				copy((Map<String, Object>) from.get(key), (Map<String, Object>) to.get(key));
			} else if (!to.containsKey(key)) {
				to.put(key, from.get(key));
			}
		}
	}
}
