// Stand-in for Bukkit's Server interface: the members that Meta_Core calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

	PluginManager getPluginManager();

	Collection<? extends Player> getOnlinePlayers();

	/**
	 * @return the online player with this UUID, or null
	 */
	Player getPlayer(UUID id);

	CommandSender getConsoleSender();

	/**
	 * Runs a console or plug-in command line as the sender.
	 *
	 * @return false when no such command exists
	 */
	boolean dispatchCommand(CommandSender sender, String commandLine);
}
