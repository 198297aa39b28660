// Stand-in for Bukkit's FileConfiguration: a config file's values over its defaults.
package org.bukkit.configuration.file;

import java.util.Map;
import java.util.Objects;

public class FileConfiguration {
	
	Map<String, Object> values;
	Map<String, Object> defaults;
	
	public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}
	
	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}
	
	public FileConfiguration options() {
		return this;
	}
	
	// Counts only on a save, which nothing here does.
	public FileConfiguration copyDefaults(boolean value) {
		return this;
	}
	
	public String getString(String path) {
		return Objects.toString(values != null && values.containsKey(path) ? values.get(path) : defaults.get(path), null);
	}
}
