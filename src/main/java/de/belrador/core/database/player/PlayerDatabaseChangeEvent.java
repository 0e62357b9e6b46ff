/*
 * Event that holds one PlayerDatabase; getDatabase returns the one given to the constructor, typed
 * as PlayerDatabase.
 */
package de.belrador.core.database.player;

import de.belrador.core.database.AbstractDatabaseChangeEvent;

public class PlayerDatabaseChangeEvent extends AbstractDatabaseChangeEvent {

	private final PlayerDatabase db;

	public PlayerDatabaseChangeEvent(PlayerDatabase db) {
		this.db = db;
	}

	@Override
	public PlayerDatabase getDatabase() {
		return db;
	}
}
