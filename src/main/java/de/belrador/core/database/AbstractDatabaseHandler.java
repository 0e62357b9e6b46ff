/*
 * A handler registers with the shared loader when constructed, and the loader later calls
 * loadDatabase; CoreHandler must already exist by then.
 */
package de.belrador.core.database;

import de.belrador.core.CoreHandler;

import org.bukkit.event.Listener;

public abstract class AbstractDatabaseHandler implements Listener {

	public AbstractDatabaseHandler() {
		CoreHandler.getHandlerLoader().registerHandler(this);
	}

	protected abstract void loadDatabase();
}
