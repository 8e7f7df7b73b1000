/*
 * Static drawing helpers that build the Codex screens' panels, buttons, badges, toggles, gauges
 * and icons from axis-aligned rectangles and gradients, using colours from CodexTheme. Coordinates
 * are in screen pixels; every rectangle is passed as a left/top corner and an exclusive
 * right/bottom corner. Most shapes follow one pattern: two overlapping fills, one a pixel narrower
 * and one a pixel shorter, leave the four corner pixels empty so the box looks rounded, then four
 * one-pixel edges trace the border. Many public names are thin wrappers that forward to
 * drawMachinedPlate, drawModernButton, drawPillBadge, drawCozyProgressBar or drawModernToggle. No
 * method keeps state between calls.
 */
package net.obnevio.ui;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;
import net.minecraft.class_7532;

public class RenderUtils {
    /**
     * Draws a two-pixel outer border whose bands stop two pixels short of each corner. The single
     * pixels at (x+1, y+1) and the other diagonal insets then fill the inner corner, so each
     * corner is cut on a slant. The gradient body is inset by one pixel and drawn first, so the
     * border bands paint over its edge. A one-pixel tinted strip just under the top band acts as a
     * highlight.
     */
    public static void drawTerminalFrame(class_332 context, int x, int y, int width, int height) {
        context.method_25296(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF101725, 0xFF080B12);
        context.method_25294(x + 2, y, x + width - 2, y + 2, CodexTheme.BORDER_WINDOW_OUTER);
        context.method_25294(x + 2, y + height - 2, x + width - 2, y + height, CodexTheme.BORDER_WINDOW_OUTER);
        context.method_25294(x, y + 2, x + 2, y + height - 2, CodexTheme.BORDER_WINDOW_OUTER);
        context.method_25294(x + width - 2, y + 2, x + width, y + height - 2, CodexTheme.BORDER_WINDOW_OUTER);
        context.method_25296(x + 2, y + 2, x + width - 2, y + 3, 0x5538BDF8, 0x2238BDF8);
        context.method_25294(x + 1, y + 1, x + 2, y + 2, CodexTheme.BORDER_WINDOW_OUTER);
        context.method_25294(x + width - 2, y + 1, x + width - 1, y + 2, CodexTheme.BORDER_WINDOW_OUTER);
        context.method_25294(x + 1, y + height - 2, x + 2, y + height - 1, CodexTheme.BORDER_WINDOW_OUTER);
        context.method_25294(x + width - 2, y + height - 2, x + width - 1, y + height - 1, CodexTheme.BORDER_WINDOW_OUTER);
    }

    /**
     * Paints the body as two overlapping rectangles so the four outermost corner pixels stay
     * uncovered. Each border segment runs one pixel short of the corners for the same reason: for
     * width 10 the top edge covers x+1 to x+9. A borderColor of 0 means BORDER_CARD, so a fully
     * transparent black border can't be requested. hasCornerAccents does not change what is drawn.
     */
    public static void drawMachinedPlate(class_332 context, int x, int y, int width, int height, int bgColor, int borderColor, boolean hasCornerAccents) {
        context.method_25294(x + 1, y, x + width - 1, y + height, bgColor);
        context.method_25294(x, y + 1, x + width, y + height - 1, bgColor);
        int border = (borderColor != 0) ? borderColor : CodexTheme.BORDER_CARD;
        context.method_25294(x + 1, y, x + width - 1, y + 1, border);
        context.method_25294(x, y + 1, x + 1, y + height - 1, border);
        context.method_25294(x + 1, y + height - 1, x + width - 1, y + height, border);
        context.method_25294(x + width - 1, y + 1, x + width, y + height - 1, border);
    }

    /**
     * Same border rules as drawMachinedPlate, including 0 falling back to BORDER_CARD. The
     * gradient is inset a pixel on every side, so the corner pixels stay empty and the border
     * edges sit around it.
     */
    public static void drawGradientPlate(class_332 context, int x, int y, int width, int height, int colorTop, int colorBottom, int borderColor) {
        context.method_25296(x + 1, y + 1, x + width - 1, y + height - 1, colorTop, colorBottom);
        int border = (borderColor != 0) ? borderColor : CodexTheme.BORDER_CARD;
        context.method_25294(x + 1, y, x + width - 1, y + 1, border);
        context.method_25294(x, y + 1, x + 1, y + height - 1, border);
        context.method_25294(x + 1, y + height - 1, x + width - 1, y + height, border);
        context.method_25294(x + width - 1, y + 1, x + width, y + height - 1, border);
    }

    public static void drawCard(class_332 context, int x, int y, int width, int height, int bgColor, int borderColor) {
        drawMachinedPlate(context, x, y, width, height, bgColor, borderColor, false);
    }

    public static void drawModernCard(class_332 context, int x, int y, int width, int height, int bgColor, int borderColor) {
        drawMachinedPlate(context, x, y, width, height, bgColor, borderColor, false);
    }

    public static void drawPill(class_332 context, int x, int y, int width, int height, int bgColor, int borderColor) {
        drawCard(context, x, y, width, height, bgColor, borderColor);
    }

    /**
     * selected takes priority over hovered for all three colours, so a selected card looks the
     * same whether or not it is hovered. A selected card also gets a three-pixel-wide accent bar
     * on its left edge, kept three pixels away from the top and bottom so it clears the border
     * corners.
     */
    public static void drawCodexCard(class_332 context, int x, int y, int width, int height, boolean selected, boolean hovered) {
        int colorTop = selected ? 0xFF223048 : (hovered ? 0xFF1C2536 : 0xFF161C28);
        int colorBottom = selected ? 0xFF151D2C : (hovered ? 0xFF121722 : 0xFF0E131C);
        int border = selected ? CodexTheme.BORDER_ACTIVE_CYAN : (hovered ? CodexTheme.BORDER_CARD_LIGHT : CodexTheme.BORDER_CARD);
        drawGradientPlate(context, x, y, width, height, colorTop, colorBottom, border);
        if (selected) {
            context.method_25296(x, y + 3, x + 3, y + height - 3, CodexTheme.ACCENT_CYAN, 0xFF0284C7);
        }
    }

    public static void drawParchmentInsetBox(class_332 context, int x, int y, int width, int height) {
        drawMachinedPlate(context, x, y, width, height, CodexTheme.BG_INSET, CodexTheme.BORDER_CARD, false);
    }

    /**
     * Fills a 2x2 square whose top-left is one pixel up and left of (cx, cy).
     */
    public static void drawRivet(class_332 context, int cx, int cy) {
        context.method_25294(cx - 1, cy - 1, cx + 1, cy + 1, 0xFF94A3B8);
    }

    /**
     * Uses the default icon size of 12 pixels.
     */
    public static void drawPixelIcon(class_332 context, String type, int x, int y, int color) {
        drawPixelIcon(context, type, x, y, 12, color);
    }

    /**
     * Maps a case-insensitive name to a 32x32 cell in a 256x256 atlas and draws that cell scaled
     * to size by size. English and Spanish aliases share a cell: "bitacora" and "LOGBOOK" both
     * give u = 96, v = 0. A null type draws nothing. Any unknown name falls to the default branch,
     * which is the same cell as COMPASS. The color argument is not passed to the draw call.
     */
    public static void drawPixelIcon(class_332 context, String type, int x, int y, int size, int color) {
        if (type == null) return;
        int u = 0, v = 0;
        // The two symbol cases are compared after toUpperCase; that leaves them unchanged, so they
        // still match.
        switch (type.toUpperCase()) {
            case "COMPASS": case "SUMMARY": case "OVERVIEW": case "RESUMEN": u = 0; v = 0; break;
            case "BOOK": case "DISCOVERIES": case "HALLAZGOS": u = 32; v = 0; break;
            case "WAYPOINT": case "LOCATION": case "MARCADORES": case "WAYPOINTS": u = 64; v = 0; break;
            case "TIME_TAB": case "CHRONICLE": case "CRONICA": case "BITACORA": case "LOGBOOK": u = 96; v = 0; break;
            case "GEAR": case "SETTINGS": case "AJUSTES": u = 128; v = 0; break;
            case "CHECK": case "CHECKMARK": case "TRACK": case "PIN": case "CREATE": case "PIN_ACTIVE": case "BEACON": u = 160; v = 0; break;
            case "CROSS": case "DELETE": case "REMOVE": case "UNTRACK": case "UNPIN": u = 192; v = 0; break;
            case "QUESTION": case "MYSTERY": case "UNDISCOVERED": u = 224; v = 0; break;
            case "STRUCTURE": case "ESTRUCTURAS": u = 0; v = 32; break;
            case "BIOME": case "BIOMAS": u = 32; v = 32; break;
            case "DISTANCE": case "BOOTS": case "RECORRIDO": case "TRAVELED": u = 64; v = 32; break;
            case "TIME": case "CLOCK": case "HOURGLASS": case "TIEMPO": u = 96; v = 32; break;
            case "WAYPOINTS_STAT": case "MARKERS": u = 128; v = 32; break;
            case "DIMENSION": case "PORTAL": case "DIMENSIONES": u = 160; v = 32; break;
            case "SPAWN": case "COORDENADAS": case "COORDINATES": case "RETICLE": case "CROSSHAIR": u = 192; v = 32; break;
            case "✎": case "PENCIL": case "EDIT": case "EDITAR": case "NOTE": case "ANOTAR": case "QUILL": u = 0; v = 64; break;
            case "↺": case "RESET": case "RESTABLECER": case "REFRESH": case "RESTORE": case "RELOAD": u = 32; v = 64; break;
            default: u = 0; v = 0; break;
        }
        context.method_25293(CodexTheme.ATLAS_ICONS, x, y, size, size, u, v, 32, 32, 256, 256);
    }

    /**
     * Plots one pixel above and one below the centre for each column from -r to r, at height j =
     * round(sqrt(r² - i²)). For r = 3 the columns give j = 3, 3, 2, 0 for |i| = 0, 1, 2, 3, so the
     * sides of the ring have one pixel per column.
     */
    public static void drawCompassReticle(class_332 context, int cx, int cy, int r, int color) {
        for (int i = -r; i <= r; i++) {
            int j = (int) Math.round(Math.sqrt(r * r - i * i));
            context.method_25294(cx + i, cy - j, cx + i + 1, cy - j + 1, color);
            context.method_25294(cx + i, cy + j, cx + i + 1, cy + j + 1, color);
        }
        // 3x3 centre dot spanning cx-1 to cx+1.
        context.method_25294(cx - 1, cy - 1, cx + 2, cy + 2, color);
        // Each tick runs from four pixels outside the ring to one pixel inside it, so it overlaps
        // the ring pixel at j = r. For r = 3 the top tick spans cy-7 to cy-3, with cy-2 excluded.
        int ext = r + 4;
        context.method_25294(cx, cy - ext, cx + 1, cy - r + 1, color);
        context.method_25294(cx, cy + r - 1, cx + 1, cy + ext + 1, color);
        context.method_25294(cx - ext, cy, cx - r + 1, cy + 1, color);
        context.method_25294(cx + r - 1, cy, cx + ext + 1, cy + 1, color);
    }

    public static void drawWatermarkReticle(class_332 context, int cx, int cy, int r) {
        // Same geometry as drawCompassReticle in a fixed translucent colour.
        drawCompassReticle(context, cx, cy, r, 0x2238BDF8);
    }

    /**
     * Primary buttons switch colours only on hover; secondary buttons also use the highlight
     * border and text when active. The body and border follow the same rounded-corner pattern as
     * drawMachinedPlate.
     */
    public static void drawModernButton(class_332 context, class_327 textRenderer, String icon, String label, int x, int y, int width, int height, boolean hovered, boolean active, boolean isPrimary) {
        int bg, border, textCol;
        if (isPrimary) {
            bg = hovered ? CodexTheme.BG_PRIMARY_BTN_HOVER : CodexTheme.BG_PRIMARY_BTN;
            border = hovered ? CodexTheme.BORDER_ACTIVE_CYAN : CodexTheme.BORDER_CARD;
            textCol = CodexTheme.TEXT_PRIMARY_BTN;
        } else {
            bg = hovered ? CodexTheme.BG_SECONDARY_BTN_HOVER : CodexTheme.BG_SECONDARY_BTN;
            border = (hovered || active) ? CodexTheme.BORDER_ACTIVE_CYAN : CodexTheme.BORDER_CARD;
            textCol = (hovered || active) ? CodexTheme.TEXT_SECONDARY_BTN : CodexTheme.TEXT_MUTED;
        }
        context.method_25294(x + 1, y, x + width - 1, y + height, bg);
        context.method_25294(x, y + 1, x + width, y + height - 1, bg);
        context.method_25294(x + 1, y, x + width - 1, y + 1, border);
        context.method_25294(x, y + 1, x + 1, y + height - 1, border);
        context.method_25294(x + 1, y + height - 1, x + width - 1, y + height, border);
        context.method_25294(x + width - 1, y + 1, x + width, y + height - 1, border);

        // The icon is trimmed only for the pixel-icon test and the atlas lookup. The text branch
        // below uses the untrimmed icon.
        String normIcon = icon != null ? icon.trim() : "";
        // Only this fixed set of names is drawn from the icon atlas; any other icon string,
        // WAYPOINTS among them, is treated as text and glued in front of the label.
        boolean isPixelIcon = "CHECK".equalsIgnoreCase(normIcon) || "CROSS".equalsIgnoreCase(normIcon) || "WAYPOINT".equalsIgnoreCase(normIcon) || "PENCIL".equalsIgnoreCase(normIcon) || "EDIT".equalsIgnoreCase(normIcon) || "NOTE".equalsIgnoreCase(normIcon) || "ANOTAR".equalsIgnoreCase(normIcon) || "EDITAR".equalsIgnoreCase(normIcon) || "RESET".equalsIgnoreCase(normIcon) || "RESTABLECER".equalsIgnoreCase(normIcon) || "✎".equals(normIcon) || "↺".equals(normIcon);

        if (isPixelIcon) {
            int iconSize = 12;
            int textW = (label != null && !label.isEmpty()) ? textRenderer.method_1727(label) : 0;
            // The icon and label are centred as one group with a five-pixel gap. For width 80 and
            // a label 40 wide: totalW = 12 + 5 + 40 = 57 and startX = x + max(2, 11) = x + 11. If
            // the group is wider than the button, startX stays two pixels inside the left edge.
            int totalW = (textW > 0) ? (iconSize + 5 + textW) : iconSize;
            int startX = x + Math.max(2, (width - totalW) / 2);
            int iconY = y + (height - iconSize) / 2;
            drawPixelIcon(context, normIcon, startX, iconY, iconSize, textCol);
            if (label != null && !label.isEmpty()) {
                // field_2000 is used as the text height, so the label is centred vertically in the
                // button.
                int ty = y + (height - textRenderer.field_2000) / 2;
                context.method_51439(textRenderer, class_2561.method_43470(label), startX + iconSize + 5, ty, textCol, false);
            }
        } else {
            // The icon and label are joined with no space between them. A null label with a
            // non-empty icon gives just the icon, and a null label with no icon gives an empty
            // string.
            String full = (icon != null && !icon.isEmpty()) ? (icon + (label != null && !label.isEmpty() ? label : "")) : (label != null ? label : "");
            // The text may use at most width - 6 pixels, but never less than 8. If it is wider,
            // method_27523 cuts it to four pixels less than that limit before two dots are added.
            // The width is measured again afterwards so centring uses the shortened string.
            int maxTW = Math.max(8, width - 6);
            if (textRenderer.method_1727(full) > maxTW) {
                full = textRenderer.method_27523(full, maxTW - 4) + "..";
            }
            int tw = textRenderer.method_1727(full);
            int ty = y + (height - textRenderer.field_2000) / 2;
            context.method_51439(textRenderer, class_2561.method_43470(full), x + Math.max(2, (width - tw) / 2), ty, textCol, false);
        }
    }

    /**
     * Passes active as isPrimary as well, so an active button gets the primary colour scheme.
     */
    public static void drawModernButton(class_332 context, class_327 textRenderer, String icon, String label, int x, int y, int width, int height, boolean hovered, boolean active) {
        drawModernButton(context, textRenderer, icon, label, x, y, width, height, hovered, active, active);
    }

    public static void drawWoodPlankButton(class_332 context, class_327 textRenderer, String icon, String label, int x, int y, int width, int height, boolean hovered, boolean active) {
        drawModernButton(context, textRenderer, icon, label, x, y, width, height, hovered, active, false);
    }

    public static void drawBrassActionButton(class_332 context, class_327 textRenderer, String icon, String label, int x, int y, int width, int height, boolean hovered, boolean active) {
        drawModernButton(context, textRenderer, icon, label, x, y, width, height, hovered, active, true);
    }

    /**
     * The badge is 18 pixels wider than the text and 15 tall. The 3x3 square plus the 1x5 bar at
     * x+5 to x+8 form a small plus-shaped bullet. The text starts at x+12, after the bullet.
     */
    public static void drawPillBadge(class_332 context, class_327 textRenderer, String text, int color, int x, int y) {
        int tw = textRenderer.method_1727(text);
        int pw = tw + 18;
        int ph = 15;
        int darkBg = 0xEE101826; // Fondo negro/oscuro con transparencia
        int border = color; // Usa exclusivamente el color de color semántico como borde
        // color is used for the border, the bullet and the text alike.
        drawGradientPlate(context, x, y, pw, ph, darkBg, 0xF5080C14, border);
        context.method_25294(x + 5, y + 6, x + 8, y + 9, color);
        context.method_25294(x + 6, y + 5, x + 7, y + 10, color);
        context.method_51439(textRenderer, class_2561.method_43470(text), x + 12, y + 4, color, false);
    }

    /**
     * This overload is 14 pixels wider than the text and 14 tall, with the text seven pixels in.
     * textCol colours both the rounded border and the text.
     */
    public static void drawPillBadge(class_332 context, class_327 textRenderer, String text, int x, int y, int bgCol, int textCol) {
        int tw = textRenderer.method_1727(text);
        int pw = tw + 14;
        int ph = 14;
        context.method_25294(x + 1, y, x + pw - 1, y + ph, bgCol);
        context.method_25294(x, y + 1, x + pw, y + ph - 1, bgCol);
        context.method_25294(x + 1, y, x + pw - 1, y + 1, textCol);
        context.method_25294(x, y + 1, x + 1, y + ph - 1, textCol);
        context.method_25294(x + 1, y + ph - 1, x + pw - 1, y + ph, textCol);
        context.method_25294(x + pw - 1, y + 1, x + pw, y + ph - 1, textCol);
        context.method_51439(textRenderer, class_2561.method_43470(text), x + 7, y + 3, textCol, false);
    }

    public static void drawWaxSealStamp(class_332 context, class_327 textRenderer, String rarityName, int sealColor, int x, int y) {
        drawPillBadge(context, textRenderer, rarityName, sealColor, x, y);
    }

    /**
     * knobS is four pixels less than the track height, but never under 4. For trackH 12 the knob
     * is 8x8 at trackY+2. It sits two pixels from the left edge when inactive and two from the
     * right edge (trackX + trackW - 10) when active.
     */
    public static void drawModernToggle(class_332 context, int trackX, int trackY, int trackW, int trackH, boolean active, boolean hovered) {
        int trackBg = active ? (hovered ? 0xFF0284C7 : CodexTheme.ACCENT_CYAN) : (hovered ? 0xFF1E2536 : CodexTheme.BG_INSET);
        int trackBorder = active ? CodexTheme.BORDER_ACTIVE_CYAN : CodexTheme.BORDER_CARD;
        context.method_25294(trackX + 1, trackY, trackX + trackW - 1, trackY + trackH, trackBg);
        context.method_25294(trackX, trackY + 1, trackX + trackW, trackY + trackH - 1, trackBg);
        context.method_25294(trackX + 1, trackY, trackX + trackW - 1, trackY + 1, trackBorder);
        context.method_25294(trackX, trackY + 1, trackX + 1, trackY + trackH - 1, trackBorder);
        context.method_25294(trackX + 1, trackY + trackH - 1, trackX + trackW - 1, trackY + trackH, trackBorder);
        context.method_25294(trackX + trackW - 1, trackY + 1, trackX + trackW, trackY + trackH - 1, trackBorder);
        int knobS = Math.max(4, trackH - 4);
        int knobX = active ? (trackX + trackW - knobS - 2) : (trackX + 2);
        int knobY = trackY + (trackH - knobS) / 2;
        int knobBg = active ? 0xFFFFFFFF : 0xFF94A3B8;
        context.method_25294(knobX + 1, knobY, knobX + knobS - 1, knobY + knobS, knobBg);
        context.method_25294(knobX, knobY + 1, knobX + knobS, knobY + knobS - 1, knobBg);
    }

    public static void drawToggle(class_332 context, int trackX, int trackY, int trackW, int trackH, boolean active, boolean hovered) {
        drawModernToggle(context, trackX, trackY, trackW, trackH, active, hovered);
    }

    /**
     * An active swatch gets a white border and a 3x3 white dot. The dot's top-left is one pixel up
     * and left of the centre, so for size 12 it covers x+5 to x+7.
     */
    public static void drawColorSwatch(class_332 context, int x, int y, int size, int color, boolean active, boolean hovered) {
        context.method_25294(x + 1, y, x + size - 1, y + size, color);
        context.method_25294(x, y + 1, x + size, y + size - 1, color);
        int border = active ? 0xFFFFFFFF : (hovered ? 0xFFF1F5F9 : CodexTheme.BORDER_CARD);
        context.method_25294(x + 1, y, x + size - 1, y + 1, border);
        context.method_25294(x, y + 1, x + 1, y + size - 1, border);
        context.method_25294(x + 1, y + size - 1, x + size - 1, y + size, border);
        context.method_25294(x + size - 1, y + 1, x + size, y + size - 1, border);
        if (active) {
            context.method_25294(x + size / 2 - 1, y + size / 2 - 1, x + size / 2 + 2, y + size / 2 + 2, 0xFFFFFFFF);
        }
    }

    /**
     * The width is raised to at least 8 and progress is clamped to 0 to 1. filled truncates: width
     * 100 at 0.456 gives 45 pixels. The fill spans x+1 to x+filled, so a value of 1 leaves it with
     * no width. The bright end cap is at most two pixels wide and never starts left of x+1. The
     * track colour and edge lines are fixed values.
     */
    public static void drawCozyProgressBar(class_332 context, int x, int y, int width, int height, float progress, int fillColor, int bgColor) {
        int safeW = Math.max(8, width);
        float p = Math.max(0.0f, Math.min(1.0f, progress));
        int filled = (int) (safeW * p);
        int trackColor = 0xFF080D15;
        context.method_25294(x + 1, y, x + safeW - 1, y + height, trackColor);
        context.method_25294(x, y + 1, x + safeW, y + height - 1, trackColor);
        context.method_25294(x, y, x + safeW, y + 1, 0xFF172033);
        context.method_25294(x, y + height - 1, x + safeW, y + height, 0xFF0D1522);
        if (filled > 0) {
            context.method_25296(x + 1, y + 1, x + filled, y + height - 1, CodexTheme.ACCENT_CYAN, 0xFF0284C7);
            context.method_25294(x + 1, y + 1, x + filled, y + 2, 0xFF7DD3FC);
            context.method_25294(Math.max(x + 1, x + filled - 2), y + 1, x + filled, y + height - 1, 0xFFE0F2FE);
        }
    }

    /**
     * A disabled button uses fixed dim colours whatever the hover state. The chevron is seven
     * short segments stepping one pixel per row away from (cx, cy): the left arrow's tip is at
     * cx-3 and the right arrow's at cx+2.
     */
    public static void drawNavArrowButton(class_332 context, int x, int y, int w, int h, boolean isLeft, boolean enabled, boolean hovered) {
        int bg = !enabled ? 0x440B1018 : (hovered ? CodexTheme.BG_CARD_HOVER : CodexTheme.BG_CARD);
        int border = !enabled ? 0x331E293B : (hovered ? CodexTheme.BORDER_ACTIVE_CYAN : CodexTheme.BORDER_CARD);
        int arrowCol = !enabled ? 0xFF334155 : (hovered ? 0xFFFFFFFF : CodexTheme.ACCENT_CYAN);
        drawMachinedPlate(context, x, y, w, h, bg, border, false);
        int cx = x + (w / 2);
        int cy = y + (h / 2);
        if (isLeft) {
            context.method_25294(cx - 3, cy, cx - 1, cy + 1, arrowCol);
            context.method_25294(cx - 2, cy - 1, cx, cy, arrowCol);
            context.method_25294(cx - 2, cy + 1, cx, cy + 2, arrowCol);
            context.method_25294(cx - 1, cy - 2, cx + 1, cy - 1, arrowCol);
            context.method_25294(cx - 1, cy + 2, cx + 1, cy + 3, arrowCol);
            context.method_25294(cx, cy - 3, cx + 2, cy - 2, arrowCol);
            context.method_25294(cx, cy + 3, cx + 2, cy + 4, arrowCol);
        } else {
            context.method_25294(cx + 1, cy, cx + 3, cy + 1, arrowCol);
            context.method_25294(cx, cy - 1, cx + 2, cy, arrowCol);
            context.method_25294(cx, cy + 1, cx + 2, cy + 2, arrowCol);
            context.method_25294(cx - 1, cy - 2, cx + 1, cy - 1, arrowCol);
            context.method_25294(cx - 1, cy + 2, cx + 1, cy + 3, arrowCol);
            context.method_25294(cx - 2, cy - 3, cx, cy - 2, arrowCol);
            context.method_25294(cx - 2, cy + 3, cx, cy + 4, arrowCol);
        }
    }

    /**
     * Draws the same bar as drawCozyProgressBar; the segment count is not used in the drawing.
     */
    public static void drawSegmentedGauge(class_332 context, int x, int y, int width, int height, float progress, int activeColor, int totalSegments) {
        drawCozyProgressBar(context, x, y, width, height, progress, activeColor, 0xFF0E141E);
    }

    public static void drawCompassRoseDivider(class_332 context, int x, int y, int width) {
        context.method_25294(x, y, x + width, y + 1, CodexTheme.BORDER_MUTED);
    }

    /**
     * The bullet is a 3x3 square three pixels below y. The value starts four pixels after the
     * label including its colon, so the two columns line up only when the labels have equal
     * widths.
     */
    public static void drawMetricRow(class_332 context, class_327 textRenderer, int bulletColor, String label, String value, int x, int y) {
        context.method_25294(x + 1, y + 3, x + 4, y + 6, bulletColor);
        int labelX = x + 8;
        context.method_51439(textRenderer, class_2561.method_43470(label + ":"), labelX, y, CodexTheme.TEXT_MUTED, false);
        int valueX = labelX + textRenderer.method_1727(label + ":") + 4;
        context.method_51439(textRenderer, class_2561.method_43470(value), valueX, y, CodexTheme.TEXT_PRIMARY, false);
    }

    /**
     * Null or empty text draws nothing. The wrap width is at least 10 pixels. Each wrapped line is
     * centred on its own measured width, never left of x, and lines step down by the font height
     * plus two pixels.
     */
    public static void drawCenteredWrappedText(class_332 context, class_327 textRenderer, String text, int x, int y, int width, int color) {
        if (text == null || text.isEmpty()) return;
        List<class_5481> lines = textRenderer.method_1728(class_2561.method_43470(text), Math.max(10, width));
        int curY = y;
        for (class_5481 line : lines) {
            int lineW = textRenderer.method_30880(line);
            context.method_51430(textRenderer, line, x + Math.max(0, (width - lineW) / 2), curY, color, false);
            curY += textRenderer.field_2000 + 2;
        }
    }

    /**
     * The strip is 144x24 with 24-pixel cells along one row, so iconIndex 0 to 5 picks a cell. The
     * cell is drawn scaled to size by size.
     */
    public static void drawCozyStatIcon(class_332 context, int x, int y, int iconIndex, int size) {
        context.method_25293(CodexTheme.STAT_ICONS_COZY, x, y, size, size, iconIndex * 24.0f, 0.0f, 24, 24, 144, 24);
    }

    /**
     * A null stack, or one for which method_7960 returns true, draws nothing. scale is size over
     * 16: size 24 gives 1.5 and 16 leaves the item at its own size. The calls on method_51448()
     * are bracketed by method_22903 and method_22909, so the move to (x, y) and the scale apply
     * only to this item.
     */
    public static void drawVignetteItem(class_332 context, class_1799 stack, int x, int y, int size) {
        if (stack == null || stack.method_7960()) return;
        float scale = size / 16.0f;
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0);
        context.method_51448().method_22905(scale, scale, 1.0f);
        context.method_51445(stack, 0, 0);
        context.method_51448().method_22909();
    }

    public static void drawBrassFrame(class_332 context, int x, int y, int w, int h) {
        drawMachinedPlate(context, x, y, w, h, CodexTheme.BG_INSET, CodexTheme.BORDER_CARD, false);
    }

    /**
     * The cross is two seven-pixel diagonals through the centre, from d = -3 to 3, so it does not
     * grow with size.
     */
    public static void drawAntiqueCloseButton(class_332 context, class_327 textRenderer, int x, int y, int size, boolean hovered) {
        int bg = hovered ? 0xFFE11D48 : CodexTheme.BG_CARD;
        int border = hovered ? 0xFFBE123C : CodexTheme.BORDER_CARD;
        int crossCol = hovered ? 0xFFFFFFFF : CodexTheme.TEXT_MUTED;
        context.method_25294(x + 1, y, x + size - 1, y + size, bg);
        context.method_25294(x, y + 1, x + size, y + size - 1, bg);
        context.method_25294(x + 1, y, x + size - 1, y + 1, border);
        context.method_25294(x, y + 1, x + 1, y + size - 1, border);
        context.method_25294(x + 1, y + size - 1, x + size - 1, y + size, border);
        context.method_25294(x + size - 1, y + 1, x + size, y + size - 1, border);
        int cx = x + size / 2;
        int cy = y + size / 2;
        for (int d = -3; d <= 3; d++) {
            context.method_25294(cx + d, cy + d, cx + d + 1, cy + d + 1, crossCol);
            context.method_25294(cx + d, cy - d, cx + d + 1, cy - d + 1, crossCol);
        }
    }

    /**
     * A one-pixel border is kept around the face, so faceSize is size - 2. When the client or its
     * field_1724 is null, a 14x14 block with two 2x2 eye squares is drawn centred in the box
     * instead.
     */
    public static void drawAvatarBox(class_332 context, int x, int y, int size) {
        drawMachinedPlate(context, x, y, size, size, 0xFF0E141E, CodexTheme.BORDER_CARD, false);
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1724 != null) {
            int border = 1;
            int faceSize = size - border * 2;
            class_7532.method_52722(context, client.field_1724.method_52814(), x + border, y + border, faceSize);
        } else {
            int mx = x + size / 2;
            int my = y + size / 2;
            context.method_25294(mx - 7, my - 7, mx + 7, my + 7, 0xFFC68656);
            context.method_25294(mx - 5, my - 2, mx - 3, my, 0xFF14100C);
            context.method_25294(mx + 3, my - 2, mx + 5, my, 0xFF14100C);
        }
    }

    /**
     * Both edges count as inside, so the hit area is one pixel wider and taller than a shape drawn
     * with the same width and height.
     */
    public static boolean isMouseOver(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }
}
