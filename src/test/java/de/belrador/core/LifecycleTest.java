/*
 * Checks that Meta_Core enables before Meta_Test and disables after it. The console lines are
 * coloured and the log file is named by timestamp.
 */
package de.belrador.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belrador.core.logger.Logger;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class LifecycleTest extends ServerTest {

	@Test
	void coreStartsFirstAndStopsLast() throws Exception {
		String start = output();
		// Enabled lines are green (ESC[32m), timestamped, and end with a reset code.
		assertTrue(start.matches("(?s).*\u001B\\[32m\\[\\d\\d:\\d\\d:\\d\\d\\]\\[Core\\] Enabled\u001B\\[0m\n.*"));
		assertTrue(start.indexOf("[Core] Enabled") < start.indexOf("[Test] Enabled"));
		File log = Logger.getCurrentLogFile();
		assertEquals(new File(Main.getLogFolderName()), log.getParentFile());
		// The file name is three dot-separated numbers, a colon, and three more.
		assertTrue(log.getName().matches("\\d+\\.\\d+\\.\\d+:\\d+\\.\\d+\\.\\d+\\.log"));
		assertTrue(Files.readString(log.toPath()).matches("(?s)\\[\\d\\d:\\d\\d:\\d\\d\\]\\[Core\\] Enabled\n.*"));
		assertTrue(PLAYERS.isDirectory());

		// Stops the server inside the test; the @AfterAll stop runs later as well.
		server.stop();
		String stop = output();
		assertEquals(1, plugin.disables);
		assertTrue(stop.indexOf("[Test] Disabled") < stop.indexOf("[Core] Disabled"));
		// Disabled lines use red, and the log file records the Core shutdown too.
		assertTrue(stop.contains("\u001B[31m") && Files.readString(log.toPath()).contains("[Core] Disabled"));
	}
}
