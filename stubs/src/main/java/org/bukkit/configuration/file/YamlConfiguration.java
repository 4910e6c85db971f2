// Stand-in for the Bukkit 1.8 API: loads YAML with SnakeYAML; map keys (spawn point 1:) become strings.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	private YamlConfiguration(Map<String, Object> map) {
		super(map);
	}

	public static YamlConfiguration loadConfiguration(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return loadConfiguration(in);
		} catch (IOException e) {
			return new YamlConfiguration(new LinkedHashMap<String, Object>());
		}
	}

	public static YamlConfiguration loadConfiguration(InputStream in) {
		// A YAML syntax error escapes as a SnakeYAML exception, unlike Bukkit, which logs it and
		// returns an empty configuration.
		return new YamlConfiguration(keysAsStrings(new Yaml().load(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))));
	}

	private static Map<String, Object> keysAsStrings(Object yaml) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (yaml instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) yaml).entrySet()) {
				map.put(e.getKey().toString(), e.getValue() instanceof Map ? keysAsStrings(e.getValue()) : e.getValue());
			}
		}
		return map;
	}
}
