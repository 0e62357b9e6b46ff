/*
 * Tests that Meta_Core hosts the Meta_Test plug-in. After one enable, its config file and its log
 * line exist. CoreHandler finds it by name, ignoring case, with or without the "Meta_" prefix.
 * "meta reload" disables and enables it again, from the console or from a player.
 */
package de.belrador.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belrador.core.database.player.PlayerDatabaseHandler;
import de.belrador.core.database.player.PlayerDatabaseLoadEvent;
import de.belrador.core.logger.Logger;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CoreTest extends ServerTest {

	@Test
	void metaPluginIsHostedAndFoundByName() throws Exception {
		assertEquals(1, plugin.enables);
		assertTrue(new File("plugins/Meta_Plugins/Configs/Test.yml").isFile());
		assertTrue(Files.readString(Logger.getCurrentLogFile().toPath()).contains("[Test] Enabled"));

		assertTrue(CoreHandler.isEnabled("Meta_Test"));
		// "tEST" matches, so the lookup ignores case and the prefix is optional.
		assertTrue(CoreHandler.isEnabled("tEST"));
		assertSame(plugin, CoreHandler.getPlugin("meta_test"));
		assertFalse(CoreHandler.isEnabled("Chat"));
		// An unknown name throws NullPointerException rather than giving null.
		assertThrows(NullPointerException.class, () -> CoreHandler.getPlugin("Chat"));

		MetaPlugin.log("hello");
		// MetaPlugin.log prints its arguments as String[]{...}, tagged with this plug-in's name.
		assertTrue(output().contains("[Test] String[]{\"hello\"}"));
	}

	@Test
	void metaReloadFromConsoleAndPlayer() {
		int disables = plugin.disables;
		int loads = plugin.events(PlayerDatabaseLoadEvent.class).size();
		output();
		server.dispatchCommand(server.getConsoleSender(), "meta reload");
		String console = output();
		// During the reload the old instance is disabled before it is enabled again.
		assertTrue(console.indexOf("[Test] Disabled") < console.indexOf("[Test] Enabled"));
		assertTrue(console.contains("[Test] Disabled") && console.endsWith("Reloaded Plugins.\n"));
		assertEquals(disables + 1, plugin.disables);
		// The reload loads the player databases again, which fires new load events.
		assertTrue(plugin.events(PlayerDatabaseLoadEvent.class).size() > loads);
		Player bob = server.getOnlinePlayers().iterator().next();
		// Only events fired after the reload and belonging to Bob are checked; each must be the
		// database the handler holds now.
		plugin.events(PlayerDatabaseLoadEvent.class).stream().skip(loads).filter(e -> e.getDatabase().getPlayer() == bob)
				.forEach(e -> assertSame(PlayerDatabaseHandler.getPlayerDatabase(bob), e.getDatabase()));
		assertTrue(CoreHandler.isEnabled("Test"));

		server.join("Alice");
		// "as Alice" runs the command as that player, so the reply arrives as a chat packet with
		// one line per reloaded plug-in.
		server.dispatchCommand(server.getConsoleSender(), "as Alice meta reload");
		assertTrue(output().endsWith("[chat to Alice] [\"\",{\"text\":\"Reloaded:\"},{\"text\":\"\\n\"},{\"text\":\"    Test\"}]\n"));

		// Without a subcommand, only the usage is printed.
		server.dispatchCommand(server.getConsoleSender(), "meta");
		assertEquals("/meta reload\n", output());
	}
}
