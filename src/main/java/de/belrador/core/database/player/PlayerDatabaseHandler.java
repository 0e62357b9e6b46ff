/*
 * Keeps one in-memory PlayerDatabase per player in a static list that every static lookup shares.
 * loadDatabase rebuilds that list from the .db files in the players folder, then adds a database
 * for each online player who still has none; the join handler does the same for players who
 * connect later. Load events mark databases read from files and creation events mark new ones,
 * while reloadDatabase only fires load events again for the current list.
 */
package de.belrador.core.database.player;

import de.belrador.core.Main;
import de.belrador.core.database.AbstractDatabaseHandler;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerDatabaseHandler extends AbstractDatabaseHandler {

	private static final String playerFolderName = "Players";

	private static ArrayList<PlayerDatabase> playerDBs;

	public PlayerDatabaseHandler() {
		Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
		// The list only exists once this constructor has run, so static lookups must come after
		// it.
		playerDBs = new ArrayList<>();
		// Creates the folder that loadDatabase lists, so the listing finds a directory.
		new File(Main.getDbFolderName() + File.separator + playerFolderName).mkdirs();
	}

	public void reloadDatabase() {
		for (PlayerDatabase db : playerDBs) {
			Bukkit.getPluginManager().callEvent(new PlayerDatabaseLoadEvent(db));
		}
	}

	@Override
	protected void loadDatabase() {
		// Each load reads every file again, so earlier databases are dropped: one database a player.
		playerDBs.clear();

		for (File file : new File(Main.getDbFolderName() + File.separator + playerFolderName).listFiles()) {
			if (file.getAbsolutePath().endsWith(".db")) {
				// Strips only a trailing ".db", so the file "abc.db" gives the name "abc".
				PlayerDatabase db = new PlayerDatabase(file.getName().replaceAll("\\.db$", ""));
				playerDBs.add(db);
				Bukkit.getPluginManager().callEvent(new PlayerDatabaseLoadEvent(db));
			}
		}

		// Online players that already have a file were loaded in the first loop.
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			if (getPlayerDatabase(player) == null) {
				PlayerDatabase db = new PlayerDatabase(player.getUniqueId().toString());
				playerDBs.add(db);
				Bukkit.getPluginManager().callEvent(new PlayerDatabaseCreationEvent(db));
			}
		}
	}

	public static PlayerDatabase getPlayerDatabase(Player player) {

		// Linear search over the list; null means no database is held for this player.
		for (PlayerDatabase playerDb : playerDBs) {

			if (playerDb.getName().equals(player.getUniqueId().toString())) {

				return playerDb;
			}
		}

		return null;
	}

	public static String getPlayerFolderName() {
		return playerFolderName;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		if (getPlayerDatabase(e.getPlayer()) == null) {
			PlayerDatabase db = new PlayerDatabase(e.getPlayer());
			Main.getInstance().getServer().getPluginManager().callEvent(new PlayerDatabaseCreationEvent(db));
			playerDBs.add(db);
		}
	}
}
