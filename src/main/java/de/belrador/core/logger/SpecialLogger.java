/*
 * Writes timestamped lines for one plugin to its own log file under the log folder, inside a
 * folder named after the plugin plus an optional extra folder. The constructor creates the first
 * file. write echoes a line to the console and passes the parts to save, which moves to a new file
 * once the day of month differs from the recorded one and then appends the line. Each line opens,
 * appends to and closes the file, so no writer is held between calls.
 */
package de.belrador.core.logger;

import de.belrador.core.Main;
import de.belrador.core.MetaPlugin;
import de.belrador.core.util.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

public class SpecialLogger {

	private final MetaPlugin plugin;
	private final String folderName;

	private File file;
	/**
	 * Day of month on which the current file was started; save compares the current day against
	 * it.
	 */
	private int dayNumber;

	public SpecialLogger(MetaPlugin plugin, String folderName) {
		this.plugin = plugin;
		this.folderName = folderName;

		this.dayNumber = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// An empty folderName adds no extra level, so files go straight into the plugin's folder.
		this.file = new File(Main.getLogFolderName() + File.separator + plugin.getPluginName() + File.separator
				+ (folderName.isEmpty() ? "" : folderName + File.separator) + (Calendar.getInstance().get(Calendar.YEAR) + "."
				+ (Calendar.getInstance().get(Calendar.MONTH) + 1) + "." + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + ":"
				+ Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "." + Calendar.getInstance().get(Calendar.MINUTE) + "."
				+ Calendar.getInstance().get(Calendar.SECOND)) + ".log");
		file.getParentFile().mkdirs();
		try {
			file.createNewFile();
		} catch (IOException e) {
			Logger.write("Core", Logger.Level.WARN, "Couldn't create Log File!");
		}
	}

	public void write(String... message) {

		String time = Util.getTime();
		String arg = Util.bindArray(message);

		System.out.println(time + "| " + arg);
		save(message);
	}

	public void save(String... message) {

		String time = Util.getTime();
		String arg = Util.bindArray(message);

		// check for new day
		if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) != this.dayNumber) {

			// Only the day of month is compared, so a file begun on day 14 is replaced at the
			// first save on day 15.
			this.dayNumber = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			// The new file is not created here; opening it in append mode in fileWrite creates it
			// in the folder that already exists.
			this.file = new File(Main.getLogFolderName() + File.separator + plugin.getPluginName() + File.separator
					+ (folderName.isEmpty() ? "" : folderName + File.separator) + (Calendar.getInstance().get(Calendar.YEAR) + "."
					+ (Calendar.getInstance().get(Calendar.MONTH) + 1) + "." + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + ":"
					+ Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "." + Calendar.getInstance().get(Calendar.MINUTE)
					+ "." + Calendar.getInstance().get(Calendar.SECOND)) + ".log");
		}

		fileWrite(time + "| " + arg);
	}

	private void fileWrite(String msg) {
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(this.file, true), true);
			writer.write(msg + System.getProperty("line.separator"));
			writer.close();
		} catch (IOException e) {
			// A failed write is only printed, so that line is lost.
			e.printStackTrace();
		}
	}
}
