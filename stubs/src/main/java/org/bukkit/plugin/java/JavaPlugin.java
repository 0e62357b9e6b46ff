// Stand-in for Bukkit's JavaPlugin: the base class of a plug-in's main class.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private final YamlConfiguration config = new YamlConfiguration();
	private String name;
	private boolean enabled;

	/**
	 * Called by the PluginManager with the name from the plug-in's plugin.yml.
	 */
	public final void init(String name) {
		this.name = name;
	}

	/**
	 * Marks the plug-in, then runs onEnable or onDisable; does nothing when the state is unchanged.
	 */
	public final void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		if (enabled)
			onEnable();
		else
			onDisable();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/**
	 * Runs a command that this plug-in declares; false makes the server print its usage.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public YamlConfiguration getConfig() {
		return config;
	}
}
