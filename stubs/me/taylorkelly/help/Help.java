// Stand-in for the Help plugin: lists the commands that plugins register.
package me.taylorkelly.help;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Help extends JavaPlugin {
	private final List<Object[]> entries = new ArrayList<Object[]>();

	public void registerCommand(String command, String description, Plugin plugin, boolean main) {
		entries.add(new Object[] {command, description, plugin.getDescription().getName(), main});
	}

	// "help" lists the main entries, "help PLUGIN" the entries that plugin registered.
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		for (Object[] entry : entries) {
			if (args.length == 0 ? (Boolean) entry[3] : args[0].equalsIgnoreCase((String) entry[2])) {
				sender.sendMessage("/" + entry[0] + " - " + entry[1]);
			}
		}
		return true;
	}
}
