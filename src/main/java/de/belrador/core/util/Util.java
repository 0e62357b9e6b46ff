/*
 * Static helpers for joining strings, mapping digits to private-use characters and back,
 * formatting the current clock time, handling Unicode escapes and the section-sign colour
 * character, storing item stacks as YAML text, and sending prebuilt chat JSON to a player. The
 * methods are independent of one another and keep no state. sendCompiledMessage expects JSON such
 * as MessageBuilder.compile returns and follows the same reflective packet path.
 */
package de.belrador.core.util;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Util {
    /**
     * Formats like String[]{"a", "b"}; the trailing comma and space are cut only when there is at
     * least one element, so an empty array gives String[]{}.
     */
    public static String logStringArray(String[] args) {
        String s = "String[]{";
        for (String arg : args)
            s += "\"" + arg + "\", ";
        if (args.length != 0)
            s = s.substring(0,s.length()-2);
        return s+"}";
    }

    public static String bindArray(String... args) {
        return bindArray(" ", args);
    }

    /**
     * Joins with the separator after every element and then cuts the last one off, e.g. ("-", "a",
     * "b") gives "a-b"; with no elements and a non-empty separator the end index is negative and
     * substring throws.
     */
    public static String bindArray(String bind, String... args) {
        String ret = "";
        for (String s : args)
            ret += s + bind;
        return ret.substring(0, ret.length() - bind.length());
    }

    public static String bindArray(ArrayList<String> args) {
        return bindArray(" ", args);
    }

    public static String bindArray(String bind, ArrayList<String> args) {
        String ret = "";
        for (String s : args)
            ret += s + bind;
        return ret.substring(0, ret.length() - bind.length());
    }

    public static String longToMajong(long l) {
        return String.valueOf(l).replaceAll("0", "\uF000").replaceAll("1", "\uF001").replaceAll("2", "\uF002")
                .replaceAll("3", "\uF003").replaceAll("4", "\uF004").replaceAll("5", "\uF005")
                .replaceAll("6", "\uF006").replaceAll("7", "\uF007").replaceAll("8", "\uF008")
                .replaceAll("9", "\uF009");
    }

    public static long majongToLong(String s) {
        // Reverses longToMajong and parses the result; any other characters left in the string
        // make parseLong throw NumberFormatException.
        return Long.parseLong(s.replaceAll("\uF000", "0").replaceAll("\uF001", "1")
                .replaceAll("\uF002", "2").replaceAll("\uF003", "3").replaceAll("\uF004", "4")
                .replaceAll("\uF005", "5").replaceAll("\uF006", "6").replaceAll("\uF007", "7")
                .replaceAll("\uF008", "8").replaceAll("\uF009", "9"));
    }

    public static String getTime() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int h = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        int s = c.get(Calendar.SECOND);
        // The "00" pattern pads each field to two digits, e.g. 9:05:03 gives [09:05:03].
        DecimalFormat dec = new DecimalFormat("00");
        return "[" + dec.format(h) + ":" + dec.format(m) + ":" + dec.format(s) + "]";
    }

    public static void sendCompiledMessage(Player p, String s) {
        // JSON shorter than 10 characters is taken as holding no text segment and is not sent.
        if (s.length() < 10)
            return;
        try {
            Class<?> IChatBaseComponent = Reflection.getNMSClass("IChatBaseComponent");
            Class<?> chatSerializer = IChatBaseComponent.getClasses()[0];
            Method m = chatSerializer.getMethod("a", String.class);
            m.invoke(null, s);
            Class<?> playOutChat = Reflection.getNMSClass("PacketPlayOutChat");

            Object handle = Reflection.getHandle(p);
            Object connection = Reflection.getField(handle.getClass(), "playerConnection").get(handle);
            Reflection.getMethod(connection.getClass(), "sendPacket", Reflection.getNMSClass("Packet")).invoke(connection, playOutChat
                    .getConstructor(IChatBaseComponent).newInstance(m.invoke(chatSerializer, s)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String parseUnicode(String orgMessage) {
        // Matches a literal backslash, u and four characters from 0-9, A-F or a semicolon;
        // lowercase hex digits are not matched.
        Pattern p = Pattern.compile("(\\\\u([0-9;A-F]{4}))");
        Matcher m = p.matcher(orgMessage);
        while (m.find())
            orgMessage = orgMessage.replace(m.group(1), "" + (char) Integer.parseInt(m.group(2), 16));
        if (p.matcher(orgMessage).find())
            return parseUnicode(orgMessage);
        return orgMessage;
    }

    public static String colorEscapeString(String s) {
        // Puts a section sign before every character, e.g. "ab" gives "§a§b"; since the dot skips
        // line terminators, newlines are not prefixed.
        return s.replaceAll("(.)", "\u00a7$1");
    }

    public static String removeColorChar(String s) {
        // Removes only the section signs and keeps the code characters after them, e.g. "§ahi"
        // gives "ahi".
        return s.replaceAll("\u00a7", "");
    }

    public static String serializeItemStack(ItemStack is) {
        YamlConfiguration config = new YamlConfiguration();
        // The stack is stored under the key "ItemStack", which deserializeItemStack reads back.
        config.set("ItemStack", is);
        return config.saveToString();
    }

    public static ItemStack deserializeItemStack(String s) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // YAML that fails to parse is printed and yields null; a missing key also yields null
            // through the default.
            config.loadFromString(s);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return config.getItemStack("ItemStack", null);
    }
}
