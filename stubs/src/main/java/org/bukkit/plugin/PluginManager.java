// Stand-in for Bukkit's PluginManager: loads plug-ins by their plugin.yml, enables them dependencies
// first, keeps their commands and passes events to the listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

	private record Handler(Plugin plugin, Listener listener, Method method) {
	}

	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, List<String>> depends = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	/**
	 * Loads every jar of the folder by its plugin.yml, all with one class loader.
	 */
	public void loadPlugins(File folder) throws IOException, ReflectiveOperationException {
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null)
			return;
		URL[] urls = new URL[jars.length];
		for (int i = 0; i < jars.length; i++)
			urls[i] = jars[i].toURI().toURL();
		ClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader());
		for (File jar : jars) {
			try (JarFile file = new JarFile(jar)) {
				loadPlugin(new InputStreamReader(file.getInputStream(file.getEntry("plugin.yml")), StandardCharsets.UTF_8), loader);
			}
		}
	}

	/**
	 * Creates the plug-in that a plugin.yml describes (name, main, depend, commands with usage).
	 */
	@SuppressWarnings("unchecked")
	public Plugin loadPlugin(Reader pluginYml, ClassLoader loader) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(pluginYml);
		JavaPlugin plugin = Class.forName((String) description.get("main"), true, loader).asSubclass(JavaPlugin.class)
				.getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"));
		plugins.add(plugin);
		depends.put(plugin.getName(), (List<String>) description.getOrDefault("depend", List.of()));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		declared.forEach((name, command) -> commands.put(name.toLowerCase(),
				new Command(command == null ? "/" + name : String.valueOf(command.get("usage")), plugin)));
		return plugin;
	}

	/**
	 * Enables all loaded plug-ins, each after its dependencies; one whose dependency is missing is
	 * dropped.
	 */
	public void enablePlugins() {
		List<JavaPlugin> order = new ArrayList<>();
		for (JavaPlugin plugin : plugins)
			addInOrder(plugin, order);
		plugins.clear();
		plugins.addAll(order);
		for (JavaPlugin plugin : order)
			enablePlugin(plugin);
	}

	private boolean addInOrder(JavaPlugin plugin, List<JavaPlugin> order) {
		if (order.contains(plugin))
			return true;
		for (String name : depends.get(plugin.getName())) {
			JavaPlugin dependency = (JavaPlugin) getPlugin(name);
			if (dependency == null || !addInOrder(dependency, order)) {
				System.out.println("Could not load " + plugin.getName() + ": unknown dependency " + name);
				return false;
			}
		}
		order.add(plugin);
		return true;
	}

	/**
	 * Disables all plug-ins in the reverse order of enabling.
	 */
	public void disablePlugins() {
		List<JavaPlugin> reversed = new ArrayList<>(plugins);
		Collections.reverse(reversed);
		reversed.forEach(this::disablePlugin);
	}

	/**
	 * Marks the plug-in enabled, runs its onEnable, then fires a PluginEnableEvent.
	 */
	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled())
			return;
		((JavaPlugin) plugin).setEnabled(true);
		callEvent(new PluginEnableEvent(plugin));
	}

	/**
	 * Runs the plug-in's onDisable and drops its listeners.
	 */
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled())
			return;
		((JavaPlugin) plugin).setEnabled(false);
		handlers.removeIf(handler -> handler.plugin() == plugin);
	}

	public Plugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins)
			if (plugin.getName().equals(name))
				return plugin;
		return null;
	}

	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				method.setAccessible(true);
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	/**
	 * Calls each handler whose parameter type the event is an instance of, in the order of
	 * registering.
	 */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<>(handlers)) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs a plug-in's command; when its onCommand answers false, the sender gets the usage.
	 *
	 * @return false when no plug-in declares the command
	 */
	public boolean dispatch(CommandSender sender, String label, String[] args) {
		Command command = commands.get(label.toLowerCase());
		if (command == null)
			return false;
		if (!((JavaPlugin) command.getPlugin()).onCommand(sender, command, label, args))
			sender.sendMessage(command.getUsage().replace("<command>", label));
		return true;
	}
}
