// Stand-in for Minecraft's chat component: the JSON that its serializer parsed.
package net.minecraft.server.v1_8_R3;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class IChatBaseComponent {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final JsonElement json;

	private IChatBaseComponent(JsonElement json) {
		this.json = json;
	}

	public static class ChatSerializer {

		/**
		 * Parses the JSON as loosely as Minecraft does; malformed JSON throws JsonParseException.
		 */
		public static IChatBaseComponent a(String json) {
			return new IChatBaseComponent(JsonParser.parseString(json));
		}
	}

	@Override
	public String toString() {
		return GSON.toJson(json);
	}
}
