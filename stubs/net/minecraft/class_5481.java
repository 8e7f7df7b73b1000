package net.minecraft;

import java.util.Objects;
import java.util.function.BiConsumer;

/**
 * Stand-in for net.minecraft.text.OrderedText (Minecraft 1.21.1, intermediary class_5481): text
 * flattened into styled pieces, as the font draws it (one wrapped line, say). Here it is a
 * functional interface that hands each (style, string) piece to a visitor in order.
 */
@FunctionalInterface
public interface class_5481 {
    /** Visits every styled piece in order. */
    void forEachSegment(BiConsumer<Style, String> visitor);

    /** All the pieces' strings joined. */
    default String getString() {
        StringBuilder sb = new StringBuilder();
        forEachSegment((style, text) -> sb.append(text));
        return sb.toString();
    }

    /** One piece of {@code text} drawn in {@code style}. */
    static class_5481 styled(String text, Style style) {
        Objects.requireNonNull(text, "text");
        Style s = style != null ? style : Style.EMPTY;
        // The whole string goes out as one piece, while the game's OrderedText visits it one code
        // point at a time.
        return visitor -> {
            if (!text.isEmpty()) {
                visitor.accept(s, text);
            }
        };
    }
}
