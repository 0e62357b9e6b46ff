/*
 * A YAML-backed store kept in Database/<fileName>.db, loaded on construction and written back on
 * every change. Writes save the file, reload it and call the subclass's onChange hook; the
 * NoReload variants do the same but skip onChange. Overloads that take a MetaPlugin place the path
 * under the plugin's name, so plugins sharing one file keep separate sections.
 */
package de.belrador.core.database;

import de.belrador.core.Main;
import de.belrador.core.MetaPlugin;
import de.belrador.core.logger.Logger;
import de.belrador.core.util.Util;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class AbstractDatabase extends YamlConfiguration {

	private File databaseFile;

	public AbstractDatabase(String fileName) {

		databaseFile = new File(Main.getDbFolderName() + File.separator + fileName + ".db");
		// This creates the Database folder on first use so that createNewFile can succeed.
		databaseFile.getParentFile().mkdirs();
		try {
			databaseFile.createNewFile();

			load(databaseFile);
		} catch (IOException | InvalidConfigurationException e) {
			Logger.write("Core", Logger.Level.ERROR, "Couldn't load the Database file!");
			e.printStackTrace();
		}
	}

	protected abstract void onChange();

	@Override
	public void addDefault(String path, Object value) {
		super.addDefault(path, value);
		options().copyDefaults(true);

		try {
			save(databaseFile);
			load(databaseFile);

			onChange();
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the value previously stored at the path, or null if there was none; the value comes
	 * first in the argument order.
	 */
	public Object set(Object o, String path) {
		Object ret = super.get(path);
		super.set(path, o);

		try {
			save(databaseFile);
			load(databaseFile);

			onChange();
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public Object setNoReload(Object o, String path) {
		Object ret = super.get(path);
		super.set(path, o);
		try {
			save(databaseFile);
			load(databaseFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * For example, plugin "Meta_Shop" with pathArgs "prices", "apple" writes under "Shop."
	 * followed by those parts, joined by Util.bindArray with ".".
	 */
	public void addDefault(Object o, MetaPlugin pl, String... pathArgs) {
		String path = pl.getPluginName() + "." + Util.bindArray(".", pathArgs);

		addDefault(path, o);
	}

	public Object set(Object o, MetaPlugin pl, String... pathArgs) {
		String path = pl.getPluginName() + "." + Util.bindArray(".", pathArgs);

		Object ret = get(path);
		set(path, o);

		try {
			save(databaseFile);
			load(databaseFile);

			onChange();
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public Object setNoReload(Object o, MetaPlugin pl, String... pathArgs) {

		String path = pl.getPluginName() + "." + Util.bindArray(".", pathArgs);

		Object ret = get(path);
		set(path, o);

		try {
			save(databaseFile);
			load(databaseFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public Object get(MetaPlugin pl, String... pathArgs) {

		String path = pl.getPluginName() + "." + Util.bindArray(".", pathArgs);

		return get(path);
	}

	public ChatColor getChatColor(String... pathArgs) {
		try {
			// The value is uppercased first, so "red" maps to RED; a missing or unknown value
			// yields RESET instead of throwing.
			return ChatColor.valueOf(getString(Util.bindArray(".", pathArgs)).toUpperCase());
		} catch (Exception e) {
			return ChatColor.RESET;
		}

	}

	public ChatColor getChatColor(MetaPlugin pl, String... pathArgs) {

		String path = pl.getPluginName() + "." + Util.bindArray(".", pathArgs);

		// The already scoped path is passed on as a single path part.
		return getChatColor(path);
	}

	public final String getName() {
		// For example, "players.db" gives "players".
		return databaseFile.getName().replace(".db", "");
	}
}
