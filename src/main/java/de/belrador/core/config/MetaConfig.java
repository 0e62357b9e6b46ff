/*
 * A YAML settings file per MetaPlugin at Configs/<plugin name>.yml, created empty if absent and
 * loaded in the constructor. Each addDefault variant turns on copyDefaults and saves at once, so
 * the defaults are written into the file.
 */
package de.belrador.core.config;

import de.belrador.core.Main;
import de.belrador.core.MetaPlugin;
import de.belrador.core.logger.Logger;
import de.belrador.core.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class MetaConfig extends YamlConfiguration {

	private File configFolder = new File(Main.getConfigFolderName());
	private File configFile;

	public MetaConfig(MetaPlugin pl) {

		configFolder.mkdirs();

		configFile = new File(configFolder + File.separator + pl.getPluginName() + ".yml");
		try {
			// createNewFile leaves an existing file untouched, so load reads the saved settings; a
			// failure is logged as an error.
			configFile.createNewFile();

			load(configFile);
		} catch (IOException | InvalidConfigurationException e) {
			Logger.write(pl, Logger.Level.ERROR, "Couldn't load the Config file!");
			e.printStackTrace();
		}
	}

	@Override
	public void addDefault(String path, Object obj) {
		options().copyDefaults(true);
		super.addDefault(path, obj);
		options().copyDefaults(true);

		try {
			save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void addDefault(Map<String, Object> map) {

		options().copyDefaults(true);
		// All entries are added before a single save, rather than saving once per key.
		for (Map.Entry<String, Object> set : map.entrySet()) {
			super.addDefault(set.getKey(), set.getValue());
		}
		options().copyDefaults(true);

		try {
			save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ChatColor getChatColor(String... pathArgs) {
		// ChatColor.valueOf needs the exact constant name, such as "RED"; a missing value or any
		// other text throws.
		return ChatColor.valueOf(getString(Util.bindArray(".", pathArgs)));
	}

	public void save() throws IOException {
		super.save(configFile);
	}

	public File getFile() {
		return configFile;
	}
}
