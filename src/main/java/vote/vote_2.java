/*
 * Runs a vote-link plugin: on enable it prepares the config and probes an update endpoint, on join
 * it greets each player with a banner and the configured "msg" and probes the same endpoint for
 * operators, and /vote replies with the configured "link" while telling online operators who
 * asked. The config keys link, msg, alert and error are read on each use, so changes to the loaded
 * config apply without a restart. Both probes treat any exception, a timeout included, as the cue
 * for the update notice, and any completed read as the cue for the normal output.
 */
package vote;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class vote_2 extends JavaPlugin implements Listener{
	
	/**
	 * All console output in this class goes through this shared logger named "Minecraft" instead
	 * of the plugin's own logger.
	 */
	Logger log = Logger.getLogger("Minecraft");
	
	public void onLoad() {
		// Registers the default only in memory; it becomes part of the loaded config once onEnable
		// turns on copyDefaults.
		getConfig().addDefault("language", "en");
	}
	
	@Override
	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(this, this);
        File config = new File("plugins/vote/config.yml");
        // Both branches run the same steps and differ only in the console line printed;
        // saveDefaultConfig writes the bundled config.yml only when no file exists yet, so the
        // repeated calls leave an existing file untouched.
        if(!config.exists() && getConfig().getString("link") != null) {
            System.out.println("Save Default Config");
            getConfig().options().copyDefaults(true);
            saveDefaultConfig();
        }else {
            System.out.println("Load with success");
            getConfig().options().copyDefaults(true);
            saveDefaultConfig();
        }
        saveDefaultConfig();
		try {
		//Enter api url
		URL url = new URL("http://plugin.updates.example/");
		URLConnection connection = url.openConnection();
		// Caps the connect and read waits at 5000 ms each, so an unreachable host delays enabling
		// by at most about that long per phase before control falls into the catch block.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		BufferedReader in = new BufferedReader(
		                        new InputStreamReader(
		                        connection.getInputStream()));
		try (in) {
		// One dash line is logged per response line, so an empty response logs the banner without
		// its top border and a two-line response logs two borders.
		while (in.readLine() != null) 
		    	log.info("------------------------------");	    
		
		log.info("|                            |");
		log.info("|          STARTED           |"); 
		log.info("|    Created by plugindev    |");
		log.info("|        BETA   v0.1         |");
		log.info("|                            |");
		log.info("------------------------------");
		}
		}catch(Exception ex) {
		    	// Reached on any failure, such as a malformed URL, an unreachable host, a timeout
		    	// or a read error, and each of them logs the same update notice.
		    	log.info("------------------------------");
		    	
		    	log.info("|                            |");
		    	log.info("|        UPDATE FOUND        |");
		    	log.info("|    Created by plugindev    |");
		    	log.info("|        BETA   v0.1         |");
		    	log.info("|                            |");
			log.info("------------------------------");
			log.info("download new version: https://www.spigotmc.org/resources/vote.20096/");
		}
	}
	
	@Override
	public void onDisable() {
		// Logged on every disable, which includes server shutdown and reloads.
		log.info("------------------------------");
		
		log.info("|                            |");
		log.info("|          STOPPED           |");
		log.info("|    Created by plugindev    |");
		log.info("|        BETA   v0.1         |");
		log.info("|                            |");
		log.info("------------------------------");
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		final Player player = event.getPlayer();
		
		//writes in join of player
		player.sendMessage("");
		player.sendMessage(ChatColor.GOLD + "-----------------------");
		
		player.sendMessage(ChatColor.GOLD + "|           " + ChatColor.GREEN+"   VOTE "+ChatColor.GOLD + "             |");
		player.sendMessage(ChatColor.GOLD + "|    Created by plugindev   |");
		
		player.sendMessage(ChatColor.GOLD + "-----------------------");
		player.sendMessage("");
		// getString returns null when "msg" is absent, and the concatenation then shows the word
		// null.
		player.sendMessage(ChatColor.GREEN + "[vote] " + getConfig().getString("msg"));
		
		// The probe runs inside the join handler, so for an operator a slow endpoint holds up that
		// handler for up to the two 5000 ms timeouts.
		if(player.isOp()) {
		try {
		//Enter api url
			URL url = new URL("http://plugin.updates.example/");
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			BufferedReader in = new BufferedReader(
			                        new InputStreamReader(
			                        connection.getInputStream()));
			// Each response line sends the same message again, so a reply of three lines sends it
			// three times. The stream is closed however the loop ends.
			try (in) {
			while (in.readLine() != null) 
		    	player.sendMessage(ChatColor.GREEN + "[vote] " + ChatColor.GOLD + "This is last update!");
			}
		}catch(Exception ex) {
			player.sendMessage(ChatColor.GREEN + "[vote] " + ChatColor.GOLD + "New version found!: " + "https://www.spigotmc.org/resources/vote.20096/");
		}
	}
	}
	
	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        
            
            // Covers /vote help and /help vote; the second check only fires if a command named
            // help reaches this method.
            if(args.length == 1) {
            	if (cmd.getName().equalsIgnoreCase("vote") && args[0].equalsIgnoreCase("help")) {
            	sender.sendMessage(ChatColor.GOLD + "------------" +ChatColor.GREEN+" [vote] " + ChatColor.GOLD + "-----------");
            	sender.sendMessage(ChatColor.GRAY + "List of command of" + ChatColor.GREEN + " [vote]");

            	sender.sendMessage(ChatColor.GOLD + "/vote" + ChatColor.WHITE +  "use for get link");
            	return true;
            }
            
            if (cmd.getName().equalsIgnoreCase("help") && args[0].equalsIgnoreCase("vote")) {
            	sender.sendMessage(ChatColor.GREEN + "[vote] " + ChatColor.GOLD + "/vote help");
            	return true;
            }
            }
            
            
            // Only a bare /vote with no arguments shows the link and alerts operators. Any
            // argument but help falls through to the configured error message.
            if (cmd.getName().equalsIgnoreCase("vote")) {
                if (args.length == 0) {
                    sender.sendMessage(ChatColor.GREEN + "[vote] " + ChatColor.WHITE + getConfig().getString("link"));
                    
                    for(Player player : Bukkit.getOnlinePlayers()) {
                    	if(player.isOp()) {
                    	// With args.length 0 the range 1 to 0 is empty, so the commons-lang join
                    	// returns an empty string and each alert ends with the sender's name and a
                    	// trailing space.
                    	String message = StringUtils.join(args, ' ', 1, args.length);
                    	
                    	player.sendMessage(ChatColor.GREEN + "[vote] " + ChatColor.WHITE + getConfig().getString("alert") + " " + sender.getName() + " " + message);
                    }
                    }
                    return true;
                }else {
                	// For example /vote list or /vote a b lands here, and the method then returns
                	// false, which makes Bukkit also show the command's usage text.
                	sender.sendMessage(ChatColor.GREEN + "[vote] " + ChatColor.WHITE + getConfig().getString("error"));
                }
            }
            return false;
    }
    
    
}
