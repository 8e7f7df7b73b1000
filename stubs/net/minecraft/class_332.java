package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.systems.RenderSystem;

import org.joml.Matrix4f;

/**
 * Stand-in for net.minecraft.client.gui.DrawContext (Minecraft 1.21.1, intermediary class_332):
 * the GUI drawing surface. Here it paints for real into a {@link BufferedImage} with Java2D
 * (headless), blending source over destination: fills, vertical gradients, textures loaded from
 * the classpath ({@code /assets/<namespace>/<path>}, a grey box outline when missing), text in
 * the text renderer's font, and items as placeholder squares. Every draw goes through the current
 * transform of the matrix stack (translate, scale, rotation about Z: the 2-D part of its top
 * matrix). A colour whose alpha byte is 0 draws nothing, as in the game; text colours follow the
 * game's text rule (alpha below 4 is drawn opaque). Every string drawn is kept, in order, for the
 * host.
 */
public class class_332 {
    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    /** Loaded textures by id; empty when the resource is missing or unreadable. */
    private static final Map<class_2960, Optional<BufferedImage>> TEXTURES = new ConcurrentHashMap<>();
    private static final int MISSING_TEXTURE_OUTLINE = 0xFF808080;

    private final Graphics2D graphics;
    private final class_4587 matrices = new class_4587();
    private final List<String> drawnTexts = new ArrayList<>();

    /** Host: a context painting into {@code target} (TYPE_INT_ARGB). */
    public class_332(BufferedImage target) {
        this.graphics = target.createGraphics();
        graphics.setComposite(AlphaComposite.SrcOver);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }

    /** Host: every string drawn with drawText, in order (empty strings left out). */
    public List<String> getDrawnTexts() {
        return Collections.unmodifiableList(drawnTexts);
    }

    /** getMatrices */
    public class_4587 method_51448() {
        return matrices;
    }

    /** fill(x1, y1, x2, y2, color): the rectangle between the two corners, in either order. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        if ((color >>> 24) == 0) {
            return;
        }
        Rectangle2D rect = rect(x1, y1, x2, y2);
        if (rect == null) {
            return;
        }
        applyTransform();
        graphics.setPaint(new Color(color, true));
        graphics.fill(rect);
    }

    /** fillGradient(x1, y1, x2, y2, colorTop, colorBottom): colorTop along y1, colorBottom along y2. */
    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        if ((colorTop >>> 24) == 0 && (colorBottom >>> 24) == 0) {
            return;
        }
        Rectangle2D rect = rect(x1, y1, x2, y2);
        if (rect == null) {
            return;
        }
        applyTransform();
        graphics.setPaint(new GradientPaint(0.0f, y1, new Color(colorTop, true), 0.0f, y2, new Color(colorBottom, true)));
        graphics.fill(rect);
    }

    /**
     * drawTexture(texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth,
     * textureHeight): the region at (u, v) of size regionWidth x regionHeight, in a texture of
     * textureWidth x textureHeight, drawn into the box at (x, y) of size width x height. When the
     * image's real size differs the region is scaled to it. The shader colour of
     * {@link RenderSystem} tints the texture.
     */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        if (width <= 0 || height <= 0) {
            return;
        }
        BufferedImage image = texture == null ? null : TEXTURES.computeIfAbsent(texture, class_332::loadTexture).orElse(null);
        if (image == null || textureWidth <= 0 || textureHeight <= 0) {
            // A texture that cannot be loaded gives a grey outline here. The game draws its
            // missing-texture pattern in the box instead.
            drawMissingTexture(x, y, width, height);
            return;
        }
        double scaleX = image.getWidth() / (double) textureWidth;
        double scaleY = image.getHeight() / (double) textureHeight;
        int sx1 = clamp((int) Math.round(u * scaleX), image.getWidth());
        int sy1 = clamp((int) Math.round(v * scaleY), image.getHeight());
        int sx2 = clamp((int) Math.round((u + regionWidth) * scaleX), image.getWidth());
        int sy2 = clamp((int) Math.round((v + regionHeight) * scaleY), image.getHeight());
        if (sx2 <= sx1 || sy2 <= sy1) {
            return;
        }
        BufferedImage region = tinted(image.getSubimage(sx1, sy1, sx2 - sx1, sy2 - sy1));
        applyTransform();
        graphics.drawImage(region, x, y, x + width, y + height, 0, 0, region.getWidth(), region.getHeight(), null);
    }

    /** drawText(textRenderer, text, x, y, color, shadow): returns the x where the text ends. */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        if (text == null) {
            return x;
        }
        return drawSegments(text.getString(), text::forEachSegment, x, y, color, shadow);
    }

    /** drawText(textRenderer, orderedText, x, y, color, shadow): returns the x where the text ends. */
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        if (text == null) {
            return x;
        }
        StringBuilder sb = new StringBuilder();
        text.forEachSegment((style, segment) -> sb.append(segment));
        return drawSegments(sb.toString(), text::forEachSegment, x, y, color, shadow);
    }

    /**
     * drawItemWithoutEntity(stack, x, y): a 16x16 placeholder square in the item's colour, with a
     * darker rim and a light top-left edge; nothing for an empty stack.
     */
    public void method_51445(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) {
            return;
        }
        // Only a coloured placeholder square is drawn here, where the game renders the item's
        // model or sprite.
        int argb = ItemRenderer.colorOf(stack.method_7909());
        int rim = 0xFF000000 | ((argb & 0xFEFEFE) >> 1);
        int light = 0xFF000000 | (argb & 0xFFFFFF) | 0x404040;
        method_25294(x + 1, y + 1, x + 15, y + 15, rim);
        method_25294(x + 2, y + 2, x + 14, y + 14, argb);
        method_25294(x + 2, y + 2, x + 14, y + 3, light);
        method_25294(x + 2, y + 3, x + 3, y + 14, light);
    }

    private int drawSegments(String whole, Consumer<BiConsumer<Style, String>> segments, int x, int y, int color, boolean shadow) {
        if (!whole.isEmpty()) {
            drawnTexts.add(whole);
        }
        int argb = class_327.adjustColor(color);
        applyTransform();
        if (shadow) {
            paintSegments(segments, x + 1, y + 1, argb, true);
        }
        float end = paintSegments(segments, x, y, argb, false);
        return (int) Math.ceil(end - 0.001f) + (shadow ? 1 : 0);
    }

    /** Paints each segment in turn, a segment's own colour replacing the RGB of the base colour. */
    private float paintSegments(Consumer<BiConsumer<Style, String>> segments, float x, float y, int argb, boolean shadow) {
        float[] cx = {x};
        segments.accept((style, segment) -> {
            Integer styleColor = style == null ? null : style.getColor();
            int c = styleColor == null ? argb : (argb & 0xFF000000) | (styleColor & 0xFFFFFF);
            if (shadow) {
                c = class_327.shadowColor(c);
            }
            graphics.setPaint(new Color(c, true));
            cx[0] = class_327.drawString(graphics, segment, cx[0], y);
        });
        return cx[0];
    }

    private void drawMissingTexture(int x, int y, int width, int height) {
        method_25294(x, y, x + width, y + 1, MISSING_TEXTURE_OUTLINE);
        method_25294(x, y + height - 1, x + width, y + height, MISSING_TEXTURE_OUTLINE);
        method_25294(x, y + 1, x + 1, y + height - 1, MISSING_TEXTURE_OUTLINE);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, MISSING_TEXTURE_OUTLINE);
    }

    /** Sets the graphics transform to the 2-D part of the matrix stack's top matrix. */
    private void applyTransform() {
        Matrix4f m = matrices.method_23760().method_23761();
        // Only the x/y part of the top matrix is used, so z translation and rotations about x or y
        // are dropped. The game applies the full 4x4 matrix.
        graphics.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
    }

    private static Rectangle2D rect(int x1, int y1, int x2, int y2) {
        int minX = Math.min(x1, x2);
        int minY = Math.min(y1, y2);
        int w = Math.abs(x2 - x1);
        int h = Math.abs(y2 - y1);
        if (w == 0 || h == 0) {
            return null;
        }
        return new Rectangle2D.Float(minX, minY, w, h);
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }

    /** The region multiplied by the shader colour, or the region itself when that is white. */
    private static BufferedImage tinted(BufferedImage region) {
        float[] shader = RenderSystem.getShaderColor();
        if (shader[0] == 1.0f && shader[1] == 1.0f && shader[2] == 1.0f && shader[3] == 1.0f) {
            return region;
        }
        BufferedImage copy = new BufferedImage(region.getWidth(), region.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = copy.createGraphics();
        g.setComposite(AlphaComposite.Src);
        g.drawImage(region, 0, 0, null);
        g.dispose();
        return new RescaleOp(shader, new float[4], null).filter(copy, null);
    }

    private static Optional<BufferedImage> loadTexture(class_2960 id) {
        String path = "/assets/" + id.getNamespace() + "/" + id.method_12832();
        InputStream in = class_332.class.getResourceAsStream(path);
        if (in == null) {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader != null) {
                in = loader.getResourceAsStream(path.substring(1));
            }
        }
        if (in == null) {
            return Optional.empty();
        }
        try (InputStream stream = in) {
            BufferedImage read = ImageIO.read(stream);
            if (read == null) {
                return Optional.empty();
            }
            // Kept as non-premultiplied ARGB so the tint can scale the four bands directly.
            BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = argb.createGraphics();
            g.setComposite(AlphaComposite.Src);
            g.drawImage(read, 0, 0, null);
            g.dispose();
            return Optional.of(argb);
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}
