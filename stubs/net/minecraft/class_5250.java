package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;

/**
 * Stand-in for net.minecraft.text.MutableText (Minecraft 1.21.1, intermediary class_5250): a text
 * that can be restyled and have siblings appended. Here it holds its literal content, its style and
 * a list of sibling texts, and walks them for strings and styled segments.
 */
public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    class_5250(String content) {
        this.content = Objects.requireNonNull(content, "content");
    }

    /** append: adds {@code sibling} after the current content and siblings; returns this. */
    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(Objects.requireNonNull(sibling, "sibling"));
        return this;
    }

    /** styled: replaces the style with {@code styleUpdater} applied to it; returns this. */
    public class_5250 method_27694(UnaryOperator<Style> styleUpdater) {
        Style updated = styleUpdater.apply(style);
        style = updated != null ? updated : Style.EMPTY;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        forEachSegment((s, text) -> sb.append(text));
        return sb.toString();
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<class_2561> getSiblings() {
        return Collections.unmodifiableList(siblings);
    }

    @Override
    public void forEachSegment(BiConsumer<Style, String> visitor) {
        visit(this, Style.EMPTY, visitor);
    }

    @Override
    public class_5481 asOrderedText() {
        List<Style> styles = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        forEachSegment((s, text) -> {
            styles.add(s);
            texts.add(text);
        });
        return visitor -> {
            for (int i = 0; i < texts.size(); i++) {
                visitor.accept(styles.get(i), texts.get(i));
            }
        };
    }

    @Override
    public String toString() {
        return "literal{" + content + "}" + (style.getColor() != null ? "[" + style + "]" : "")
            + (siblings.isEmpty() ? "" : siblings.toString());
    }

    /** Walks {@code text} and its siblings, giving each piece the colour it or its parent sets. */
    private static void visit(class_2561 text, Style parent, BiConsumer<Style, String> visitor) {
        Style own = text.getStyle();
        // Only colour decides here, so a style without a colour is replaced whole by the parent's,
        // while the game merges each style field with its parent's.
        Style effective = own != null && own.getColor() != null ? own : parent;
        if (text instanceof class_5250 mutable) {
            if (!mutable.content.isEmpty()) {
                visitor.accept(effective, mutable.content);
            }
            for (class_2561 sibling : mutable.siblings) {
                visit(sibling, effective, visitor);
            }
        } else {
            // A Text of another kind: take its own walk, falling back to the parent's colour.
            text.forEachSegment((s, str) -> visitor.accept(s != null && s.getColor() != null ? s : effective, str));
        }
    }
}
