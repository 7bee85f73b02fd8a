// Stand-in for the Bukkit server and its Server: loads plugins, runs lines from standard input.
package org.bukkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		for (String arg : args) {
			server.load(new FileInputStream(arg));
		}
		server.load(Server.class.getResourceAsStream("/plugin.yml"));
		server.enable();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.line(in.nextLine());
		}
		server.disable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void load(InputStream pluginYml) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(pluginYml);
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.initialize(this, description, new File(pluginsFolder, description.getName()));
		pluginManager.plugins.put(description.getName(), plugin);
	}

	public void enable() {
		for (JavaPlugin plugin : pluginManager.plugins.values()) {
			plugin.onEnable();
		}
	}

	public void disable() {
		for (JavaPlugin plugin : pluginManager.plugins.values()) {
			plugin.onDisable();
		}
	}

	// "NAME: gmc bob" is typed by player NAME, who joins; any other line at the console.
	public void line(String line) {
		CommandSender sender = console;
		int colon = line.indexOf(':');
		if (colon >= 0) {
			sender = players.computeIfAbsent(line.substring(0, colon), Player::new);
			line = line.substring(colon + 1);
		}
		String[] args = line.trim().split("\\s+");
		String label = args[0];
		args = Arrays.copyOfRange(args, 1, args.length);
		if (sender == console && label.equals("op") && args.length > 0) {
			players.computeIfAbsent(args[0], Player::new).setOp(true);
		}
		// Here every plugin whose plugin.yml declares the label gets the command, while Bukkit's
		// command map hands a label to one registered command only.
		for (JavaPlugin plugin : pluginManager.plugins.values()) {
			Map<?, ?> declared = (Map<?, ?>) plugin.getDescription().getCommands().get(label);
			if (declared != null && !plugin.onCommand(sender, new Command(label), label, args)) {
				sender.sendMessage(String.valueOf(declared.get("usage")).replace("<command>", label));
			}
		}
	}

	// The player of exactly that name alone, else every player whose name contains the text.
	public List<Player> matchPlayer(String text) {
		List<Player> matched = new ArrayList<Player>();
		for (Player player : players.values()) {
			if (player.getName().equalsIgnoreCase(text)) {
				return Arrays.asList(player);
			} else if (player.getName().toLowerCase().contains(text.toLowerCase())) {
				matched.add(player);
			}
		}
		return matched;
	}
}
