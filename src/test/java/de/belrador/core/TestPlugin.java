package de.belrador.core;

import de.belrador.core.database.AbstractDatabase;
import de.belrador.core.database.AbstractDatabaseHandler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * The Meta plug-in of the tests, "Meta_Test": keeps the events it hears and has a database of its
 * own, "Database/Test.db", loaded by its handler.
 */
public class TestPlugin extends MetaPlugin implements Listener {

	final List<Event> events = new ArrayList<>();
	int enables;
	int disables;
	TestDatabase database;

	class TestDatabase extends AbstractDatabase {
		int changes;

		TestDatabase() {
			super("Test");
		}

		@Override
		protected void onChange() {
			changes++;
		}
	}

	@Override
	public void enable() {
		enables++;
		Bukkit.getPluginManager().registerEvents(this, this);
		new AbstractDatabaseHandler() {
			@Override
			protected void loadDatabase() {
				database = new TestDatabase();
			}
		};
	}

	@Override
	public void disable() {
		disables++;
	}

	@EventHandler
	public void onEvent(Event e) {
		events.add(e);
	}

	@SuppressWarnings("unchecked")
	<T extends Event> List<T> events(Class<T> type) {
		return (List<T>) events.stream().filter(type::isInstance).toList();
	}
}
