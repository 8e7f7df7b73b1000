package net.minecraft;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Stand-in for net.minecraft.text.Text (Minecraft 1.21.1, intermediary class_2561): a chat/GUI text
 * made of its own content, a style and sibling texts appended after it. Here only literal content
 * exists; the factories give a MutableText, and the drawing side walks the styled segments.
 */
public interface class_2561 {
    /** literal: a text holding {@code string} as it is. */
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    /** empty: a text with no content of its own, to append siblings to. */
    static class_5250 method_43473() {
        return new class_5250("");
    }

    /** The plain string: own content, then every sibling's string, in order. */
    String getString();

    Style getStyle();

    List<class_2561> getSiblings();

    /**
     * Visits the own content and then the siblings in order, each piece with its effective style: a
     * sibling's colour wins, else the colour of the text it is appended to.
     */
    void forEachSegment(BiConsumer<Style, String> visitor);

    /** The text as a sequence of styled segments (what the font draws). */
    class_5481 asOrderedText();
}
