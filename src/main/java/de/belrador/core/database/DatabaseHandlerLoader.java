/*
 * Collects AbstractDatabaseHandler instances and, once every plugin on the server is enabled,
 * calls loadDatabase on each of them.
 */
package de.belrador.core.database;

import de.belrador.core.Main;
import de.belrador.core.logger.Logger;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.Plugin;

public class DatabaseHandlerLoader implements Listener {

	private ArrayList<AbstractDatabaseHandler> handlers;

	public DatabaseHandlerLoader() {

		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		handlers = new ArrayList<>();
	}

	public void registerHandler(AbstractDatabaseHandler handler) {
		handlers.add(handler);
	}

	@EventHandler
	public void onLastEnable(PluginEnableEvent e) {
		// only proceed once every plugin on the server is enabled
		for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
			if (!plugin.isEnabled())
				return;
		}

		Logger.write("Core", Logger.Level.INFO, "Loading Databasehandler");

		// Handlers run newest-registered first. Nothing marks loading as done, so any later enable
		// that again finds all plugins enabled loads every handler again.
		for (int i = handlers.size() - 1; i >= 0; i--) {

			handlers.get(i).loadDatabase();
		}

	}
}
