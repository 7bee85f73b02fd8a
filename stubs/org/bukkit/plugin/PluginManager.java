// Stand-in for Bukkit's PluginManager: the loaded plugins.
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	public final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}
}
