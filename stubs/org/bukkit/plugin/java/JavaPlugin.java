// Stand-in for Bukkit's JavaPlugin, with its config in plugins/vote/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	
	/**
	 * Fixed to plugins/vote, where Bukkit uses a data folder named after the plugin.
	 */
	File file = new File("plugins/vote/config.yml");
	FileConfiguration config;
	
	public void onLoad() {
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		return false;
	}
	
	public FileConfiguration getConfig() {
		if (config == null) {
			try {
				Yaml yaml = new Yaml();
				config = new FileConfiguration(file.exists() ? yaml.load(new FileInputStream(file)) : null, yaml.load(getClass().getResourceAsStream("/config.yml")));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}
	
	public void saveDefaultConfig() {
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
