package net.minecraft;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import com.mojang.blaze3d.systems.RenderSystem;

import org.joml.Matrix4f;

/**
 * Stand-in for net.minecraft.client.font.TextRenderer (Minecraft 1.21.1, intermediary class_327):
 * measures, wraps, trims and draws text. It uses one real font shared by every instance, DejaVu
 * Sans (or the logical SansSerif when that is not installed), sized so that a capital letter and
 * a descender fill a 9-pixel row: the baseline sits 7 pixels below the top of the row, as in the
 * game. Characters the font lacks are taken from SansSerif when it has them. Widths are the sum
 * of the characters' advances, rounded up to whole pixels; {@link class_332} draws with the same
 * advances, so measured and drawn text line up. Drawing in the world records the label in the
 * vertex consumer provider and counts the glyph quads per text layer.
 */
public class class_327 {
    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    /** fontHeight: the height of one line of text in pixels. */
    public final int field_2000 = 9;

    /** Measuring and drawing both use antialiased glyphs with fractional advances. */
    static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    static final Font FONT;
    private static final Font FALLBACK;
    /** Distance from the top of the 9-pixel row to the baseline. */
    static final float BASELINE;

    private static final Map<Integer, Float> ADVANCES = new ConcurrentHashMap<>();

    private static final class_1921 TEXT_LAYER = textLayer("text", true);
    private static final class_1921 TEXT_SEE_THROUGH_LAYER = textLayer("text_see_through", false);
    private static final class_1921 TEXT_POLYGON_OFFSET_LAYER = textLayer("text_polygon_offset", true);

    static {
        Font base = new Font("DejaVu Sans", Font.PLAIN, 100);
        if (!"DejaVu Sans".equals(base.getFamily(Locale.ROOT))) {
            base = new Font(Font.SANS_SERIF, Font.PLAIN, 100);
        }
        // Cap height from the outline of "H", descent from the font's line metrics, both at 100 px.
        Rectangle2D cap = base.createGlyphVector(FRC, "H").getVisualBounds();
        LineMetrics metrics = base.getLineMetrics("Hg", FRC);
        float capHeight = (float) cap.getHeight();
        float size = 9.0f * 100.0f / (capHeight + metrics.getDescent());
        FONT = base.deriveFont(size);
        FALLBACK = new Font(Font.SANS_SERIF, Font.PLAIN, 1).deriveFont(size);
        BASELINE = Math.round(capHeight * size / 100.0f);
    }

    /** Host: a text renderer over the shared font. */
    public class_327() {
    }

    /** getWidth(String) */
    public int method_1727(String text) {
        // Section-sign formatting codes are measured as characters here; the game skips them when
        // measuring a string.
        return text == null ? 0 : toPixels(advance(text));
    }

    /** getWidth(Text): all of its content, siblings included. */
    public int method_27525(class_2561 text) {
        return text == null ? 0 : toPixels(advance(text::forEachSegment));
    }

    /** getWidth(OrderedText) */
    public int method_30880(class_5481 text) {
        return text == null ? 0 : toPixels(advance(text::forEachSegment));
    }

    /**
     * wrapLines(text, width): breaks the text into lines no wider than {@code width}, at the
     * last space that fits (the space is dropped) or, inside a word too long for a line, before
     * the first character that does not fit. A newline always breaks. Each line keeps the styles
     * of its characters. Every line holds at least one character, and empty text is one empty
     * line.
     */
    public List<class_5481> method_1728(class_2561 text, int width) {
        List<Style> styles = new ArrayList<>();
        List<Integer> codePoints = new ArrayList<>();
        if (text != null) {
            text.forEachSegment((style, segment) -> segment.codePoints().forEach(cp -> {
                codePoints.add(cp);
                styles.add(style);
            }));
        }
        List<class_5481> lines = new ArrayList<>();
        int n = codePoints.size();
        int start = 0;
        int lastSpace = -1;
        float lineWidth = 0.0f;
        for (int i = 0; i < n; i++) {
            int cp = codePoints.get(i);
            if (cp == '\n') {
                lines.add(line(codePoints, styles, start, i));
                start = i + 1;
                lastSpace = -1;
                lineWidth = 0.0f;
                continue;
            }
            float w = advance(cp);
            if (lineWidth + w > width && i > start) {
                if (cp == ' ') {
                    lines.add(line(codePoints, styles, start, i));
                    start = i + 1;
                    lastSpace = -1;
                    lineWidth = 0.0f;
                    continue;
                }
                if (lastSpace >= start) {
                    lines.add(line(codePoints, styles, start, lastSpace));
                    start = lastSpace + 1;
                    lastSpace = -1;
                    lineWidth = 0.0f;
                    for (int j = start; j < i; j++) {
                        lineWidth += advance(codePoints.get(j));
                    }
                }
                if (lineWidth + w > width && i > start) {
                    lines.add(line(codePoints, styles, start, i));
                    start = i;
                    lineWidth = 0.0f;
                }
            }
            if (cp == ' ') {
                lastSpace = i;
            }
            lineWidth += w;
        }
        lines.add(line(codePoints, styles, start, n));
        return lines;
    }

    /** trimToWidth(text, width): the longest start of the text that is no wider than {@code width}. */
    public String method_27523(String text, int width) {
        if (text == null) {
            return "";
        }
        float total = 0.0f;
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            float w = advance(cp);
            if (toPixels(total + w) > width) {
                break;
            }
            total += w;
            i += Character.charCount(cp);
        }
        return text.substring(0, i);
    }

    /**
     * draw(text, x, y, color, shadow, matrix, vertexConsumers, layerType, backgroundColor, light):
     * draws a label in the world. The glyphs go as quads (one per visible character, two with a
     * shadow) into the text layer of the layer type (see-through text draws with the depth test
     * off), a background quad into the text background layer when the background colour is not
     * transparent, and, when the provider is an immediate one, the label is recorded there.
     * Returns the x where the text ends.
     */
    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        String string = text == null ? "" : text.getString();
        int argb = adjustColor(color);
        float width = advance(string);
        if (vertexConsumers instanceof class_4597.class_4598 immediate) {
            immediate.addLabel(string, layerType, argb, matrix.transformPosition(x, y, 0.0f, new org.joml.Vector3f()));
        }
        if ((backgroundColor >>> 24) != 0) {
            class_1921 background = layerType == class_6415.field_33994 ? class_1921.method_49046() : class_1921.method_49045();
            quad(vertexConsumers.getBuffer(background), matrix, x - 1.0f, y - 1.0f, x + width + 1.0f, y + field_2000,
                    backgroundColor, light);
        }
        // This stub has one layer per layer type; the game picks a text layer per glyph atlas
        // texture, so one string can fill several buffers.
        class_1921 layer = layerType == class_6415.field_33994 ? TEXT_SEE_THROUGH_LAYER
                : layerType == class_6415.field_33995 ? TEXT_POLYGON_OFFSET_LAYER : TEXT_LAYER;
        class_4588 consumer = vertexConsumers.getBuffer(layer);
        if (shadow) {
            glyphQuads(consumer, matrix, string, x + 1.0f, y + 1.0f, shadowColor(argb), light);
        }
        glyphQuads(consumer, matrix, string, x, y, argb, light);
        return (int) (x + width) + (shadow ? 1 : 0);
    }

    /**
     * The game draws a text colour whose alpha is below 4 fully opaque, so that a plain 0xRRGGBB
     * colour shows.
     */
    static int adjustColor(int color) {
        return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
    }

    /** The shadow of a colour: each RGB channel at a quarter, same alpha. */
    static int shadowColor(int argb) {
        return (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2);
    }

    /** Draws plain text with its row's top at {@code y}, using the graphics' colour and transform. */
    static float drawString(Graphics2D g, String text, float x, float y) {
        float cx = x;
        float baseline = y + BASELINE;
        StringBuilder run = new StringBuilder();
        Font runFont = null;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (Character.isISOControl(cp)) {
                continue;
            }
            Font f = fontFor(cp);
            if (f != runFont && run.length() > 0) {
                g.setFont(runFont);
                g.drawString(run.toString(), cx, baseline);
                cx += advance(run.toString());
                run.setLength(0);
            }
            runFont = f;
            run.appendCodePoint(cp);
        }
        if (run.length() > 0) {
            g.setFont(runFont);
            g.drawString(run.toString(), cx, baseline);
            cx += advance(run.toString());
        }
        return cx;
    }

    /** The advance of a string in pixels (unrounded). */
    static float advance(String text) {
        float total = 0.0f;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            total += advance(cp);
            i += Character.charCount(cp);
        }
        return total;
    }

    private static float advance(Consumer<BiConsumer<Style, String>> segments) {
        float[] total = {0.0f};
        // The style is ignored here; the game widens each bold glyph by one pixel.
        segments.accept((style, segment) -> total[0] += advance(segment));
        return total[0];
    }

    private static float advance(int cp) {
        if (Character.isISOControl(cp)) {
            return 0.0f;
        }
        return ADVANCES.computeIfAbsent(cp, c -> (float) fontFor(c).getStringBounds(new String(Character.toChars(c)), FRC).getWidth());
    }

    private static Font fontFor(int cp) {
        if (FONT.canDisplay(cp) || !FALLBACK.canDisplay(cp)) {
            return FONT;
        }
        return FALLBACK;
    }

    private static int toPixels(float advance) {
        return (int) Math.ceil(advance - 0.001f);
    }

    /** The code points [from, to) as one line, split into runs of equal style. */
    private static class_5481 line(List<Integer> codePoints, List<Style> styles, int from, int to) {
        List<StyledLine.Run> runs = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        Style current = null;
        for (int i = from; i < to; i++) {
            Style style = styles.get(i);
            if (sb.length() > 0 && !Objects.equals(style, current)) {
                runs.add(new StyledLine.Run(current, sb.toString()));
                sb.setLength(0);
            }
            current = style;
            sb.appendCodePoint(codePoints.get(i));
        }
        if (sb.length() > 0) {
            runs.add(new StyledLine.Run(current, sb.toString()));
        }
        return new StyledLine(runs);
    }

    private static void glyphQuads(class_4588 consumer, Matrix4f matrix, String text, float x, float y, int argb, int light) {
        float cx = x;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            float w = advance(cp);
            if (!Character.isWhitespace(cp) && !Character.isISOControl(cp)) {
                quad(consumer, matrix, cx, y, cx + w, y + 9.0f, argb, light);
            }
            cx += w;
        }
    }

    private static void quad(class_4588 consumer, Matrix4f matrix, float x1, float y1, float x2, float y2, int argb, int light) {
        // The UVs span 0 to 1 here; the game uses each glyph's place in its atlas.
        consumer.method_22918(matrix, x1, y1, 0.0f).method_39415(argb).method_22913(0.0f, 0.0f).method_60803(light);
        consumer.method_22918(matrix, x1, y2, 0.0f).method_39415(argb).method_22913(0.0f, 1.0f).method_60803(light);
        consumer.method_22918(matrix, x2, y2, 0.0f).method_39415(argb).method_22913(1.0f, 1.0f).method_60803(light);
        consumer.method_22918(matrix, x2, y1, 0.0f).method_39415(argb).method_22913(1.0f, 0.0f).method_60803(light);
    }

    private static class_1921 textLayer(String name, boolean depthTest) {
        return new class_1921(name, class_293.POSITION_COLOR_TEXTURE_LIGHT, class_293.class_5596.QUADS, 786432, false, false,
                () -> {
                    RenderSystem.enableBlend();
                    if (!depthTest) {
                        RenderSystem.disableDepthTest();
                    }
                },
                () -> {
                    if (!depthTest) {
                        RenderSystem.enableDepthTest();
                    }
                    RenderSystem.disableBlend();
                });
    }

    /** A wrapped line: runs of text, each with its style. */
    private static final class StyledLine implements class_5481 {
        private final List<Run> runs;

        StyledLine(List<Run> runs) {
            this.runs = runs;
        }

        @Override
        public void forEachSegment(BiConsumer<Style, String> visitor) {
            for (Run run : runs) {
                visitor.accept(run.style(), run.text());
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (Run run : runs) {
                sb.append(run.text());
            }
            return sb.toString();
        }

        record Run(Style style, String text) {
        }
    }

    /**
     * Stand-in for TextRenderer.TextLayerType (intermediary class_327.class_6415): how text in
     * the world meets the depth buffer.
     */
    public enum class_6415 {
        /** NORMAL */
        field_33993,
        /** SEE_THROUGH: shows through blocks. */
        field_33994,
        /** POLYGON_OFFSET */
        field_33995
    }
}
