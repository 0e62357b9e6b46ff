// Stand-in for Bukkit's Command: a command that a plug-in declares in its plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class Command {

	private final String usage;
	private final Plugin plugin;

	public Command(String usage, Plugin plugin) {
		this.usage = usage;
		this.plugin = plugin;
	}

	public String getUsage() {
		return usage;
	}

	public Plugin getPlugin() {
		return plugin;
	}
}
