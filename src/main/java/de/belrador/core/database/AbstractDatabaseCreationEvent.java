/*
 * Base for events raised around creating an AbstractDatabase. It forwards reads, defaults and
 * writes to the database given to the constructor, which lets listeners add defaults or values.
 */
package de.belrador.core.database;

import de.belrador.core.MetaPlugin;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class AbstractDatabaseCreationEvent extends Event {

	private AbstractDatabase db;

	public AbstractDatabaseCreationEvent(AbstractDatabase db) {
		this.db = db;
	}

	/**
	 * @return the database
	 */
	public abstract AbstractDatabase getDatabase();

	public void addDefault(String path, Object o) {
		db.addDefault(path, o);
	}

	/**
	 * Reorders the arguments into the database's value-first order; the write saves the file and
	 * triggers onChange.
	 */
	public void set(String path, Object o) {
		db.set(o, path);
	}

	public Object get(String path) {
		return db.get(path);
	}

	public void addDefault(Object o, MetaPlugin pl, String... pathArgs) {
		db.addDefault(o, pl, pathArgs);
	}

	public void set(Object o, MetaPlugin pl, String... pathArgs) {
		db.set(o, pl, pathArgs);
	}

	public Object get(MetaPlugin pl, String... pathArgs) {
		return db.get(pl, pathArgs);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	/**
	 * This static list is shared with any subclass that declares none of its own.
	 */
	private static final HandlerList handlers = new HandlerList();

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
