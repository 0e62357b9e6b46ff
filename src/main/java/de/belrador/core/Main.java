/*
 * Core plugin entry point. On enable it stores the static instance, creates the logger, the
 * CoreHandler and the player database handler, and prints and appends a status line. The reload
 * command is handed to CoreHandler. It also supplies the folder paths under plugins/Meta_Plugins
 * for configs, databases and logs.
 */
package de.belrador.core;

import de.belrador.core.database.player.PlayerDatabaseHandler;
import de.belrador.core.logger.Logger;
import de.belrador.core.util.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Main main;

	private final static String folderName = "plugins" + File.separator + "Meta_Plugins";
	private static final String configFolderName = "Configs";
	private static final String dbFolderName = "Database";
	private static final String logFolderName = "Logs";

	private CoreHandler coreHandler;
	private PlayerDatabaseHandler playerDBHandler;

	@Override
	public void onEnable() {
		// This must come first, because CoreHandler and DatabaseHandlerLoader register their
		// listeners against Main.getInstance().
		main = this;

		new Logger();

		// CoreHandler has to exist before any AbstractDatabaseHandler is built, because that
		// constructor registers through CoreHandler.getHandlerLoader().
		coreHandler = new CoreHandler();
		playerDBHandler = new PlayerDatabaseHandler();

		String time = Util.getTime();
		String name = "Core";

		// ESC[32m turns the console text green and ESC[0m resets it; the copy written to the log
		// file below leaves these codes out.
		String logMsg = (char) 27 + "[32m" + time + "[" + name + "] Enabled" + (char) 27 + "[0m";
		System.out.println(logMsg);

		try {
			// FileWriter opens in append mode, so each enable adds a line to the current log file.
			PrintWriter writer = new PrintWriter(new FileWriter(Logger.getCurrentLogFile(), true), true);
			writer.write(time + "[" + name + "] Enabled" + System.getProperty("line.separator"));
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDisable() {

		String time = Util.getTime();
		String name = "Core";

		// This matches onEnable, except that ESC[31m prints the line in red.
		String logMsg = (char) 27 + "[31m" + time + "[" + name + "] Disabled" + (char) 27 + "[0m";
		System.out.println(logMsg);

		try {
			PrintWriter writer = new PrintWriter(new FileWriter(Logger.getCurrentLogFile(), true), true);
			writer.write(time + "[" + name + "] Disabled" + System.getProperty("line.separator"));
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// "/meta reload"; anything else answers false, so the server prints the usage.
		if (args.length == 0 || !args[0].equals("reload"))
			return false;

		coreHandler.reloadPlugins(sender);
		return true;
	}

	public static Main getInstance() {
		return main;
	}

	public static String getFolderName() {
		return folderName;
	}

	public static String getConfigFolderName() {
		// This resolves to plugins/Meta_Plugins/Configs with the platform separator; the database
		// and log folders follow the same pattern.
		return getFolderName() + File.separator + configFolderName;
	}

	public static String getDbFolderName() {
		return getFolderName() + File.separator + dbFolderName;
	}

	public static String getLogFolderName() {
		return getFolderName() + File.separator + logFolderName;
	}

	public CoreHandler getCoreHandler() {
		return coreHandler;
	}

	public PlayerDatabaseHandler getPlayerDataBaseHandler() {
		return playerDBHandler;
	}

}
