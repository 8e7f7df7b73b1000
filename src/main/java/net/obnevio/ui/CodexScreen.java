package net.obnevio.ui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.obnevio.audio.CodexSounds;
import net.obnevio.i18n.CodexLanguage;
import net.obnevio.ui.panels.DiscoveriesPanel;
import net.obnevio.ui.panels.LocationsPanel;
import net.obnevio.ui.panels.OverviewPanel;
import net.obnevio.ui.panels.SettingsPanel;
import net.obnevio.ui.panels.TimelinePanel;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Main Codex GUI screen - a terminal-style menu with cyan accent colors.
 */
public class CodexScreen extends class_437 {
    // Virtual canvas dimensions of the window (scaled to fit the screen)
    public static final int VIRTUAL_WIDTH = 540;
    /**
     * The panels and this screen use these 540x310 values, not the ones in CodexTheme. Everything
     * drawn inside the pose transform is in these units.
     */
    public static final int VIRTUAL_HEIGHT = 310;

    // Active tab index
    private int activeTab = CodexTheme.OVERVIEW_TAB;

    // Dynamic scaling based on screen size (up to 0.94x, or 1.88x on large monitors)
    private float screenScale = 1.0f;
    /**
     * This is the screen-space top-left of the scaled canvas. It is recomputed by updateScaling
     * before every render and click, so hit tests use the current window size.
     */
    private int originX = 0;
    private int originY = 0;

    // Top navbar tab locations (dynamically laid out)
    private final int[] tabX = new int[CodexTheme.TOTAL_TABS];
    /**
     * Filled in by renderTopNavbar on every frame. Click handling reads the layout from the last
     * frame drawn, so before the first render all widths are zero.
     */
    private final int[] tabW = new int[CodexTheme.TOTAL_TABS];
    private static final int TAB_Y = 8;
    private static final int TAB_H = 22;

    // Top right close button
    private static final int CLOSE_BTN_SIZE = 18;
    /**
     * renderTopNavbar overwrites this each frame with VIRTUAL_WIDTH - CLOSE_BTN_SIZE - 6, which is
     * also 516.
     */
    private int closeBtnX = VIRTUAL_WIDTH - 24;
    private int closeBtnY = 10;

    // Content area bounds (within the window)
    public static final int CONTENT_X = 10;
    /**
     * This sits below the tab bar, which runs from y=8 to y=30. The 10px side margins give a
     * content width of 520.
     */
    public static final int CONTENT_Y = 36;
    public static final int CONTENT_W = VIRTUAL_WIDTH - 20;
    /**
     * This leaves 10px below the content area: 36 + 264 = 300, out of a height of 310.
     */
    public static final int CONTENT_H = VIRTUAL_HEIGHT - 46;

    // Panels
    private OverviewPanel overviewPanel;
    private DiscoveriesPanel discoveriesPanel;
    private LocationsPanel locationsPanel;
    private TimelinePanel timelinePanel;
    private SettingsPanel settingsPanel;

    // Track if opening sound was played
    private boolean openedSoundPlayed = false;

    /**
     * The screen opens on the Overview tab. The other constructor accepts any index; an index
     * outside 0..TOTAL_TABS-1 leaves no panel drawn and sends clicks to super.
     */
    public CodexScreen() {
        super(class_2561.method_43470("CODEX"));
        this.activeTab = CodexTheme.OVERVIEW_TAB;
    }

    public CodexScreen(int initialTab) {
        super(class_2561.method_43470("CODEX"));
        this.activeTab = initialTab;
    }

    @Override
    protected void method_25426() {
        // This can run again on the same instance. The flag below keeps the sound from repeating,
        // but the panels are rebuilt as new objects each time.
        super.method_25426();

        // Calculate scaling based on current screen size
        updateScaling();

        // Play opening sound (only once per screen instance)
        if (!openedSoundPlayed) {
            openedSoundPlayed = true;
            CodexSounds.playPageTurnSound();
        }

        // Initialize panels
        overviewPanel = new OverviewPanel(CONTENT_X, CONTENT_Y, CONTENT_W, CONTENT_H);
        // Every panel gets the same bounds in virtual coordinates. The pose scaling in render maps
        // them to the screen.
        discoveriesPanel = new DiscoveriesPanel(CONTENT_X, CONTENT_Y, CONTENT_W, CONTENT_H);
        locationsPanel = new LocationsPanel(CONTENT_X, CONTENT_Y, CONTENT_W, CONTENT_H);
        timelinePanel = new TimelinePanel(CONTENT_X, CONTENT_Y, CONTENT_W, CONTENT_H);
        settingsPanel = new SettingsPanel(CONTENT_X, CONTENT_Y, CONTENT_W, CONTENT_H);
    }

    /**
     * Updates the scale factor for the terminal menu.
     * Fits inside the window bounds with an 8px margin, capped at 1.88x on very large
     * screens and at 0.94x otherwise.
     */
    private void updateScaling() {
        // Subtracting 16 leaves an 8px margin on each side. Example: at 1200x700, 1184/540 = 2.19
        // and 684/310 = 2.21, so the fit is 2.19 and the cap below brings it down to 1.88.
        float maxFitScale = Math.min((this.field_22789 - 16f) / VIRTUAL_WIDTH, (this.field_22790 - 16f) / VIRTUAL_HEIGHT);
        
        // Only windows at least 1188x682 get the larger cap. Below that, the canvas never exceeds
        // 0.94, even when more would fit.
        if (this.field_22789 >= 1188 && this.field_22790 >= 682) {
            // Very large screen -> larger cap, unless it can't physically fit
            screenScale = Math.min(1.88f, maxFitScale);
        } else {
            // Smaller/standard screens -> standard cap
            screenScale = Math.min(0.94f, maxFitScale);
        }
        
        // Continuing the example: 540 * 1.88 is 1015 after truncation. originX is then (1200 -
        // 1015) / 2 = 92.
        int scaledW = (int)(VIRTUAL_WIDTH * screenScale);
        int scaledH = (int)(VIRTUAL_HEIGHT * screenScale);

        // The origin is clamped to 0 so the canvas never starts off-screen when it is wider than
        // the window.
        originX = Math.max(0, (this.field_22789 - scaledW) / 2);
        originY = Math.max(0, (this.field_22790 - scaledH) / 2);
    }

    @Override
    public void method_25410(class_310 client, int width, int height) {
        // Rescaling after super keeps the origin in step with the new width and height.
        super.method_25410(client, width, height);
        updateScaling();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Recomputing here means the origin is current even if a resize happened between frames.
        updateScaling();
        super.method_25420(context, mouseX, mouseY, delta);

        // Draw subtle full-screen dim background for nice contrast without making game disappear
        context.method_25294(0, 0, this.field_22789, this.field_22790, CodexTheme.BG_SCREEN_DIM);

        // Unscale mouse coordinates for inner logic/hover checks
        int vMouseX = (int)((mouseX - originX) / screenScale);
        int vMouseY = (int)((mouseY - originY) / screenScale);

        // Push pose to render using the scaled canvas!
        context.method_51448().method_22903();
        // The translate comes before the scale, so the origin is in screen pixels while everything
        // drawn after it is in canvas units. This push must be matched by the pop at the end of
        // render.
        context.method_51448().method_46416(originX, originY, 0);
        context.method_51448().method_22905(screenScale, screenScale, 1.0f);

        // Render main terminal frame container
        RenderUtils.drawTerminalFrame(context, 0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

        // Top navigation tab bar
        renderTopNavbar(context, vMouseX, vMouseY);

        // Logo (inside the top left area before the tab bar)
        int logoSize = 22;
        // The fallback of 68 matches availLeft in renderTopNavbar, which is the left edge of the
        // tab area.
        int firstTabX = tabX[0] > 0 ? tabX[0] : 68;
        int logoX = (firstTabX - logoSize) / 2;
        int logoY = TAB_Y + (TAB_H - logoSize) / 2;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // The whole 128x128 texture is drawn down into the 22x22 logo box.
        context.method_25293(
            CodexTheme.CODEX_LOGO,
            logoX, logoY,
            logoSize, logoSize,
            0, 0,
            128, 128, 128, 128
        );
        RenderSystem.disableBlend();

        // Day counter badge left of the close button, matching its height
        long day = (this.field_22787 != null && this.field_22787.field_1687 != null) ? (this.field_22787.field_1687.method_8532() / 24000L) : 9;
        boolean isEs = CodexLanguage.isSpanish();
        String dayHeader = isEs ? "Día" : "Day";
        String dayText = dayHeader + " " + day;
        
        int dtW = this.field_22793.method_1727(dayText);
        
        int sunSize = 12;
        // Example: a text width of 30 gives a badge 60 wide.
        int dayBadgeW = 6 + sunSize + 5 + dtW + 7; // [6px padding] + [12px sun] + [5px gap] + [textW] + [7px padding]
        
        int closeX = VIRTUAL_WIDTH - 24; // Aligned with the close button
        int dayBadgeX = closeX - dayBadgeW - 8; // 8px gap before the close button
        
        // Draw Day Badge Box background & borders
        context.method_25294(dayBadgeX + 1, 10, dayBadgeX + dayBadgeW - 1, 28, CodexTheme.BG_CARD);
        context.method_25294(dayBadgeX, 11, dayBadgeX + dayBadgeW, 27, CodexTheme.BG_CARD);
        
        // Border
        context.method_25294(dayBadgeX + 1, 10, dayBadgeX + dayBadgeW - 1, 11, CodexTheme.BORDER_CARD); // Top
        context.method_25294(dayBadgeX, 11, dayBadgeX + 1, 27, CodexTheme.BORDER_CARD); // Left
        context.method_25294(dayBadgeX + 1, 27, dayBadgeX + dayBadgeW - 1, 28, CodexTheme.BORDER_CARD); // Bottom
        context.method_25294(dayBadgeX + dayBadgeW - 1, 11, dayBadgeX + dayBadgeW, 27, CodexTheme.BORDER_CARD); // Right
        
        // Draw custom sun icon
        int sunX = dayBadgeX + 6;
        int sunY = 13;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        context.method_25293(
            CodexTheme.SUN_ICON,
            sunX, sunY,
            sunSize, sunSize,
            0, 0,
            64, 64, 64, 64
        );
        RenderSystem.disableBlend();
        
        context.method_51439(this.field_22793, class_2561.method_43470(dayText), dayBadgeX + 6 + sunSize + 5, 15, CodexTheme.TEXT_PRIMARY, false);
        
        // Top-right custom pixel (x) close button
        closeBtnX = VIRTUAL_WIDTH - CLOSE_BTN_SIZE - 6;
        closeBtnY = 10;
        boolean closeHovered = RenderUtils.isMouseOver(vMouseX, vMouseY, closeBtnX, closeBtnY, CLOSE_BTN_SIZE, CLOSE_BTN_SIZE);
        RenderUtils.drawAntiqueCloseButton(context, this.field_22793, closeBtnX, closeBtnY, CLOSE_BTN_SIZE, closeHovered);

        // Render active tab panel
        switch (activeTab) {
            case CodexTheme.OVERVIEW_TAB -> overviewPanel.render(context, this.field_22793, vMouseX, vMouseY);
            case CodexTheme.DISCOVERIES_TAB -> discoveriesPanel.render(context, this.field_22793, vMouseX, vMouseY);
            case CodexTheme.LOCATIONS_TAB -> locationsPanel.render(context, this.field_22793, vMouseX, vMouseY);
            case CodexTheme.TIMELINE_TAB -> timelinePanel.render(context, this.field_22793, vMouseX, vMouseY);
            case CodexTheme.SETTINGS_TAB -> settingsPanel.render(context, this.field_22793, vMouseX, vMouseY);
        }

        // This pops the pose pushed before the frame was drawn. Without it, the scale would leak
        // into later rendering.
        context.method_51448().method_22909();
    }

    private void renderTopNavbar(class_332 context, int vMouseX, int vMouseY) {
        boolean isEs = CodexLanguage.isSpanish();
        // The order must match the tab indices in CodexTheme. Both arrays are read for indices
        // 0..TOTAL_TABS-1.
        String[] tabTitles = {
            isEs ? "Resumen" : "Overview",
            isEs ? "Hallazgos" : "Discoveries",
            isEs ? "Waypoints" : "Waypoints",
            isEs ? "Bitácora" : "Logbook",
            isEs ? "Ajustes" : "Settings"
        };
        
        // Keys of the pixel icons drawn on each tab
        String[] tabIcons = { "RESUMEN", "HALLAZGOS", "WAYPOINTS", "BITACORA", "AJUSTES" };

        
        int gap = 4;
        int totalTabsW = 0;
        for (int i = 0; i < CodexTheme.TOTAL_TABS; i++) {
            // Each tab is its text width plus 24: 5px left padding, a 13px icon, a 4px gap, and a
            // little right padding.
            totalTabsW += this.field_22793.method_1727(tabTitles[i]) + 24;
            if (i < CodexTheme.TOTAL_TABS - 1) {
                totalTabsW += gap;
            }
        }
        
        // Calculate the available horizontal space between the logo and the day badge
        int closeX = VIRTUAL_WIDTH - 24;
        long worldTime = (this.field_22787 != null && this.field_22787.field_1687 != null) ? this.field_22787.field_1687.method_8532() : 0L;
        int day = (int) (worldTime / 24000L);
        String dayHeader = isEs ? "Día" : "Day";
        String dayText = dayHeader + " " + day;
        // This badge width estimate only reserves room for the tabs. render computes the width of
        // the badge it actually draws separately.
        int dayBadgeW = this.field_22793.method_1727(dayText) + 20;
        int dayBadgeX = closeX - dayBadgeW - 8;
        
        int availLeft = 68; // Just after the logo
        int availRight = dayBadgeX - 8; // End just before day badge gap
        // The tabs are centred between the logo and the day badge. The max keeps them from
        // starting left of x=68 when they don't fit.
        int startX = Math.max(availLeft, availLeft + (availRight - availLeft - totalTabsW) / 2);
        
        for (int i = 0; i < CodexTheme.TOTAL_TABS; i++) {
            String title = tabTitles[i];
            int tw = this.field_22793.method_1727(title);
            int bw = tw + 24;
            // The positions are stored so the next click can hit-test the same rectangles that
            // were drawn.
            tabX[i] = startX;
            tabW[i] = bw;
            startX += bw + gap;
            
            boolean active = (i == activeTab);
            boolean hovered = RenderUtils.isMouseOver(vMouseX, vMouseY, tabX[i], TAB_Y, tabW[i], TAB_H);
            
            int bg = active ? CodexTheme.BG_ACTIVE_TAB :
                     hovered ? CodexTheme.BG_CARD_HOVER : CodexTheme.BG_CARD;
            int border = active ? CodexTheme.BORDER_FOCUS :
                         hovered ? CodexTheme.BORDER_CARD_LIGHT : CodexTheme.BORDER_CARD;
            int textCol = active ? CodexTheme.TEXT_ACTIVE_TAB : 
                          hovered ? CodexTheme.TEXT_PRIMARY : CodexTheme.TEXT_MUTED;
            int iconCol = active ? CodexTheme.ACCENT_CYAN :
                          hovered ? CodexTheme.TEXT_PRIMARY : CodexTheme.TEXT_MUTED;
            
            // Draw button capsule
            context.method_25294(tabX[i] + 1, TAB_Y, tabX[i] + tabW[i] - 1, TAB_Y + TAB_H, bg);
            context.method_25294(tabX[i], TAB_Y + 1, tabX[i] + tabW[i], TAB_Y + TAB_H - 1, bg);
            context.method_25294(tabX[i] + 1, TAB_Y, tabX[i] + tabW[i] - 1, TAB_Y + 1, border);
            context.method_25294(tabX[i], TAB_Y + 1, tabX[i] + 1, TAB_Y + TAB_H - 1, border);
            context.method_25294(tabX[i] + 1, TAB_Y + TAB_H - 1, tabX[i] + tabW[i] - 1, TAB_Y + TAB_H, border);
            context.method_25294(tabX[i] + tabW[i] - 1, TAB_Y + 1, tabX[i] + tabW[i], TAB_Y + TAB_H - 1, border);
            
            // Render icon label
            int iconSize = 13;
            int iconX = tabX[i] + 5;
            int iconY = TAB_Y + (TAB_H - iconSize) / 2;
            RenderUtils.drawPixelIcon(context, tabIcons[i], iconX, iconY, iconSize, iconCol);
            
            context.method_51439(this.field_22793, class_2561.method_43470(title), iconX + iconSize + 4, 15, textCol, false);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Rescaling before converting keeps the click mapping in step with the current window
        // size.
        updateScaling();
        // Unscale mouse coordinates to match inner virtual space, truncated as render does for hover
        int vMouseX = (int)((mouseX - originX) / screenScale);
        int vMouseY = (int)((mouseY - originY) / screenScale);

        // Top right custom pixel (x) close button check
        if (RenderUtils.isMouseOver(vMouseX, vMouseY, closeBtnX, closeBtnY, CLOSE_BTN_SIZE, CLOSE_BTN_SIZE)) {
            playClickSound();
            this.method_25419();
            return true;
        }

        // Tab navbar check (dynamic width)
        for (int i = 0; i < CodexTheme.TOTAL_TABS; i++) {
            if (RenderUtils.isMouseOver(vMouseX, vMouseY, tabX[i], TAB_Y, tabW[i], TAB_H)) {
                // Clicking the tab that is already active still consumes the click, but it plays
                // no sound.
                if (activeTab != i) {
                    playClickSound();
                    activeTab = i;
                }
                return true;
            }
        }

        // Forward to active panel with unscaled mouse coords
        return switch (activeTab) {
            case CodexTheme.OVERVIEW_TAB -> overviewPanel.mouseClicked(vMouseX, vMouseY, button);
            case CodexTheme.DISCOVERIES_TAB -> discoveriesPanel.mouseClicked(vMouseX, vMouseY, button);
            case CodexTheme.LOCATIONS_TAB -> locationsPanel.mouseClicked(vMouseX, vMouseY, button);
            case CodexTheme.TIMELINE_TAB -> timelinePanel.mouseClicked(vMouseX, vMouseY, button);
            case CodexTheme.SETTINGS_TAB -> settingsPanel.mouseClicked(vMouseX, vMouseY, button);
            default -> super.method_25402(mouseX, mouseY, button);
        };
    }

    private void playClickSound() {
        CodexSounds.playClickSound();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // All scroll input is consumed here and nothing is forwarded to the panels.
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only the Discoveries and Locations panels get key input. Anything they don't handle
        // falls through to super, so its default keys still apply.
        if (activeTab == CodexTheme.DISCOVERIES_TAB) {
            if (discoveriesPanel.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
        }

        if (activeTab == CodexTheme.LOCATIONS_TAB) {
            if (locationsPanel.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Typed characters are routed like key presses: to the active Discoveries or Locations
        // panel first, then to super.
        if (activeTab == CodexTheme.DISCOVERIES_TAB) {
            if (discoveriesPanel.charTyped(chr, modifiers)) {
                return true;
            }
        }

        if (activeTab == CodexTheme.LOCATIONS_TAB) {
            if (locationsPanel.charTyped(chr, modifiers)) {
                return true;
            }
        }

        return super.method_25400(chr, modifiers);
    }

    public boolean method_25421() {
        return false;
    }
}
