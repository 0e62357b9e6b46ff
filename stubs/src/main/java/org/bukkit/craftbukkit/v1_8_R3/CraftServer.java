// Stand-in for CraftBukkit's v1_8_R3 server: run in a server folder, it loads plugins/*.jar, enables
// them and reads console commands from standard input until "stop" or the end of input.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class CraftServer implements Server {

	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final CommandSender console = new CommandSender() {

		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public CraftServer() {
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer();
		server.pluginManager.loadPlugins(new File("plugins"));
		server.pluginManager.enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				if (!line.isBlank())
					server.dispatchCommand(server.console, line.trim());
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	/**
	 * Disables the plug-ins in the reverse order of enabling.
	 */
	public void stop() {
		pluginManager.disablePlugins();
	}

	/**
	 * Connects a player with the UUID that an offline-mode server derives from the name.
	 */
	public CraftPlayer join(String name) {
		CraftPlayer player = new CraftPlayer(this, name,
				UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		players.put(name.toLowerCase(), player);
		System.out.println(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase());
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		switch (words[0].toLowerCase()) {
		// The "join" and "as" commands exist only in this stub; a real 1.8 server has neither
		// console command.
		case "join":
			join(args[0]);
			return true;
		// Unlike Minecraft's op command, this runs for any sender, with no permission check.
		case "op":
			ops.add(args[0].toLowerCase());
			sender.sendMessage("Opped " + args[0]);
			return true;
		case "as":
		case "give":
			Player target = players.get(args[0].toLowerCase());
			if (target == null)
				sender.sendMessage("That player cannot be found");
			else if (words[0].equalsIgnoreCase("as"))
				dispatchCommand(target, String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
			else
				give(sender, target, args);
			return true;
		default:
			if (pluginManager.dispatch(sender, words[0], args))
				return true;
			sender.sendMessage("Unknown command");
			return false;
		}
	}

	/**
	 * give PLAYER ITEM [COUNT] [DATA] [NBT]: the NBT must parse, as Minecraft's loose JSON.
	 */
	private void give(CommandSender sender, Player target, String[] args) {
		// Unlike Minecraft's give, this only checks the arguments and prints the confirmation, so
		// no item ever reaches the player; items are looked up by their Bukkit Material names.
		try {
			Material type = Material.valueOf(args[1].replaceFirst("^minecraft:", "").toUpperCase());
			int count = args.length > 2 ? Integer.parseInt(args[2]) : 1;
			int data = args.length > 3 ? Integer.parseInt(args[3]) : 0;
			String nbt = args.length > 4 ? String.join(" ", Arrays.copyOfRange(args, 4, args.length)) : "";
			if (!nbt.isEmpty())
				JsonParser.parseString(nbt);
			sender.sendMessage("Given [" + type.name().toLowerCase() + ":" + data + "] * " + count + " to "
					+ target.getName() + (nbt.isEmpty() ? "" : " with " + nbt));
		} catch (JsonParseException e) {
			sender.sendMessage("Data tag parsing failed: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			sender.sendMessage("No such item or number: " + e.getMessage());
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	@Override
	public Player getPlayer(UUID id) {
		for (CraftPlayer player : players.values())
			if (player.getUniqueId().equals(id))
				return player;
		return null;
	}

	@Override
	public CommandSender getConsoleSender() {
		return console;
	}
}
