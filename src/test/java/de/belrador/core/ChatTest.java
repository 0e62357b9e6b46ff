/*
 * Tests that MessageBuilder and BookBuilder produce the expected JSON. Messages reach a player
 * through the stub PlayerConnection, which prints "[chat to name] json" to the captured console.
 * Books are given through the give command, whose printed line is checked. Each test calls
 * output() before the step it checks, so that earlier console text is thrown away.
 */
package de.belrador.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belrador.core.util.BookBuilder;
import de.belrador.core.util.MessageBuilder;
import de.belrador.core.util.MessageBuilder.ClickEventType;
import de.belrador.core.util.MessageBuilder.HoverEventType;
import de.belrador.core.util.Util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bukkit.Achievement;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ChatTest extends ServerTest {

	/**
	 * The expected printed line starts with an empty root string. Here the item hover value has
	 * plain numbers (Count:2,Damage:0), unlike the book's NBT text with b and s suffixes checked
	 * below.
	 */
	private static final String HI = "[chat to Alice] [\"\",{\"text\":\"Hi\",\"color\":\"red\"},{\"text\":\"\\n\"},"
			+ "{\"text\":\"Item\",\"hoverEvent\":{\"action\":\"show_item\",\"value\":\"{id:\\\"minecraft:diamond\\\",Count:2,Damage:0}\"}}]\n";

	@Test
	void messageReachesThePlayerAsOneChatPacket() {
		Player alice = server.join("Alice");
		MessageBuilder message = new MessageBuilder("Hi").addColor(ChatColor.RED).newLine().addText("Item")
				.addHoverEvent(HoverEventType.SHOW_ITEM, new ItemStack(Material.DIAMOND, 2));
		// Clears the join messages so that only the chat packet of send is compared.
		output();
		message.send(alice);
		assertEquals(HI, output());

		// Sending the compiled string must print the same packet as send.
		Util.sendCompiledMessage(alice, message.compile());
		assertEquals(HI, output());

		// An empty builder prints nothing by either route.
		new MessageBuilder().send(alice);
		Util.sendCompiledMessage(alice, new MessageBuilder().compile());
		assertEquals("", output());
	}

	@Test
	void everyHoverTypeYieldsItsValue() {
		// Takes the first online player, which is expected to be Bob, who joined before the
		// plug-ins were enabled.
		Player bob = server.getOnlinePlayers().iterator().next();
		long most = bob.getUniqueId().getMostSignificantBits();
		MessageBuilder message = new MessageBuilder("a").addHoverEvent(HoverEventType.SHOW_TEXT, "say \"hi\"")
				.addText("b").addHoverEvent(HoverEventType.SHOW_ENTITY, bob)
				.addText("c").addHoverEvent(HoverEventType.SHOW_ACHIEVEMENT, Achievement.OPEN_INVENTORY)
				.addClickEvent(ClickEventType.RUN_COMMAND, "/meta reload").makeBold().addInsertion("ins");
		output();
		message.send(bob);
		String chat = output();
		// The show_text value is nested as an extra text component, and its inner quotes are
		// escaped once.
		assertTrue(chat.contains("\"extra\":[{\"text\":\"say \\\"hi\\\"\"}]"));
		// The entity value is an object whose UUIDMost is a string ending in L.
		assertTrue(chat.contains("\"action\":\"show_entity\",\"value\":{\"UUIDMost\":\"" + most + "L\""));
		assertTrue(chat.contains("{\"action\":\"show_achievement\",\"value\":\"achievement.openInventory\"}"));
		// Bold is written as the string "true", not as a JSON boolean.
		assertTrue(chat.contains("\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/meta reload\"},\"bold\":\"true\",\"insertion\":\"ins\""));

		String book = new BookBuilder("A", "T").addText("x").addHoverEvent(BookBuilder.HoverEventType.SHOW_ITEM, new ItemStack(Material.STONE, 1))
				.addText("y").addHoverEvent(BookBuilder.HoverEventType.SHOW_ENTITY, bob)
				.addText("z").addHoverEvent(BookBuilder.HoverEventType.SHOW_ACHIEVEMENT, Achievement.MINE_WOOD).compile();
		// Book JSON sits inside an NBT string, so quotes are escaped twice; the item tag is the
		// NBT text with the b and s suffixes.
		assertTrue(book.contains("\\\"value\\\":\\\"{id:\\\\\\\"minecraft:stone\\\\\\\",Count:1b,Damage:0s}\\\"}"));
		// In the book, the entity value is NBT text with unquoted keys rather than a JSON object.
		assertTrue(book.contains("\\\"value\\\":{UUIDMost:" + most + "L,"));
		assertTrue(book.contains("\\\"show_achievement\\\",\\\"value\\\":achievement.mineWood}"));
	}

	@Test
	void bookIsGivenThroughTheGiveCommand() {
		Player alice = server.join("Alice");
		output();
		// Text added after newPage goes to the second page, so only "Page two" is bold.
		new BookBuilder("Author", "Title").addText("Page one").newPage().addText("Page two").makeBold().giveBook(alice);
		assertEquals("Given [written_book:0] * 1 to Alice with {pages:[\"[\\\"\\\",{\\\"text\\\":\\\"Page one\\\"}]\","
				+ "\"[\\\"\\\",{\\\"text\\\":\\\"Page two\\\",\\\"bold\\\":\\\"true\\\"}]\"],title:Title,author:Author}\n", output());

		// A quote and a backslash check escaping through both layers. The trailing newPage leaves
		// an empty second page, which is read back as [""].
		BookBuilder book = new BookBuilder("Author", "Title").addText("Say \"hi\" \\o/")
				.addHoverEvent(BookBuilder.HoverEventType.SHOW_ITEM, new ItemStack(Material.DIAMOND, 2)).newPage();
		book.giveBook(alice);
		book.giveBook(alice);
		String[] given = output().split("\n");
		// Giving the same builder twice prints identical lines, so giveBook leaves the builder
		// unchanged.
		assertEquals(given[0], given[1]);
		// The tag starts at the first '{' of the give line and is parsed as JSON to reach the
		// pages.
		JsonArray pages = JsonParser.parseString(given[1].substring(given[1].indexOf('{'))).getAsJsonObject().getAsJsonArray("pages");
		JsonObject text = JsonParser.parseString(pages.get(0).getAsString()).getAsJsonArray().get(1).getAsJsonObject();
		assertEquals("Say \"hi\" \\o/", text.get("text").getAsString());
		assertEquals("{id:\"minecraft:diamond\",Count:2b,Damage:0s}", text.getAsJsonObject("hoverEvent").get("value").getAsString());
		assertEquals("[\"\"]", pages.get(1).getAsString());
	}
}
