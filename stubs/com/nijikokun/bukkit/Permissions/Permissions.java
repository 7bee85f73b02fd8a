// Stand-in for the Permissions plugin: grants the nodes listed in users of its config.
package com.nijikokun.bukkit.Permissions;

import com.nijiko.permissions.PermissionHandler;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Permissions extends JavaPlugin {
	public PermissionHandler getHandler() {
		return new PermissionHandler() {
			public boolean has(Player player, String node) {
				Object nodes = getConfiguration().getProperty("users." + player.getName());
				return nodes instanceof List && ((List<?>) nodes).contains(node);
			}
		};
	}
}
