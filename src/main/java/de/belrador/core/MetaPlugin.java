/*
 * Base class for the Meta plugins. onEnable creates the plugin's MetaConfig and logs the enable
 * before calling the subclass's enable(); onDisable calls disable() before logging.
 */
package de.belrador.core;

import de.belrador.core.config.MetaConfig;
import de.belrador.core.logger.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class MetaPlugin extends JavaPlugin {

	/**
	 * The field is static, so it holds the most recently enabled subclass instance, and the static
	 * log methods write on behalf of that plugin.
	 */
	private static MetaPlugin plugin;

	private MetaConfig config;

	@Override
	public void onEnable() {
		plugin = this;
		config = new MetaConfig(this);

		Logger.enable(plugin);
		enable();
	}

	public abstract void enable();

	@Override
	public void onDisable() {
		disable();
		Logger.disable(this);
	}

	public abstract void disable();

	@Override
	public MetaConfig getConfig() {
		return config;
	}

	public String getPluginName() {
		return getName().replaceFirst("Meta_", "");
	}

	public static void log(String... args) {
		log(Logger.Level.INFO, args);
	}

	public static void log(Logger.Level l, String... args) {
		Logger.write(plugin, l, args);
	}
}
