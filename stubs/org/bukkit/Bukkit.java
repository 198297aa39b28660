// Stand-in for Bukkit's Bukkit class, which also plays the server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
	
	static PluginManager manager;
	static List<Player> players;
	static Map<String, Map<String, String>> commands;
	static JavaPlugin plugin;
	
	public static PluginManager getPluginManager() {
		return manager;
	}
	
	public static List<Player> getOnlinePlayers() {
		return players;
	}
	
	/**
	 * Bukkit has no such method: this stub reads plugin.yml, replaces the manager and player list,
	 * builds the main class and calls onLoad then onEnable.
	 */
	public static JavaPlugin load() throws Exception {
		Map<String, Object> yml = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, String>>) yml.get("commands");
		manager = new PluginManager();
		players = new ArrayList<>();
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.onLoad();
		plugin.onEnable();
		return plugin;
	}
	
	public static Player join(String name, boolean op) throws Exception {
		Player player = new Player(name, op);
		players.add(player);
		manager.callEvent(new PlayerJoinEvent(player));
		return player;
	}
	
	/**
	 * Bukkit's dispatchCommand returns a boolean, but this one returns nothing.
	 */
	public static void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Map<String, String> command = commands.get(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.get("usage"));
		}
	}
	
	public static void main(String[] args) throws Exception {
		load();
		Player console = new Player("CONSOLE", true);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String[] words = line.trim().split(" +", 2);
			if (words[0].equals("join")) {
				String[] join = words[1].split(" +");
				join(join[0], join.length > 1 && join[1].equals("op"));
				continue;
			}
			CommandSender sender = console;
			for (Player player : players) {
				if (player.getName().equals(words[0])) {
					sender = player;
					line = words[1];
				}
			}
			dispatch(sender, line);
		}
		plugin.onDisable();
	}
}
