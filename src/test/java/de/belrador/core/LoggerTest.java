/*
 * Tests Logger and SpecialLogger. Each write goes to the console in its level's ANSI colour and to
 * the current log file without colour. A SpecialLogger writes per-plug-in files and starts a new
 * file once its stored day number no longer matches.
 */
package de.belrador.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belrador.core.logger.Logger;
import de.belrador.core.logger.SpecialLogger;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class LoggerTest extends ServerTest {

	@Test
	void writeGoesToConsoleInTheLevelsColourAndToTheLogFile() throws Exception {
		output();
		Logger.write(plugin, Logger.Level.WARN, "careful");
		Logger.write(plugin, Logger.Level.DEBUG, new String[] { "a", "b" });
		Logger.write("Other", Logger.Level.ERROR, "x", "y");
		String console = output();
		// WARN prints red, DEBUG bold yellow and ERROR bold red. An array is shown as
		// String[]{...}, and varargs are joined with spaces.
		assertTrue(console.matches("\u001B\\[31m\\[\\d\\d:\\d\\d:\\d\\d\\]\\[Test\\] careful\u001B\\[0m\n"
				+ "\u001B\\[33;1m.*\\[Test\\] String\\[\\]\\{\"a\", \"b\"\\}\u001B\\[0m\n"
				+ "\u001B\\[31;1m.*\\[Other\\] x y\u001B\\[0m\n"));
		String log = Files.readString(Logger.getCurrentLogFile().toPath());
		assertTrue(log.matches("(?s).*\\]\\[Test\\] careful\n.*\\]\\[Test\\] String\\[\\]\\{\"a\", \"b\"\\}\n.*\\]\\[Other\\] x y\n"));
	}

	@Test
	void specialLoggerWritesPerPluginFilesAndStartsANewOneOnANewDay() throws Exception {
		File folder = new File(Main.getLogFolderName() + "/Test/Chat");
		SpecialLogger logger = new SpecialLogger(plugin, "Chat");
		output();
		logger.write("hello", "world");
		// A SpecialLogger line carries a "| " marker and no plug-in tag.
		assertTrue(output().matches("\\[\\d\\d:\\d\\d:\\d\\d\\]\\| hello world\n"));
		File[] files = folder.listFiles();
		assertEquals(1, files.length);
		assertTrue(Files.readString(files[0].toPath()).endsWith("| hello world\n"));

		// Waits over a second so that the new file's name, which contains seconds, differs from
		// the first one.
		Thread.sleep(1100);
		Field day = SpecialLogger.class.getDeclaredField("dayNumber");
		day.setAccessible(true);
		// Setting the private dayNumber to 0 makes the next save act as if a new day had begun.
		day.setInt(logger, 0);
		logger.save("next day");
		assertEquals(2, folder.listFiles().length);
		// The old file is left unchanged by the write to the new one.
		assertTrue(Files.readString(files[0].toPath()).endsWith("| hello world\n"));
	}
}
