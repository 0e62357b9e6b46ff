/*
 * Tests the player and plug-in databases. Carol's stored file is loaded at start, while Bob and
 * later joiners get a database made and saved by UUID. Each change fires an event and is written
 * to the file. Stored permissions are compared with the player's own, and the plug-in's database
 * keeps its values under the plug-in's name.
 */
package de.belrador.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belrador.core.database.player.PlayerDatabase;
import de.belrador.core.database.player.PlayerDatabaseChangeEvent;
import de.belrador.core.database.player.PlayerDatabaseCreationEvent;
import de.belrador.core.database.player.PlayerDatabaseHandler;
import de.belrador.core.database.player.PlayerDatabaseLoadEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class DatabaseTest extends ServerTest {

	@Test
	void playerDatabasesAreLoadedAtStartAndMadeOnJoin() throws Exception {
		List<PlayerDatabaseLoadEvent> loads = plugin.events(PlayerDatabaseLoadEvent.class);
		// Only Carol has a stored file at start; Bob has none, so he gets a creation event instead
		// of a load event.
		assertEquals(1, loads.size());
		assertEquals(CAROL, loads.get(0).getDatabase().getName());
		// Comes from the "Permission: fly: true" file that ServerTest writes; "build" is absent,
		// so it gives false.
		assertTrue(loads.get(0).getDatabase().hasPermission("fly"));
		assertFalse(loads.get(0).getDatabase().hasPermission("build"));

		Player bob = server.getOnlinePlayers().iterator().next();
		PlayerDatabase bobDb = PlayerDatabaseHandler.getPlayerDatabase(bob);
		assertSame(bobDb, plugin.events(PlayerDatabaseCreationEvent.class).get(0).getDatabase());
		assertSame(bob, bobDb.getPlayer());

		Player alice = server.join("Alice");
		// The file is named after the player's UUID plus ".db" in the Players folder.
		File file = new File(PLAYERS, alice.getUniqueId() + ".db");
		assertTrue(file.isFile());
		List<PlayerDatabaseCreationEvent> creations = plugin.events(PlayerDatabaseCreationEvent.class);
		PlayerDatabaseCreationEvent created = creations.get(creations.size() - 1);
		PlayerDatabase db = PlayerDatabaseHandler.getPlayerDatabase(alice);
		assertSame(db, created.getDatabase());
		assertEquals(alice.getUniqueId(), db.getUUID());

		// set takes the value first and the path after it.
		db.set(7, "Level");
		List<PlayerDatabaseChangeEvent> changes = plugin.events(PlayerDatabaseChangeEvent.class);
		assertSame(db, changes.get(changes.size() - 1).getDatabase());
		// The creation event itself offers set, addDefault and get, and these act on its database,
		// as the saved file below shows.
		created.set("Joins", 3);
		created.addDefault(true, plugin, "Welcome");
		assertEquals(3, created.get("Joins"));
		assertEquals(true, created.get(plugin, "Welcome"));
		String saved = Files.readString(file.toPath());
		// The file already holds the changes made through both the database and the event, with no
		// explicit save.
		assertTrue(saved.contains("Level: 7") && saved.contains("Joins: 3") && saved.contains("Welcome: true"));
	}

	@Test
	void storedPermissionWinsOverThePlayersOwn() {
		Player dave = server.join("Dave");
		PlayerDatabase db = PlayerDatabaseHandler.getPlayerDatabase(dave);
		db.setPermission(true, "meta", "fly");
		db.setPermission(false, "meta", "build");
		assertTrue(db.hasPermission("meta", "fly"));
		assertFalse(db.hasPermission("meta", "build"));

		// Once Dave is op, hasPermission gives true even for the node stored as false.
		server.dispatchCommand(server.getConsoleSender(), "op Dave");
		assertTrue(db.hasPermission("meta", "build"));
	}

	@Test
	void pluginDatabaseIsScopedByPlugin() throws Exception {
		TestPlugin.TestDatabase db = plugin.database;
		assertEquals("Test", db.getName());
		// A snapshot of the onChange counter, to count only the changes made below.
		int changes = db.changes;

		// set returns the previous value, which is null the first time.
		assertNull(db.set("RED", plugin, "Color"));
		assertEquals("RED", db.set("green", plugin, "Color"));
		// The lower-case "green" still maps to GREEN.
		assertEquals(ChatColor.GREEN, db.getChatColor(plugin, "Color"));
		// setNoReload stores the value without calling onChange, which is why the counter rises by
		// two, not three.
		db.setNoReload("purple-ish", plugin, "Color");
		// A colour name that is not known and a missing path both give RESET.
		assertEquals(ChatColor.RESET, db.getChatColor(plugin, "Color"));
		assertEquals(ChatColor.RESET, db.getChatColor(plugin, "Missing"));
		assertEquals(changes + 2, db.changes);

		db.addDefault(10, plugin, "Limit");
		db.set(12, plugin, "Limit");
		// A default added when a value exists leaves 12 in place.
		db.addDefault(10, plugin, "Limit");
		assertEquals(12, db.get(plugin, "Limit"));
		// A value set with the plug-in is stored under the plug-in's name followed by the key,
		// e.g. "Test.Limit".
		assertEquals(12, db.get("Test.Limit"));
		assertTrue(Files.readString(new File("plugins/Meta_Plugins/Database/Test.db").toPath()).contains("Limit: 12"));
	}
}
