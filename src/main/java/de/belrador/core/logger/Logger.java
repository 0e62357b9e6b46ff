package de.belrador.core.logger;

import de.belrador.core.Main;
import de.belrador.core.MetaPlugin;
import de.belrador.core.util.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

/**
 * Manage logging in console and in files.
 */
public final class Logger {

	/**
	 * Centralize the log {@link de.belrador.core.logger.Logger.Level}s and their
	 * representative console color code.
	 */
	public enum Level {

		/**
		 * These are ANSI escape sequences. ERROR and WARN are both red, and the ";1" variant adds
		 * bold.
		 */
		ERROR("\u001B[31;1m"),
		WARN("\u001B[31m"),
		INFO("\u001B[37;1m"),
		DEBUG("\u001B[33;1m"),
		MONITOR("\u001B[37m");

		String color;

		Level(String color) {
			this.color = color;
		}
	}

	/**
	 * The {@link java.io.File} that contains the entire log content.
	 */
	private static File file;

	/**
	 * Generates the {@link de.belrador.core.logger.Logger#file current log file}.
	 */
	public Logger() {
		// Calendar.MONTH is zero-based, hence the +1. No part is zero-padded, so the date parts of
		// a name vary in length.
		file = new File(Main.getLogFolderName() + File.separator + (Calendar.getInstance().get(Calendar.YEAR) + "."
				+ (Calendar.getInstance().get(Calendar.MONTH) + 1) + "." + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + ":"
				+ Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "." + Calendar.getInstance().get(Calendar.MINUTE) + "."
				+ Calendar.getInstance().get(Calendar.SECOND)) + ".log");
		// The path always contains a separator, so there is always a parent to create.
		file.getParentFile().mkdirs();
		try {
			file.createNewFile();
		} catch (IOException e) {
			// write still appends to this file. If that fails too, only a stack trace is printed.
			write("Core", Level.WARN, "Couldn't create Log File!");
		}
	}

	private void colorTest() {
		for (Level level : Level.values())
			System.out.println(level.color + "Test" + (char) 27 + "[0m");
	}

	/**
	 * Send a log message to the console and the log file. Description gets
	 * autocompleted through the plugin class.
	 * 
	 * @param plugin  the plugin that wants to use the loggers
	 * @param level   The console color is defined by the
	 *                {@link de.belrador.core.logger.Logger.Level}.
	 * @param message the message which should be sent into the console
	 */
	public static void write(MetaPlugin plugin, Level level, Object message) {
		// A null message is no instance of either type and reaches toString, which throws
		// NullPointerException.
		if (message instanceof String)
			writeString(plugin, level, (String) message);
		else if (message instanceof String[])
			writeString(plugin, level, Util.logStringArray((String[]) message));
		else
			writeString(plugin, level, message.toString());
	}

	private static void writeString(MetaPlugin plugin, Level level, String... message) {

		String time = Util.getTime();
		String name = plugin.getPluginName();
		String arg = Util.bindArray(message);

		// ESC "[0m" resets the color so later console output is not tinted. The file copy carries
		// no escape codes.
		System.out.println(level.color + time + "[" + name + "] " + arg + (char) 27 + "[0m");
		fileWrite(time + "[" + name + "] "  + arg);
	}

	/**
	 * Use the method {@link Logger#write(MetaPlugin, Level, Object)} instead
	 * 
	 * @param description the description which shows up before the message
	 * @param level       all predefined levels are available
	 * @param message     the message parts which should be logged
	 */
	@Deprecated
	public static void write(String description, Level level, String... message) {

		String time = Util.getTime();
		String arg = Util.bindArray(message);

		System.out.println(level.color + time + "[" + description + "] " + arg + (char) 27 + "[0m");
		fileWrite(time + "[" + description + "] " + arg);
	}

	/**
	 * Should only be used by MetaPlugin.
	 * 
	 * @param plugin
	 *            the enabling plugin
	 */
	public static void enable(MetaPlugin plugin) {
		String time = Util.getTime();
		String name = plugin.getPluginName();
		String enabled = "Enabled";

		// Enable uses plain green, which is no Level color.
		System.out.println("\u001B[32m" + time + "[" + name + "] " + enabled + (char) 27 + "[0m");
		fileWrite(time + "[" + name + "] " + enabled);

	}

	/**
	 * Should only be used by {@link de.belrador.core.MetaPlugin}.
	 * 
	 * @param plugin
	 *            the disabling plugin
	 */
	public static void disable(MetaPlugin plugin) {
		String time = Util.getTime();
		String name = plugin.getPluginName();
		String disabled = "Disabled";

		// Disable uses plain red, the same code as WARN.
		System.out.println("\u001B[31m" + time + "[" + name + "] " + disabled + (char) 27 + "[0m");
		fileWrite(time + "[" + name + "] " + disabled);
	}

	/**
	 * Appends a line to the {@link de.belrador.core.logger.Logger#file current log file}
	 * without printing it to the console.
	 *
	 * @param msg the message
	 */
	protected static void fileWrite(String msg) {
		try {
			// A Logger must have been constructed first, or file is null here. The writer is
			// opened in append mode and closed after each line, so no handle stays open between
			// writes.
			PrintWriter writer = new PrintWriter(new FileWriter(file, true), true);
			writer.write(msg + System.getProperty("line.separator"));
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the {@link java.io.File} where the current server logs are saved.
	 * 
	 * @return file
	 */
	public static File getCurrentLogFile() {
		// Null until the first Logger is constructed.
		return file;
	}
}
