package de.belrador.core.database.player;

import de.belrador.core.database.AbstractDatabase;
import de.belrador.core.util.Util;

import java.io.File;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerDatabase extends AbstractDatabase {

	public PlayerDatabase(String name) {
		super(PlayerDatabaseHandler.getPlayerFolderName() + File.separator + name);
	}

	public PlayerDatabase(Player player) {
		super(PlayerDatabaseHandler.getPlayerFolderName() + File.separator + player.getUniqueId().toString());
	}

	public Player getPlayer() {
		return Bukkit.getPlayer(getUUID());
	}

	/**
	 * The database name must be a UUID string, because UUID.fromString throws
	 * IllegalArgumentException for any other name.
	 */
	public UUID getUUID() {
		return UUID.fromString(getName());
	}

	@Override
	protected void onChange() {
		Bukkit.getPluginManager().callEvent(new PlayerDatabaseChangeEvent(this));
	}

	/**
	 * A stored true always wins. A stored false falls back to the live permission check while the
	 * player is online; offline, the stored value stands.
	 */
	public boolean hasPermission(String... path) {
		return !getBoolean("Permission." + Util.bindArray(".", path)) && getPlayer() != null
				? getPlayer().hasPermission(Util.bindArray(".", path))
				: getBoolean("Permission." + Util.bindArray(".", path));
	}

	public void setPermission(boolean value, String... path) {
		set(value, "Permission." + Util.bindArray(".", path));
	}
}
