// Stand-in for Minecraft's NBTTagCompound: named values whose text form is Minecraft's, e.g.
// {id:"minecraft:diamond",Count:2b,Damage:0s}.
package net.minecraft.server.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

public class NBTTagCompound {

	/**
	 * Keeps insertion order, unlike Minecraft's compound, whose HashMap gives no fixed key order.
	 */
	private final Map<String, String> values = new LinkedHashMap<>();

	public void setString(String key, String value) {
		values.put(key, "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
	}

	public void setByte(String key, byte value) {
		values.put(key, value + "b");
	}

	public void setShort(String key, short value) {
		values.put(key, value + "s");
	}

	public void setLong(String key, long value) {
		values.put(key, value + "L");
	}

	@Override
	public String toString() {
		StringJoiner text = new StringJoiner(",", "{", "}");
		values.forEach((key, value) -> text.add(key + ":" + value));
		return text.toString();
	}
}
