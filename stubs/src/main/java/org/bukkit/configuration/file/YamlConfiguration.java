// Stand-in for the Bukkit API, which no registry serves here: only the members UltraBans calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/**
	 * A file that does not exist yet, or holds no mapping, reads as empty.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				// Malformed YAML throws out of this method here; Bukkit instead logs it and
				// returns an empty configuration.
				Object loaded = new Yaml().load(reader);
				if (loaded instanceof Map) {
					for (Map.Entry<?, ?> entry : ((Map<?, ?>) loaded).entrySet()) {
						config.values.put(String.valueOf(entry.getKey()), entry.getValue());
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}
}
