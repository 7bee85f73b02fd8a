/*
 * Adds the /gms and /gmc commands, which set a player's game mode to survival or creative, either
 * for the sender or for a named online player. onEnable loads or creates the configuration,
 * chooses a permission backend (the Permissions plugin's handler or Bukkit's built-in permissions)
 * and registers entries with the Help plugin if it is present. onCommand logs the call, dispatches
 * on the command name, asks hasPerm for approval and calls forbidPerms on denial. The static
 * config and permission fields are set in onEnable and must be set before any command runs.
 */
package lol.oxguy3.GameModePlus;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.config.Configuration;

/** 
 * GameModePlus for Bukkit
 */
public class GameModePlus extends JavaPlugin {
	/**
	 * Static and shared by every method. It stays null until setupConfig runs and is read by
	 * onCommand, hasPerm and forbidPerms.
	 */
	protected static Configuration config;
	/**
	 * Set only when the Permissions plugin is chosen. Once it is non-null, setupPermissions
	 * returns at once and keeps the existing handler.
	 */
	public static PermissionHandler permissionHandler;

	/**
	 * When true, hasPerm asks permissionHandler. When false, it uses sender.hasPermission.
	 */
	public static boolean useperms = false;

	Logger log = Logger.getLogger("Minecraft");
	String pver = "0.1"; //plugin version
	/**
	 * Replaced in setupConfig by the configured message_prefix.
	 */
	String prefix = "[GMP]"; //message prefix

	public void onDisable() {
		// Writes the configuration back to disk when the plugin is disabled.
		config.save();
		log.info("GameModePlus v" + pver + " disabled.");
	}

	public void onEnable() {
		// Must run first, because setupPermissions reads permissions.force_superperms from config.
		setupConfig();
		setupPermissions();
		setupHelp();
		log.info("GameModePlus " + pver + " enabled.");
	}

	private void setupConfig() {
		config = getConfiguration();
		config.load();
		// A missing plugin_version marks a new configuration, so every default is written and
		// saved at once.
		if (config.getProperty("plugin_version") == null) {
			config.setProperty("plugin_version", pver);
			config.setProperty("message_prefix", "[GMP]");
			config.setProperty("permissions.force_superperms", false);
			config.setProperty("permissions.ops_have_all_perms", true);
			config.setProperty("logging.log_commands", true);
			config.setProperty("logging.log_methods", false);
			config.save();
			log.info("GameModePlus: New configuration created");
		} else if (config.getProperty("plugin_version").equals(pver)) {
			config.load();
			log.info("GameModePlus: Configuration loaded");
		} else  {
			log.severe("GameModePlus: Invalid plugin_version in config! Plugin will continue running but might break!");
		}
		// Read after every branch. A missing key falls back to "[GMP]".
		prefix = config.getString("message_prefix", "[GMP]");
	}

	private void setupHelp() {
		Plugin plughelp = getServer().getPluginManager().getPlugin("Help");
		if (plughelp != null) {
			me.taylorkelly.help.Help helpPlugin = (me.taylorkelly.help.Help) plughelp;
			helpPlugin.registerCommand("help GameModePlus", "Help for all GMP commands", this, true);

			helpPlugin.registerCommand("gmc", "Sets your gamemode to creative", this, false);
			helpPlugin.registerCommand("gmc [username]", "Sets someone's gamemode to creative", this, false);

			helpPlugin.registerCommand("gms", "Sets your gamemode to survival", this, false);
			helpPlugin.registerCommand("gms [username]", "Sets someone's gamemode to survival", this, false);

			log.info("GameModePlus: Successfully hooked into \"" + helpPlugin.getDescription().getFullName() 
					+ "\" for in-game command help.");
		} else {
			log.info("GameModePlus: 'Help' wasn't detected; no in-game help.");
		}
	}

	private void setupPermissions() {
		if (GameModePlus.permissionHandler != null) {
			return;
		}

		Plugin permissionsPlugin = getServer().getPluginManager().getPlugin("Permissions");

		// The Permissions plugin is used only if it is installed and force_superperms is false.
		// For example, if it is installed and force_superperms is true, Bukkit's permissions are
		// used.
		if (permissionsPlugin != null && !config.getBoolean("permissions.force_superperms", false)) {
			useperms = true;
			GameModePlus.permissionHandler = ((Permissions) permissionsPlugin).getHandler();
			log.info("GameModePlus: Will use permission system: "
					+ permissionsPlugin.getDescription().getFullName());
		} else {
			log.info("GameModePlus: Permission system not detected, using SuperPerms");
			useperms = false;
		}
	}

	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		if (config.getBoolean("logging.log_commands", true)) {
			String concatargs = "";
			// Each argument gets a leading space, so args ["Steve"] turns into " Steve" and is
			// logged as "did /gms Steve".
			for (int i = 0; i < args.length; i++) {
				concatargs = concatargs + " "+ args[i];
			}
			log.info("GameModePlus: " + sender.getName() + " did /" + commandLabel + concatargs);
		}
		// Dispatches on the registered command name, not the typed label, so an alias gets the
		// same handling.
		String commandName = command.getName().toLowerCase();
		if (commandName.equals("gms")){
			// With no arguments the sender's own mode changes, so a sender that is not a player
			// gets a refusal instead.
			if (args.length == 0) {
				if(sender instanceof Player) {
					Player player = (Player) sender;
					if (hasPerm(sender, "gamemodeplus.survival")) {
						player.setGameMode(GameMode.SURVIVAL);
						sender.sendMessage(ChatColor.GREEN + prefix + " Your game mode has been set to Survival.");
					} else {
						forbidPerms(sender);
					}
				} else {
					sender.sendMessage(ChatColor.RED + prefix + " Only players can have their game mode changed.");
				}
			} else if (args.length == 1) {
				if (hasPerm(sender, "gamemodeplus.survival.other") || sender instanceof ConsoleCommandSender) {
					// matchPlayer can return several players. Only the first one is changed, so
					// "St" matching two players affects just one of them.
					List<Player> matchedPlayers = getServer().matchPlayer(args[0]);
					if (matchedPlayers.isEmpty()) {
						sender.sendMessage(ChatColor.RED + prefix + " Player not found.");
					} else {
						matchedPlayers.get(0).setGameMode(GameMode.SURVIVAL);
						sender.sendMessage(ChatColor.GREEN + prefix + " "+ matchedPlayers.get(0).getName() + "'s game mode has been set to Survival.");
					}	
				} else {
					forbidPerms(sender);
				}

			} else {
				// Returning false for two or more arguments lets Bukkit show the command's usage
				// text.
				return false;
			}
		} else if (commandName.equals("gmc")){
			if (args.length == 0) {
				if(sender instanceof Player) {
					Player player = (Player) sender;
					if (hasPerm(sender, "gamemodeplus.creative")) {
						player.setGameMode(GameMode.CREATIVE);
						sender.sendMessage(ChatColor.GREEN + prefix + " Your game mode has been set to Creative.");
					} else {
						forbidPerms(sender);
					}
				} else {
					sender.sendMessage(ChatColor.RED + prefix + " Only players can have their game mode changed.");
				}
			} else if (args.length == 1) {
				if (hasPerm(sender, "gamemodeplus.creative.other") || sender instanceof ConsoleCommandSender) {
					List<Player> matchedPlayers = getServer().matchPlayer(args[0]);
					if (matchedPlayers.isEmpty()) {
						sender.sendMessage(ChatColor.RED + prefix + " Player not found.");
					} else {
						matchedPlayers.get(0).setGameMode(GameMode.CREATIVE);
						sender.sendMessage(ChatColor.GREEN + prefix + " "+ matchedPlayers.get(0).getName() + "'s game mode has been set to Creative.");
					}	
				} else {
					forbidPerms(sender);
				}

			} else {
				return false;
			}
		}
		// Also reached for command names other than gms and gmc, which are reported as handled.
		return true;
	}

	/**
	 * Checks in this order. An op passes when ops_have_all_perms is true. A player is checked
	 * against the chosen backend. Any other sender, such as the console, always passes.
	 */
	public boolean hasPerm(CommandSender sender, String perm) {
		if (config.getBoolean("logging.log_methods", true)) {
			log.info("GameModePlus: Permission node " + perm + " checked for " + sender.getName());
		}
		if (sender.isOp() && config.getBoolean("permissions.ops_have_all_perms", true)) {
			return true;
		} else if (sender instanceof Player) {
			Player player = (Player) sender;
			if (useperms) {
				if (permissionHandler.has(player, perm)) {
					return true;
				}
			} else {
				if (sender.hasPermission(perm)) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Sends the shared denial message. When logging.log_methods is on, it also logs the denial.
	 */
	public void forbidPerms(CommandSender sender) {
		if (config.getBoolean("logging.log_methods", true)) {
			log.info("GameModePlus: " + sender.getName() + " was informed of his lack of permissions.");
		}
		sender.sendMessage(ChatColor.RED + prefix + " You don't have permission to do that.");
	}
}
