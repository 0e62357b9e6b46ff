package de.belrador.core.util;

import org.bukkit.Achievement;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Allows to create custom books by using the method
 * {@link de.belrador.core.util.BookBuilder#compile()}.
 * Requires {@link de.belrador.core.util.Reflection Reflection}.
 */
public class BookBuilder {

	/**
	 * The author of the book.
	 */
	private String author;
	/**
	 * The title of the book.
	 */
	private String title;

	/**
	 * A StringBuilder that contains all informations about the book.
	 */
	private StringBuilder sb;

	/**
	 * Initialises a new instance of the {@link de.belrador.core.util.BookBuilder}
	 * class and defines the given parameters.
	 * 
	 * @param author
	 *            The author of the book.
	 * @param title
	 *            The title of the book.
	 */
	public BookBuilder(String author, String title) {

		this.author = author;
		this.title = title;
		// Each page is a JSON array string whose first element is an empty string. Later
		// components are appended after it.
		this.sb = new StringBuilder();

		// create basic Json structure
		sb.append("{pages:[\"[\\\"\\\",");
	}

	/**
	 * Provides the given Player with the book.
	 * 
	 * @param p
	 *            the player that should receive the book.
	 */
	public void giveBook(Player p) {

		// Runs as the console. The trailing "1 0" are the count and the damage value.
		Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
				"give " + p.getName() + " written_book 1 0 " + compile());
	}

	/**
	 * Compiles the StringBuilder {@link de.belrador.core.util.BookBuilder#sb sb} to Json.
	 * 
	 * @return the compiled StringBuilder
	 */
	public String compile() {

		// add title and author, leaving sb open for another compile
		String book = sb + "}]\"],title:" + title + ",author:" + author + "}";

		// prevent inconformity to Json: a last page with no components closes as "[\"\"]"
		return book.replaceAll("\\\\\"\\\\\",}", "\\\\\"\\\\\"");
	}

	/**
	 * Adds Text to the current Json object.
	 * 
	 * @param text
	 *            the text to add
	 * @return itself
	 */
	public BookBuilder addText(String text) {

		// prevent inconformity to Json
		if (sb.toString().endsWith("[\\\"\\\",")) {
			// The first component on a page needs no closing brace. Later ones first close the
			// previous component.
			sb.append("{\\\"text\\\":\\\"" + escape(text) + "\\\"");
		} else {
			sb.append("},{\\\"text\\\":\\\"" + escape(text) + "\\\"");
		}

		return this;
	}

	/**
	 * Escapes quotes and backslashes for the page's Json and again for the book data that holds
	 * the page.
	 */
	private String escape(String s) {
		return s.replace("\\", "\\\\\\\\").replace("\"", "\\\\\\\"");
	}

	/**
	 * Creates a new page for the book.
	 * 
	 * @return itself
	 */
	public BookBuilder newPage() {

		// prevent inconformity to Json
		if (sb.toString().endsWith("[\\\"\\\",")) {
			// On a page with no components, the trailing comma is replaced, so the empty page
			// closes as "[\"\"]".
			sb.replace(sb.length() - 1, sb.length(), "]\",\"[\\\"\\\",");
		} else {
			sb.append("}]\",\"[\\\"\\\",");
		}

		return this;
	}

	/**
	 * Adds a custom ChatColor to a Json object.
	 * 
	 * @param c
	 *            the ChatColor
	 * @return itself
	 */
	public BookBuilder addColor(ChatColor c) {

		// Like the other style methods, this extends the currently open component, so it must
		// follow addText. Example: DARK_RED becomes "dark_red".
		sb.append(",\\\"color\\\":\\\"" + c.name().toLowerCase() + "\\\"");
		return this;
	}

	/**
	 * Makes the Text bold.
	 * 
	 * @return itself
	 */
	public BookBuilder makeBold() {

		// The flag is written as the quoted string "true", not a boolean.
		sb.append(",\\\"bold\\\":\\\"true\\\"");
		return this;
	}

	/**
	 * Makes the Text italic.
	 * 
	 * @return itself
	 */
	public BookBuilder makeItalic() {

		sb.append(",\\\"italic\\\":\\\"true\\\"");
		return this;
	}

	/**
	 * Makes the Text underlined.
	 * 
	 * @return itself
	 */
	public BookBuilder makeUnderlined() {

		sb.append(",\\\"underlined\\\":\\\"true\\\"");
		return this;
	}

	/**
	 * Makes the Text strikethrough.
	 * 
	 * @return itself
	 */
	public BookBuilder makeStrikethrough() {

		sb.append(",\\\"strikethrough\\\":\\\"true\\\"");
		return this;
	}

	/**
	 * Makes the Text obfuscated.
	 * 
	 * @return itself
	 */
	public BookBuilder makeObfuscated() {

		sb.append(",\\\"obfuscated\\\":\\\"true\\\"");
		return this;
	}

	/**
	 * Adds a ClickEvent to a Json object.
	 * 
	 * @param type
	 *            the ClickEventType which defines the ClickEvent
	 * @param value
	 *            the value of the command
	 * @return itself
	 */
	public BookBuilder addClickEvent(ClickEventType type, String value) {

		// getCommand already carries its escaped quotes.
		sb.append(",\\\"clickEvent\\\":{\\\"action\\\":" + type.getCommand() + ",\\\"value\\\":\\\"" + escape(value) + "\\\"}");
		return this;
	}

	/**
	 * Adds a HoverEvent to a Json object.
	 * 
	 * @param type
	 *            the HoverEventType which defines the HoverEvent
	 * @param o
	 *            the value of the command, can be more than one type
	 * @return itself
	 */
	public BookBuilder addHoverEvent(HoverEventType type, Object o) {

		// o must match the type: Achievement, Entity, ItemStack or String. Otherwise the cast
		// throws ClassCastException.
		switch (type) {
		case SHOW_ACHIEVEMENT:
			sb.append(",\\\"hoverEvent\\\":{\\\"action\\\":" + type.getCommand() + ",\\\"value\\\":"
					+ achievementToJson((Achievement) o) + "}");
			break;

		case SHOW_ENTITY:
			sb.append(",\\\"hoverEvent\\\":{\\\"action\\\":" + type.getCommand() + ",\\\"value\\\":" + entityToJson((Entity) o) + "}");
			break;

		case SHOW_ITEM:
			sb.append(",\\\"hoverEvent\\\":{\\\"action\\\":" + type.getCommand() + ",\\\"value\\\":\\\""
					+ escape(itemStackToJson((ItemStack) o)) + "\\\"}");
			break;

		case SHOW_TEXT:
			sb.append(",\\\"hoverEvent\\\":{\\\"action\\\":" + type.getCommand()
					+ ",\\\"value\\\":{\\\"text\\\":\\\"\\\",\\\"extra\\\":[{\\\"text\\\":\\\"" + escape((String) o) + "\\\"}]}}");
			break;
		}
		return this;
	}

	/**
	 * Converts the ItemStack to NMS-Json.
	 * 
	 * @param itemStack
	 *            the ItemStack that is to be converted
	 * @return the converted Json-String
	 */
	private String itemStackToJson(ItemStack itemStack) {

		try {
			// Converts the Bukkit stack to a server item and saves it into a fresh NBTTagCompound,
			// whose toString is the text used. Any reflection failure yields "".
			Object nmsItem = Reflection.getMethod(Reflection.getOBCClass("inventory.CraftItemStack"), "asNMSCopy",
					ItemStack.class).invoke(null, itemStack);
			return Reflection.getMethod(Reflection.getNMSClass("ItemStack"), "save", Reflection.getNMSClass("NBTTagCompound"))
					.invoke(nmsItem, Reflection.getNMSClass("NBTTagCompound").newInstance()).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Converts the Entity to NMS-Json.
	 * 
	 * @param e
	 *            the Entity that is to be converted
	 * @return the converted Json String
	 */
	private String entityToJson(Entity e) {

		try {
			return Reflection
					.getMethod(Reflection.getNMSClass("Entity"), "save", Reflection.getNMSClass("NBTTagCompound"))
					.invoke(Reflection
							.getMethod(Reflection.getOBCClass(e.getClass().getName().replaceAll("org\\.bukkit\\.craftbukkit\\.+.+?(?=\\.)\\.", "")), "asNMSCopy", e.getClass())
							.invoke(null, e), Reflection.getNMSClass("NBTTagCompound").newInstance())
					.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "";
	}

	/**
	 * Converts the Achievement to a NMS-Json-String.
	 * 
	 * @param a
	 *            the Achievement that is to be converted
	 * @return the converted Json-String
	 */
	private String achievementToJson(Achievement a) {

		try {
			// Reads the "name" field of the server achievement that matches a.
			return (String) Reflection.getField(Reflection.getNMSClass("Achievement"), "name").get(Reflection
					.getMethod(Reflection.getOBCClass("CraftStatistic"), "getNMSAchievement", Achievement.class).invoke(null, a));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Centralizes the different types of ClickEvents.
	 */
	public enum ClickEventType {

		/**
		 * The quotes are pre-escaped because the value is spliced raw into the escaped page
		 * string.
		 */
		RUN_COMMAND("\\\"run_command\\\""),
		OPEN_URL("\\\"open_url\\\""),
		CHANGE_PAGE("\\\"change_page\\\"");

		/**
		 * The raw command.
		 */
		private String command;

		ClickEventType(String command) {
			this.command = command;
		}

		protected String getCommand() {
			return command;
		}
	}

	/**
	 * Centralizes the different types of HoverEvents.
	 */
	public enum HoverEventType {

		SHOW_TEXT("\\\"show_text\\\""),
		SHOW_ITEM("\\\"show_item\\\""),
		SHOW_ENTITY("\\\"show_entity\\\""),
		SHOW_ACHIEVEMENT("\\\"show_achievement\\\"");

		/**
		 * The raw command.
		 */
		private String command;

		HoverEventType(String command) {
			this.command = command;
		}

		protected String getCommand() {
			return command;
		}
	}
}
