// Stand-in for Bukkit's Player, also the console; messages go to standard output.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * A class here; Bukkit's Player is an interface.
 */
public class Player implements CommandSender {
	
	String name;
	boolean op;
	
	public Player(String name, boolean op) {
		this.name = name;
		this.op = op;
	}
	
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
	
	public String getName() {
		return name;
	}
	
	public boolean isOp() {
		return op;
	}
}
