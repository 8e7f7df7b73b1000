/*
 * Draws a two-column settings screen and turns left-clicks on it into changes to CodexConfig or
 * the active language. The left column holds the language buttons, three feedback toggles and a
 * short guide; the right column holds the coordinates toggle, a 2×2 grid of HUD corner choices, an
 * about card and a reset button. render and mouseClicked each rebuild the layout from the stored
 * bounds with the same constants, so a click only lands on what was drawn while both copies of
 * that arithmetic stay in step. Each toggle, corner or reset click plays a sound and then calls
 * CodexConfig.save().
 */
package net.obnevio.ui.panels;

import java.util.List;
import java.util.Locale;

import net.obnevio.audio.CodexSounds;
import net.obnevio.config.CodexConfig;
import net.obnevio.i18n.CodexLanguage;
import net.obnevio.ui.CodexTheme;
import net.obnevio.ui.RenderUtils;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

public class SettingsPanel {

    /**
     * The only state the panel keeps; every coordinate in render and mouseClicked is derived from
     * these four values each call, so nothing goes stale between frames.
     */
    private int startX, startY, width, height;

    public SettingsPanel(int startX, int startY, int width, int height) {
        this.setBounds(startX, startY, width, height);
    }

    /**
     * Safe to call again when the screen is resized, because no layout is cached; the next frame
     * and the next click both use the new bounds.
     */
    public void setBounds(int startX, int startY, int width, int height) {
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
    }

    /**
     * The left column is fixed at 260 px and the right column takes the rest: with width 500,
     * rightW = 500 - 276 = 224 and rightX = startX + 272, so the right column ends at startX +
     * 496.
     */
    public void render(class_332 context, class_327 textRenderer, int mouseX, int mouseY) {
        int leftX = startX + 4;
        int leftY = startY + 2;
        int leftW = 260;
        int colH = height - 4;

        int rightX = leftX + leftW + 8;
        int rightY = leftY;
        int rightW = width - (leftW + 16);

        // --- 1. LEFT PANEL (Language & Notifications) ---
        // Panel Header
        String title = "◈ " + CodexLanguage.get("settings.title").toUpperCase(Locale.ROOT);
        context.method_51439(textRenderer, class_2561.method_43470(title), leftX + 4, leftY + 2, CodexTheme.TEXT_PRIMARY, false);
        String subtitle = CodexLanguage.get("settings.subtitle");
        context.method_51439(textRenderer, class_2561.method_43470(subtitle), leftX + 4, leftY + 14, CodexTheme.TEXT_MUTED, false);

        // Divider
        RenderUtils.drawCompassRoseDivider(context, leftX + 4, leftY + 26, leftW - 8);

        // Language Card
        int langY = leftY + 34;
        context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.get("settings.lang_header")), leftX + 6, langY, CodexTheme.TEXT_SECONDARY, false);
        
        int cardW = leftW - 8;
        // Two buttons share the card width with a 6 px gap: cardW = 252 gives (252 - 6) / 2 = 123
        // px per button.
        int langBtnW = (cardW - 6) / 2;
        int langBtnH = 20;
        int langBtnY = langY + 10;

        // ES Option
        boolean isEs = CodexLanguage.isSpanish();
        // English is shown as active whenever the language is not Spanish, so exactly one of the
        // two buttons is highlighted.
        renderOptionButton(context, textRenderer, "Español", isEs, leftX + 4, langBtnY, langBtnW, langBtnH, mouseX, mouseY);
        // EN Option
        renderOptionButton(context, textRenderer, "English", !isEs, leftX + 4 + langBtnW + 6, langBtnY, langBtnW, langBtnH, mouseX, mouseY);

        // Notifications Card
        int hudHeaderY = langBtnY + langBtnH + 8;
        context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.get("settings.feedback_header")), leftX + 6, hudHeaderY, CodexTheme.TEXT_SECONDARY, false);

        int toggleY = hudHeaderY + 10;
        // Rows are placed rowH + 3 = 25 px apart but drawn 26 px tall, so neighbouring rows share
        // a pixel line; in mouseClicked the upper row is tested first and takes any click on that
        // shared line.
        int rowH = 22;
        
        renderToggleRow(context, textRenderer, CodexLanguage.get("settings.toast_toggle"), CodexConfig.hudToastEnabled, leftX + 4, toggleY, cardW, mouseX, mouseY);
        renderToggleRow(context, textRenderer, CodexLanguage.get("settings.waypoint_toggle"), CodexConfig.waypointHudEnabled, leftX + 4, toggleY + rowH + 3, cardW, mouseX, mouseY);
        renderToggleRow(context, textRenderer, CodexLanguage.get("settings.sound_toggle"), CodexConfig.soundEnabled, leftX + 4, toggleY + (rowH + 3) * 2, cardW, mouseX, mouseY);

        // Quick guide card
        int guideY = toggleY + (rowH + 3) * 3 + 8;
        int guideH = 48;
        RenderUtils.drawMachinedPlate(context, leftX + 4, guideY, cardW, guideH, CodexTheme.BG_CARD, CodexTheme.BORDER_CARD, false);
        String guideTitle = CodexLanguage.isSpanish() ? "✦ GUÍA RÁPIDA DE EXPEDICIÓN" : "✦ EXPEDITION QUICK GUIDE";
        context.method_51439(textRenderer, class_2561.method_43470(guideTitle), leftX + 12, guideY + 6, CodexTheme.ACCENT_CYAN, false);
        String guideDesc = CodexLanguage.isSpanish()
            ? "Presiona [M] para abrir la interfaz. Haz clic en un marcador o hallazgo para seguirlo en tu brújula y en el mundo."
            : "Press [M] to open the interface. Click on any waypoint or discovery to activate in-world 3D tracking.";
        // Wrapped to the card width minus 16 px of inner padding; only the first two lines are
        // drawn, which fit the 48 px card at offsets 18 and 29.
        List<class_5481> guideLines = textRenderer.method_1728(class_2561.method_43470(guideDesc), cardW - 16);
        for (int i = 0; i < Math.min(guideLines.size(), 2); i++) {
            context.method_51430(textRenderer, guideLines.get(i), leftX + 12, guideY + 18 + i * 11, CodexTheme.TEXT_MUTED, false);
        }


        // --- 2. RIGHT PANEL (Coordinates & Mod Info) ---
        RenderUtils.drawMachinedPlate(context, rightX, rightY, rightW, colH, CodexTheme.BG_CARD, CodexTheme.BORDER_CARD, false);

        // Header
        String hudTitle = "◈ " +
                (CodexLanguage.isSpanish() ? "TELEMETRÍA Y BRÚJULA" : "HUD & TELEMETRY").toUpperCase(Locale.ROOT);
        context.method_51439(textRenderer, class_2561.method_43470(hudTitle), rightX + 12, rightY + 10, CodexTheme.TEXT_PRIMARY, false);
        String hudSub = CodexLanguage.isSpanish() ? "Configuración de visualización en pantalla" : "On-screen floating display settings";
        context.method_51439(textRenderer, class_2561.method_43470(hudSub), rightX + 12, rightY + 22, CodexTheme.ACCENT_CYAN, false);

        RenderUtils.drawCompassRoseDivider(context, rightX + 12, rightY + 34, rightW - 24);

        // Coordinate HUD toggle card
        int coordHeaderY = rightY + 38;
        context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.isSpanish() ? "Telemetría en Pantalla" : "On-Screen Telemetry HUD"), rightX + 12, coordHeaderY, CodexTheme.TEXT_SECONDARY, false);

        int coordToggleY = coordHeaderY + 10;
        // Right-column cards are inset 12 px on each side, so they are 24 px narrower than the
        // column.
        int rCardW = rightW - 24;
        renderToggleRow(context, textRenderer, CodexLanguage.get("settings.coords_toggle"), CodexConfig.minimapShowCoords, rightX + 12, coordToggleY, rCardW, mouseX, mouseY);

        // Position alignment selection grid
        int posHeaderY = coordToggleY + rowH + 8;
        context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.get("settings.hud_position")), rightX + 12, posHeaderY, CodexTheme.TEXT_SECONDARY, false);

        // The grid is laid out exactly as in mouseClicked; both must change together for the
        // clicks to match the drawn cells.
        int matrixY = posHeaderY + 10;
        int matCols = 2;
        int matW = (rCardW - 6) / matCols;
        int matH = 18;

        String[] posKeys = {"TOP_LEFT", "TOP_RIGHT", "BOTTOM_LEFT", "BOTTOM_RIGHT"};
        String[] posLabels = {
            CodexLanguage.get("settings.pos_top_left"),
            CodexLanguage.get("settings.pos_top_right"),
            CodexLanguage.get("settings.pos_bottom_left"),
            CodexLanguage.get("settings.pos_bottom_right")
        };

        // A null position is treated as TOP_RIGHT, the same value the reset button restores, and
        // the match below ignores case.
        String curPos = CodexConfig.minimapPosition != null ? CodexConfig.minimapPosition : "TOP_RIGHT";

        // Index i maps to column i % 2 and row i / 2: i = 3 (BOTTOM_RIGHT) lands at bx = rightX +
        // 12 + matW + 6 and by = matrixY + 22.
        for (int i = 0; i < 4; i++) {
            int col = i % matCols;
            int row = i / matCols;
            int bx = rightX + 12 + col * (matW + 6);
            int by = matrixY + row * (matH + 4);

            boolean selected = posKeys[i].equalsIgnoreCase(curPos);
            boolean hovered = RenderUtils.isMouseOver(mouseX, mouseY, bx, by, matW, matH);

            // Selected and hovered cells get the same background; a selected cell is told apart by
            // its cyan border, top stripe and cyan label.
            int bg = selected ? CodexTheme.BG_CARD_HOVER : (hovered ? CodexTheme.BG_CARD_HOVER : CodexTheme.BG_CARD);
            int border = selected ? CodexTheme.BORDER_ACTIVE_CYAN : (hovered ? CodexTheme.BORDER_CARD : CodexTheme.BORDER_CARD);

            RenderUtils.drawMachinedPlate(context, bx, by, matW, matH, bg, border, false);
            if (selected) {
                context.method_25294(bx + 2, by + 1, bx + matW - 2, by + 2, CodexTheme.ACCENT_CYAN);
            }

            String label = posLabels[i];
            int tw = textRenderer.method_1727(label);
            int colTxt = selected ? CodexTheme.ACCENT_CYAN : (hovered ? CodexTheme.TEXT_PRIMARY : CodexTheme.TEXT_MUTED);
            context.method_51439(textRenderer, class_2561.method_43470(label), bx + (matW - tw) / 2, by + 5, colTxt, false);
        }

        // About card
        int aboutY = matrixY + 2 * (matH + 4) + 8;
        // The reset button is pinned 6 px above the bottom of the right column, and the about card
        // stretches down to 8 px above it but is never shorter than 68 px; with colH = 300 the
        // card starts at rightY + 140, resetY is rightY + 274, and aboutH = 274 - 140 - 8 = 126.
        int resetH = 20;
        int resetY = rightY + colH - resetH - 6;
        int aboutH = Math.max(68, resetY - aboutY - 8);

        RenderUtils.drawMachinedPlate(context, rightX + 12, aboutY, rCardW, aboutH, CodexTheme.BG_SUNKEN, CodexTheme.BORDER_CARD, false);
        String modName = "CODEX — Minimalist Expedition Suite";
        context.method_51439(textRenderer, class_2561.method_43470(modName), rightX + 18, aboutY + 6, CodexTheme.TEXT_PRIMARY, false);
        String modVer = "v1.0.0 • Fabric 1.21.1 • Frosted Glass Engine";
        context.method_51439(textRenderer, class_2561.method_43470(modVer), rightX + 18, aboutY + 17, CodexTheme.ACCENT_AMBER, false);
        String modDesc = CodexLanguage.isSpanish() 
            ? "Sistema de navegación y cartografía para Minecraft. Waypoints 3D en el mundo y registro de descubrimientos."
            : "Minimalist navigation and cartography suite for Minecraft. In-world 3D waypoints and milestone tracking.";
        RenderUtils.drawCenteredWrappedText(context, textRenderer, modDesc, rightX + 18, aboutY + 29, rCardW - 16, CodexTheme.TEXT_MUTED);

        // Action Reset button at the bottom of the right panel
        boolean resetHovered = RenderUtils.isMouseOver(mouseX, mouseY, rightX + 12, resetY, rCardW, resetH);
        String resetLabel = CodexLanguage.isSpanish() ? "Restablecer ajustes" : "Reset Settings";
        RenderUtils.drawModernButton(context, textRenderer, "RESET", resetLabel, rightX + 12, resetY, rCardW, resetH, resetHovered, false);
    }

    /**
     * Draws one of the two language buttons; the label is centred horizontally by its measured
     * width and vertically using the font height in field_2000.
     */
    private void renderOptionButton(class_332 context, class_327 textRenderer, String label, boolean active, int x, int y, int w, int h, int mouseX, int mouseY) {
        boolean hovered = RenderUtils.isMouseOver(mouseX, mouseY, x, y, w, h);
        // An active button always uses the hover background, so hovering only changes its look
        // when the button is inactive.
        int bg = active ? CodexTheme.BG_CARD_HOVER : (hovered ? CodexTheme.BG_CARD_HOVER : CodexTheme.BG_CARD);
        int border = active ? CodexTheme.BORDER_ACTIVE_CYAN : (hovered ? CodexTheme.BORDER_CARD : CodexTheme.BORDER_CARD);
        
        RenderUtils.drawMachinedPlate(context, x, y, w, h, bg, border, false);
        if (active) {
            context.method_25294(x + 2, y + 1, x + w - 2, y + 2, CodexTheme.ACCENT_CYAN);
        }
        
        int tw = textRenderer.method_1727(label);
        int textColor = active ? CodexTheme.ACCENT_CYAN : (hovered ? CodexTheme.TEXT_PRIMARY : CodexTheme.TEXT_MUTED);
        context.method_51439(textRenderer, class_2561.method_43470(label), x + (w - tw) / 2, y + (h - textRenderer.field_2000) / 2, textColor, false);
    }

    private void renderToggleRow(class_332 context, class_327 textRenderer, String label, boolean value, int x, int y, int w, int mouseX, int mouseY) {
        // The row is drawn 26 px tall, and mouseClicked tests the same rowH + 4 = 26 px.
        int h = 26;
        // The toggle highlights on hover across the whole row, not just the switch track.
        boolean hovered = RenderUtils.isMouseOver(mouseX, mouseY, x, y, w, h);
        int bg = hovered ? CodexTheme.BG_CARD_HOVER : CodexTheme.BG_CARD;
        int border = hovered ? CodexTheme.BORDER_CARD : CodexTheme.BORDER_CARD;
        RenderUtils.drawMachinedPlate(context, x, y, w, h, bg, border, false);

        context.method_51439(textRenderer, class_2561.method_43470(label), x + 10, y + 8, CodexTheme.TEXT_PRIMARY, false);

        int trackW = 28;
        int trackH = 14;
        // The switch track is right-aligned 8 px from the row edge and vertically centred in the
        // 26 px row: (26 - 14) / 2 = 6.
        int trackX = x + w - trackW - 8;
        int trackY = y + 6;
        RenderUtils.drawModernToggle(context, trackX, trackY, trackW, trackH, value, hovered);
    }

    /**
     * Handles only the left button and returns true when a click was consumed. Regions are tested
     * top to bottom and the first hit returns at once, so overlapping hit boxes resolve to the
     * earlier one.
     */
    public boolean mouseClicked(int mouseX, int mouseY, int button) {
        if (button != 0) return false;

        int leftX = startX + 4;
        int leftY = startY + 2;
        int leftW = 260;

        int rightX = leftX + leftW + 8;
        int rightY = leftY;
        int rightW = width - (leftW + 16);
        int cardW = leftW - 8;

        // 1. Language toggles (Left panel)
        int langY = leftY + 34;
        int langBtnW = (cardW - 6) / 2;
        int langBtnH = 20;
        int langBtnY = langY + 10;

        // ES
        if (RenderUtils.isMouseOver(mouseX, mouseY, leftX + 4, langBtnY, langBtnW, langBtnH)) {
            CodexSounds.playClickSound();
            CodexLanguage.setLanguage("es_es");
            return true;
        }
        // EN
        if (RenderUtils.isMouseOver(mouseX, mouseY, leftX + 4 + langBtnW + 6, langBtnY, langBtnW, langBtnH)) {
            CodexSounds.playClickSound();
            CodexLanguage.setLanguage("en_us");
            return true;
        }

        // 2. Feedback Toggles (Left panel)
        int hudHeaderY = langBtnY + langBtnH + 8;
        int toggleY = hudHeaderY + 10;
        int rowH = 22;

        // Toggle 1: Toast
        if (RenderUtils.isMouseOver(mouseX, mouseY, leftX + 4, toggleY, cardW, rowH + 4)) {
            CodexSounds.playClickSound();
            CodexConfig.hudToastEnabled = !CodexConfig.hudToastEnabled;
            CodexConfig.save();
            return true;
        }
        // Toggle 2: Floating Waypoints
        if (RenderUtils.isMouseOver(mouseX, mouseY, leftX + 4, toggleY + rowH + 3, cardW, rowH + 4)) {
            CodexSounds.playClickSound();
            CodexConfig.waypointHudEnabled = !CodexConfig.waypointHudEnabled;
            CodexConfig.save();
            return true;
        }
        // Toggle 3: Sound
        if (RenderUtils.isMouseOver(mouseX, mouseY, leftX + 4, toggleY + (rowH + 3) * 2, cardW, rowH + 4)) {
            CodexSounds.playClickSound();
            CodexConfig.soundEnabled = !CodexConfig.soundEnabled;
            CodexConfig.save();
            return true;
        }

        // 3. Telemetry HUD toggles (Right panel)
        int coordHeaderY = rightY + 38;
        int coordToggleY = coordHeaderY + 10;
        int rCardW = rightW - 24;

        // Toggle 4: Coordinates HUD
        if (RenderUtils.isMouseOver(mouseX, mouseY, rightX + 12, coordToggleY, rCardW, rowH + 4)) {
            CodexSounds.playClickSound();
            CodexConfig.minimapShowCoords = !CodexConfig.minimapShowCoords;
            CodexConfig.save();
            return true;
        }

        // 4. HUD Position selection (Right panel)
        int posHeaderY = coordToggleY + rowH + 8;
        int matrixY = posHeaderY + 10;
        int matCols = 2;
        int matW = (rCardW - 6) / matCols;
        int matH = 18;

        // The order must match posKeys in render so that the cell the user sees labelled is the
        // key that gets stored.
        String[] posKeys = {"TOP_LEFT", "TOP_RIGHT", "BOTTOM_LEFT", "BOTTOM_RIGHT"};

        for (int i = 0; i < 4; i++) {
            int col = i % matCols;
            int row = i / matCols;
            int bx = rightX + 12 + col * (matW + 6);
            int by = matrixY + row * (matH + 4);

            if (RenderUtils.isMouseOver(mouseX, mouseY, bx, by, matW, matH)) {
                CodexSounds.playClickSound();
                CodexConfig.minimapPosition = posKeys[i];
                CodexConfig.save();
                return true;
            }
        }

        // 5. Reset button (Right panel bottom)
        int colH = height - 4;
        int resetH = 20;
        int resetY = rightY + colH - resetH - 6;

        // Reset plays its own sound and restores all four toggles to true and the position to
        // TOP_RIGHT; the chosen language is left as it is.
        if (RenderUtils.isMouseOver(mouseX, mouseY, rightX + 12, resetY, rCardW, resetH)) {
            CodexSounds.playResetSound();
            CodexConfig.hudToastEnabled = true;
            CodexConfig.waypointHudEnabled = true;
            CodexConfig.soundEnabled = true;
            CodexConfig.minimapShowCoords = true;
            CodexConfig.minimapPosition = "TOP_RIGHT";
            CodexConfig.save();
            return true;
        }

        return false;
    }
}
