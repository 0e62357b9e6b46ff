/*
 * Event for one PlayerDatabase: the constructor hands it to the parent and keeps its own copy, so
 * getDatabase returns it typed as PlayerDatabase.
 */
package de.belrador.core.database.player;

import de.belrador.core.database.AbstractDatabaseCreationEvent;

public class PlayerDatabaseCreationEvent extends AbstractDatabaseCreationEvent {

	private final PlayerDatabase db;

	public PlayerDatabaseCreationEvent(PlayerDatabase db) {
		super(db);
		this.db = db;
	}

	@Override
	public PlayerDatabase getDatabase() {
		return db;
	}
}
