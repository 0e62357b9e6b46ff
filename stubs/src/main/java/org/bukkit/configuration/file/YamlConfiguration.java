// Stand-in for Bukkit's YamlConfiguration, on SnakeYAML: values and defaults under dotted paths,
// sections as nested maps, an ItemStack stored as a map that names its class under "==".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {

	private static final String ITEM_STACK = "org.bukkit.inventory.ItemStack";

	private Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public static class Options {

		private boolean copyDefaults;

		/**
		 * With true, saving writes every default whose path holds no value.
		 */
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	/**
	 * A null value removes the path.
	 */
	public void set(String path, Object value) {
		put(values, path, value);
	}

	/**
	 * @return the value, else the default, else null; a section is a Map
	 */
	public Object get(String path) {
		// Here a section comes back as a Map, whereas Bukkit returns a ConfigurationSection.
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public ItemStack getItemStack(String path, ItemStack def) {
		return get(path) instanceof ItemStack value ? value : def;
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		loadFromString(Files.readString(file.toPath()));
	}

	public void save(File file) throws IOException {
		Files.writeString(file.toPath(), saveToString());
	}

	/**
	 * Replaces all values; the defaults stay.
	 */
	@SuppressWarnings("unchecked")
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object root;
		try {
			root = new Yaml().load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e);
		}
		if (root != null && !(root instanceof Map))
			throw new InvalidConfigurationException("Top level is not a Map.");
		values = root == null ? new LinkedHashMap<>() : (Map<String, Object>) fromYaml(root);
	}

	@SuppressWarnings("unchecked")
	public String saveToString() {
		Map<String, Object> out = (Map<String, Object>) toYaml(options.copyDefaults ? defaults : Map.of());
		merge(out, (Map<String, Object>) toYaml(values));
		if (out.isEmpty())
			return "";
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(dumper).dump(out);
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> section, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map))
				section.put(keys[i], new LinkedHashMap<String, Object>());
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null)
			section.remove(keys[keys.length - 1]);
		else
			section.put(keys[keys.length - 1], value);
	}

	private static Object find(Map<String, Object> section, String path) {
		Object value = section;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map))
				return null;
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> into, Map<String, Object> from) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			if (into.get(entry.getKey()) instanceof Map && entry.getValue() instanceof Map)
				merge((Map<String, Object>) into.get(entry.getKey()), (Map<String, Object>) entry.getValue());
			else
				into.put(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * A deep copy of the sections, with each ItemStack as a map.
	 */
	private static Object toYaml(Object value) {
		Map<String, Object> map = new LinkedHashMap<>();
		if (value instanceof ItemStack item) {
			map.put("==", ITEM_STACK);
			map.put("type", item.getType().name());
			// This stub always writes amount, whereas Bukkit's ItemStack serialization leaves
			// amount out when it is 1.
			map.put("amount", item.getAmount());
			if (item.getDurability() != 0)
				map.put("damage", item.getDurability());
		} else if (value instanceof Map<?, ?> section) {
			section.forEach((key, child) -> map.put(String.valueOf(key), toYaml(child)));
		} else {
			return value;
		}
		return map;
	}

	private static Object fromYaml(Object value) {
		if (!(value instanceof Map<?, ?> section))
			return value;
		if (ITEM_STACK.equals(section.get("==")))
			return new ItemStack(Material.valueOf((String) section.get("type")),
					((Number) section.get("amount")).intValue(),
					((Number) (section.containsKey("damage") ? section.get("damage") : 0)).shortValue());
		Map<String, Object> map = new LinkedHashMap<>();
		section.forEach((key, child) -> map.put(String.valueOf(key), fromYaml(child)));
		return map;
	}
}
