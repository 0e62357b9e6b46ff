/*
 * Keeps a static list of every MetaPlugin the server enables, looks plugins up by a loose name and
 * reloads them all on request. The constructor resets that list and the shared
 * DatabaseHandlerLoader and then listens for PluginEnableEvent to fill the list, so Main's
 * instance must already be set.
 */
package de.belrador.core;

import de.belrador.core.database.DatabaseHandlerLoader;
import de.belrador.core.util.MessageBuilder;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;

public class CoreHandler implements Listener {

	private static ArrayList<MetaPlugin> plugins;
	private static DatabaseHandlerLoader handlerLoader;

	public CoreHandler() {

		plugins = new ArrayList<>();
		handlerLoader = new DatabaseHandlerLoader();

		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
	}

	protected void reloadPlugins(CommandSender sender) {

		MessageBuilder m = new MessageBuilder("Reloaded:").newLine();

		for (MetaPlugin pl : plugins) {
			Bukkit.getPluginManager().disablePlugin(pl);
		}

		for (MetaPlugin pl : plugins) {
			Bukkit.getPluginManager().enablePlugin(pl);

			// The player database is reloaded after each plugin is enabled, not once after all of
			// them.
			Main.getInstance().getPlayerDataBaseHandler().reloadDatabase();

			m.addText("    " + pl.getPluginName()).newLine();
		}

		if (sender instanceof Player)
			m.send((Player) sender);
		else
			sender.sendMessage("Reloaded Plugins.");
	}

	@EventHandler
	public void pluginEnable(PluginEnableEvent e) {
		if (e.getPlugin() instanceof MetaPlugin) {
			// Entries are never removed on disable, so reloadPlugins can re-enable plugins that
			// were turned off.
			if (!plugins.contains(e.getPlugin()))
				plugins.add((MetaPlugin) e.getPlugin());
		}
	}

	public static boolean isEnabled(String name) {
		// The name is lowercased first, then the first "meta_" is dropped, and plugins match by
		// substring: "Meta_Eco" becomes "eco", which matches an enabled plugin named "Economy".
		name = name.toLowerCase().replaceFirst("meta_", "");

		for (MetaPlugin pl : plugins) {
			if (pl.getPluginName().toLowerCase().contains(name) && pl.isEnabled()) {
				return true;
			}
		}

		return false;
	}

	public static MetaPlugin getPlugin(String name) {
		name = name.toLowerCase().replaceFirst("meta_", "");

		for (MetaPlugin pl : plugins) {

			if (pl.getPluginName().toLowerCase().contains(name) && pl.isEnabled()) {
				return pl;
			}
		}

		throw new NullPointerException("Plugin not enabled");
	}

	public static DatabaseHandlerLoader getHandlerLoader() {
		return handlerLoader;
	}
}
