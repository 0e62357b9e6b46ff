/*
 * Builds a chat message as a JSON array of text segments and sends it to a player as a chat packet
 * through reflection on server internals. Each addText call starts a new segment object; the
 * styling, click, hover and insertion methods append keys to the segment most recently opened, so
 * they must follow the addText they belong to. compile closes the array once and caches the
 * result, and send delivers that cached JSON. Hover values for items, entities and achievements
 * come from the server's own NBT and achievement objects, fetched reflectively.
 */
package de.belrador.core.util;

import java.lang.reflect.Method;

import org.bukkit.Achievement;
import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MessageBuilder {
    /**
     * Holds the open JSON text; it begins as an array with an empty string element, and segments
     * are appended to it.
     */
    private StringBuilder sb;

    /**
     * Cached output of the first compile call; it is returned unchanged on every later call.
     */
    private String compiled;

    /**
     * Set by compile so the closing brackets are appended only once; text added after that no
     * longer reaches the compiled output.
     */
    private boolean finished = false;

    public enum ClickEventType {

        /**
         * Each command string already carries its JSON quotes, so it is spliced directly in as the
         * action value.
         */
        RUN_COMMAND("\"run_command\""),
        // Insert 'picked' stuff into chat
        SUGGEST_COMMAND("\"suggest_command\""),
        // Used invoke website
        OPEN_URL("\"open_url\""),
        CHANGE_PAGE("\"change_page\"");

        private String command;

        ClickEventType(String command) {
            this.command = command;
        }

        protected String getCommand() {
            return command;
        }
    }

    public enum HoverEventType {
        SHOW_TEXT("\"show_text\""),
        SHOW_ITEM("\"show_item\""),
        SHOW_ENTITY("\"show_entity\""),
        SHOW_ACHIEVEMENT("\"show_achievement\"");

        private String command;

        HoverEventType(String command) {
            this.command = command;
        }

        protected String getCommand() {
            return command;
        }
    }

    public enum TextAnnotation {
        /**
         * Tags with a # placeholder that getAnnotation fills; the closing tags have no #, so any
         * argument leaves them unchanged.
         */
        O_TEXT("<text:#>"),
        C_TEXT("<\\text>"),
        O_COLOR("<color:#>"),
        C_COLOR("<\\color>"),
        O_BOLD("<b>"),
        C_BOLD("<\\b>"),
        O_ITALICS("<i>"),
        C_ITALICS("<\\i>");
        private String anno;

        TextAnnotation(String anno) {
            this.anno = anno;
        }

        /**
         * Substitutes the argument's text for #, e.g. O_COLOR with "red" gives "<color:red>"; a
         * null argument throws NullPointerException.
         */
        public String getAnnotation(Object s) {
            if (s instanceof String) {
                return anno.replace("#", (String) s);
            }
            return anno.replace("#", s.toString());
        }

        @Override
        public String toString() {
            return getAnnotation("#");
        }

        /**
         * Returns only the four opening tags, not the closing ones.
         */
        public static TextAnnotation[] getValues() {
            return new TextAnnotation[] { O_TEXT, O_COLOR, O_BOLD, O_ITALICS };
        }

        /**
         * Case-insensitive lookup with short aliases b and i; an unknown name gives null and a
         * null name throws.
         */
        public static TextAnnotation getValue(String name) {
            switch (name.toLowerCase()) {
            case "text":
                return O_TEXT;
            case "color":
                return O_COLOR;
            case "bold":
                return O_BOLD;
            case "b":
                return O_BOLD;
            case "italics":
                return O_ITALICS;
            case "i":
                return O_ITALICS;
            default:
                return null;
            }
        }
    }

    public MessageBuilder() {
        // The initial buffer is 4 characters long; the first addText adds at least 9 more, so a
        // length under 10 means no text has been added yet.
        sb = new StringBuilder("[\"\",");
    }

    public MessageBuilder(String text) {
        this();
        addText(text);
    }

    public void send(Player p) {
        // With no text added, compile yields a 6-character array, so nothing is sent.
        if (compile().length() < 10)
            return;
        try {
            Class<?> IChatBaseComponent = Reflection.getNMSClass("IChatBaseComponent");
            // Takes the first nested class of the component interface as the JSON serializer and
            // calls its static method "a" to parse the compiled string into a component.
            Class<?> chatSerializer = IChatBaseComponent.getClasses()[0];
            Method m = chatSerializer.getMethod("a", String.class);
            m.invoke(null, compile());
            Class<?> playOutChat = Reflection.getNMSClass("PacketPlayOutChat");

            Object handle = Reflection.getHandle(p);
            Object connection = Reflection.getField(handle.getClass(), "playerConnection").get(handle);
            // Wraps the parsed component in a chat packet and sends it through the player's
            // connection; any reflective failure is printed and nothing is sent.
            Reflection.getMethod(connection.getClass(), "sendPacket", Reflection.getNMSClass("Packet")).invoke(connection, playOutChat
                    .getConstructor(IChatBaseComponent).newInstance(m.invoke(chatSerializer, compile())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String compile() {
        if (!finished) {
            sb.append("}]");
            compiled = sb.toString();
            finished = true;
            // A trailing newLine segment is 16 characters long including the final "]", so it is
            // cut off and the array is closed again, leaving no empty last line.
            if (compiled.endsWith("},{\"text\":\"\\n\"}]")) {
                compiled = compiled.substring(0, compiled.length() - 16) + "}]";
            }
        }
        return compiled;
    }

    private String escape(String s) {
        // Replaces each double quote with backslash-quote so the text stays inside its JSON
        // string; backslashes already in the text are left as they are.
        return s.replaceAll("\"", "\\\\\\\"");
    }

    public MessageBuilder addText(String text) {
        // The first segment follows the opening comma directly; every later one first closes the
        // previous segment's object.
        if (sb.length() < 10) { // first entry does not open new parentheses
            sb.append("{\"text\":\"" + escape(text) + "\"");
        } else
            sb.append("},{\"text\":\"" + escape(text) + "\"");
        return this;
    }

    public MessageBuilder newLine() {
        // The Java string here is a backslash followed by n, which escape leaves alone, so the
        // JSON carries the \n escape sequence.
        return addText("\\n");
    }

    public MessageBuilder addColor(ChatColor c) {
        // Uses the enum name in lower case, e.g. DARK_RED becomes "dark_red".
        sb.append(",\"color\":\"" + c.name().toLowerCase() + "\"");
        return this;
    }

    public MessageBuilder makeBold() {
        // The flag is written as the string "true", not a JSON boolean.
        sb.append(",\"bold\":\"true\"");
        return this;
    }

    public MessageBuilder makeItalic() {
        sb.append(",\"italic\":\"true\"");
        return this;
    }

    public MessageBuilder makeUnderlined() {
        sb.append(",\"underlined\":\"true\"");
        return this;
    }

    public MessageBuilder makeStrikethrough() {
        sb.append(",\"strikethrough\":\"true\"");
        return this;
    }

    public MessageBuilder makeObfuscated() {
        sb.append(",\"obfuscated\":\"true\"");
        return this;
    }

    public MessageBuilder addClickEvent(ClickEventType type, String value) {
        sb.append(",\"clickEvent\":{\"action\":" + type.getCommand() + ",\"value\":\"" + escape(value) + "\"}");
        return this;
    }

    /**
     * The object is cast according to the type: String, ItemStack, Entity or Achievement; a
     * mismatched object throws ClassCastException.
     */
    public MessageBuilder addHoverEvent(HoverEventType type, Object o) {
        switch (type) {
        case SHOW_TEXT:
            // Hover text is nested as a component with an empty text and one extra element holding
            // the escaped text.
            sb.append(",\"hoverEvent\":{\"action\":" + type.getCommand()
                    + ",\"value\":{\"text\":\"\",\"extra\":[{\"text\":\"" + escape((String) o) + "\"}]}}");
            break;
        case SHOW_ITEM:
            // The item's NBT text is put inside quotes, which is why itemStackToJson turns its
            // inner quotes into escaped ones.
            sb.append(",\"hoverEvent\":{\"action\":" + type.getCommand() + ",\"value\":\""
                    + itemStackToJson((ItemStack) o) + "\"}");
            break;
        case SHOW_ENTITY:
            // Entity NBT and the achievement name below are inserted without surrounding quotes.
            sb.append(",\"hoverEvent\":{\"action\":" + type.getCommand() + ",\"value\":" + entityToJson((Entity) o)
                    + "}");
            break;
        case SHOW_ACHIEVEMENT:
            sb.append(",\"hoverEvent\":{\"action\":" + type.getCommand() + ",\"value\":" + achievementToJson((Achievement) o) + "}");
            break;
        }
        return this;
    }

    public MessageBuilder addInsertion(String insertion) {
        sb.append(",\"insertion\":\"" + escape(insertion) + "\"");
        return this;
    }

    private String itemStackToJson(ItemStack is) {
        try {
            // Makes a server-side copy of the item, saves it into a new NBT compound and takes the
            // compound's text form, then rewrites it with regular expressions.
            Object nmsItem = Reflection.getMethod(Reflection.getOBCClass("inventory.CraftItemStack"), "asNMSCopy", ItemStack.class)
                    .invoke(null, is);
            // The first pattern drops a number's type suffix, e.g. 64b becomes 64.
            return Reflection.getMethod(Reflection.getNMSClass("ItemStack"), "save", Reflection.getNMSClass("NBTTagCompound"))
                    .invoke(nmsItem, Reflection.getNMSClass("NBTTagCompound").newInstance()).toString()
                    // Strip number type suffixes, quote key:value pairs
                    .replaceAll("\\b(\\d+)[bslfdBSLFD](?=[,}\\]])", "$1").replaceAll("(\")+(((\\w)+)+:+((\\w)+))+(\")", "\\\\\"$2\\\\\"")
                    // Name
                    .replaceAll("(Name:)+(\")+((.)+)+(\")", "\\\\\"$3\\\\\"")
                    // Author
                    .replaceAll("(author:)+(\")+((.)+)+(\")", "\\\\\"$3\\\\\"")
                    // Title
                    .replaceAll("(title:)+(\")+((.)+)+(\")", "\\\\\"$3\\\\\"")
                    // All the rest
                    .replaceAll("(\\d:)+(\")+((.)+)+(\")", "\\\\\"$3\\\\\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any reflective failure the hover value becomes empty.
        return "";
    }

    private String entityToJson(Entity e) {
        try {
            return Reflection.getMethod(Reflection.getNMSClass("Entity"), "save", Reflection.getNMSClass("NBTTagCompound")).invoke(
                    Reflection.getMethod(Reflection.getOBCClass(e.getClass().getName().replaceAll("org\\.bukkit\\.craftbukkit\\.+.+?(?=\\.)\\.", "")), "asNMSCopy", e.getClass())
                            .invoke(null, e),
                    Reflection.getNMSClass("NBTTagCompound").newInstance()).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private String achievementToJson(Achievement a) {
        try {
            // Converts the achievement to its server-side counterpart and reads that object's name
            // field.
            return (String) Reflection.getField(Reflection.getNMSClass("Achievement"), "name")
                    .get(Reflection.getMethod(Reflection.getOBCClass("CraftStatistic"), "getNMSAchievement", Achievement.class).invoke(null, a));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
