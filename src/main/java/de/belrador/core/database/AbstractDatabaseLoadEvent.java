/*
 * Base for events about a loaded AbstractDatabase; subclasses that declare no HandlerList of their
 * own share this static one.
 */
package de.belrador.core.database;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class AbstractDatabaseLoadEvent extends Event {

	/**
	 * @return the database
	 */
	public abstract AbstractDatabase getDatabase();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	private static final HandlerList handlers = new HandlerList();

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
