// Stand-in for the game server's API (Bukkit): a configuration kept as a YAML file, which
// SnakeYAML reads and writes.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			Object loaded = file.isFile() ? new Yaml().load(Files.readString(file.toPath())) : null;
			if (loaded instanceof Map) {
				config.values = (Map<String, Object>) loaded;
			}
		} catch (IOException e) {
			// Bukkit logs a read failure and returns an empty configuration; this stub throws
			// instead.
			throw new UncheckedIOException(e);
		}
		return config;
	}

	@Override
	protected String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return values.isEmpty() ? "" : new Yaml(options).dump(values);
	}
}
