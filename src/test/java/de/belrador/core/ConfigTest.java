/*
 * Tests MetaConfig on the running test server. It checks how defaults and set values end up in the
 * saved file, and that an unreadable config file is only logged while the plug-in still enables.
 */
package de.belrador.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belrador.core.config.MetaConfig;

import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

class ConfigTest extends ServerTest {

	@Test
	void defaultsAreWrittenAndSetValuesKept() throws Exception {
		MetaConfig config = plugin.getConfig();
		config.set("Chat.Color", "RED");
		// A default added after set does not replace RED; defaults only fill paths that have no
		// value.
		config.addDefault("Chat.Color", "BLUE");
		config.addDefault(Map.of("Chat.Prefix", "[Test]", "Limit", 5));
		config.set("Chat.Name", "GOLD");
		config.save();

		String file = Files.readString(config.getFile().toPath());
		assertEquals(ChatColor.RED, config.getChatColor("Chat", "Color"));
		assertEquals(ChatColor.GOLD, config.getChatColor("Chat.Name"));
		assertTrue(file.contains("Color: RED") && file.contains("Prefix: '[Test]'") && file.contains("Limit: 5"));
		// A missing path throws NullPointerException instead of giving null.
		assertThrows(NullPointerException.class, () -> config.getChatColor("Chat", "Missing"));
	}

	@Test
	void brokenYamlIsLoggedAndThePluginStillEnables() throws Exception {
		Files.writeString(plugin.getConfig().getFile().toPath(), "Chat: [unclosed\n");
		// Disabling and then enabling makes the plug-in read the broken file again.
		Bukkit.getPluginManager().disablePlugin(plugin);
		output();
		Bukkit.getPluginManager().enablePlugin(plugin);
		assertTrue(output().contains("[Test] Couldn't load the Config file!"));
		assertTrue(plugin.isEnabled() && CoreHandler.isEnabled("Test"));
	}
}
