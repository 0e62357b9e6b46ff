package de.belrador.core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the stand-in server in a clean folder (target/server) with Meta_Core, loaded from its
 * own plugin.yml, and TestPlugin. Before enabling, Carol has a stored player database and Bob is
 * online without one. Keeps what the console printed.
 */
public abstract class ServerTest {

	static final String CAROL = UUID.nameUUIDFromBytes("OfflinePlayer:Carol".getBytes()).toString();
	static final File PLAYERS = new File("plugins/Meta_Plugins/Database/Players");

	private static final PrintStream console = System.out;
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	static CraftServer server;
	static TestPlugin plugin;

	@BeforeAll
	static void start() throws Exception {
		if (new File("plugins").exists())
			try (var files = Files.walk(Path.of("plugins"))) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		PLAYERS.mkdirs();
		Files.writeString(new File(PLAYERS, CAROL + ".db").toPath(), "Permission:\n  fly: true\n");
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				console.write(b);
			}
		}, true));

		server = new CraftServer();
		server.join("Bob");
		PluginManager pm = server.getPluginManager();
		pm.loadPlugin(new InputStreamReader(ServerTest.class.getResourceAsStream("/plugin.yml")), ServerTest.class.getClassLoader());
		plugin = (TestPlugin) pm.loadPlugin(new StringReader("name: Meta_Test\nmain: de.belrador.core.TestPlugin\ndepend: [Meta_Core]"),
				ServerTest.class.getClassLoader());
		pm.enablePlugins();
	}

	@AfterAll
	static void stop() {
		server.stop();
		System.setOut(console);
	}

	/**
	 * @return what the console printed since the last call
	 */
	static String output() {
		String s = out.toString();
		out.reset();
		return s;
	}
}
