package de.belrador.core.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.belrador.core.util.MessageBuilder.TextAnnotation;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void arraysAreJoined() {
		assertEquals("a.b", Util.bindArray(".", new String[] { "a", "b" }));
		assertEquals("a b", Util.bindArray(new ArrayList<>(List.of("a", "b"))));
		assertThrows(StringIndexOutOfBoundsException.class, () -> Util.bindArray(",", new String[0]));
		assertEquals("String[]{\"a\", \"b\"}", Util.logStringArray(new String[] { "a", "b" }));
		assertEquals("String[]{}", Util.logStringArray(new String[0]));
	}

	@Test
	void textEncodings() {
		assertEquals("\uF001\uF000", Util.longToMajong(10));
		assertEquals(-9087654321L, Util.majongToLong(Util.longToMajong(-9087654321L)));
		assertThrows(NumberFormatException.class, () -> Util.majongToLong("\uF001x"));
		assertEquals("aBc", Util.parseUnicode("a\\u0042c"));
		assertEquals("A", Util.parseUnicode("\\u005Cu0041"));
		assertEquals("\u00a7a\u00a7b", Util.colorEscapeString("ab"));
		assertEquals("ahi", Util.removeColorChar("\u00a7ahi"));
		assertTrue(Util.getTime().matches("\\[\\d\\d:\\d\\d:\\d\\d\\]"));
	}

	@Test
	void itemStackSurvivesSerialization() {
		ItemStack item = Util.deserializeItemStack(Util.serializeItemStack(new ItemStack(Material.DIAMOND, 3, (short) 2)));
		assertEquals(Material.DIAMOND, item.getType());
		assertEquals(3, item.getAmount());
		assertEquals(2, item.getDurability());
		assertNull(Util.deserializeItemStack("ItemStack: [broken"));
		assertNull(Util.deserializeItemStack("Other: 1"));
	}

	@Test
	void textAnnotationsAreLookedUp() {
		assertEquals(TextAnnotation.O_BOLD, TextAnnotation.getValue("B"));
		assertEquals(TextAnnotation.O_ITALICS, TextAnnotation.getValue("italics"));
		assertNull(TextAnnotation.getValue("underline"));
		assertEquals("<color:red>", TextAnnotation.O_COLOR.getAnnotation("red"));
		assertEquals("<text:5>", TextAnnotation.O_TEXT.getAnnotation(5));
		assertEquals("<color:#>", TextAnnotation.O_COLOR.toString());
		assertArrayEquals(new TextAnnotation[] { TextAnnotation.O_TEXT, TextAnnotation.O_COLOR, TextAnnotation.O_BOLD,
				TextAnnotation.O_ITALICS }, TextAnnotation.getValues());
	}
}
