/*
 * Draws one tab header whose look depends on an externally set active flag and on hover.
 * mouseClicked only reports a left-click hit and never changes the active state. The owner must
 * call setActive on this tab and clear the others, using getId to tell which tab was hit.
 */
package net.obnevio.ui.components;

import net.obnevio.ui.CodexTheme;
import net.obnevio.ui.RenderUtils;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;

/**
 * Tab button with a glass plate and accent underline when active.
 */
public class CodexTabButton {
    private final int id;
    private final String label;
    private int x, y, width, height;
    private boolean active;
    private boolean hovered;

    public CodexTabButton(int id, String label, int x, int y, int width, int height) {
        this.id = id;
        this.label = label;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.active = false;
    }

    public int getId() {
        return id;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void render(class_332 context, class_327 textRenderer, int mouseX, int mouseY) {
        this.hovered = RenderUtils.isMouseOver(mouseX, mouseY, x, y, width, height);

        // Active outranks hover: an active tab keeps TEXT_ACTIVE_TAB even under the mouse.
        int textColor = active ? CodexTheme.TEXT_ACTIVE_TAB : (hovered ? CodexTheme.TEXT_PRIMARY : CodexTheme.TEXT_INACTIVE_TAB);

        // Active tab glass plate with accent underline
        if (active) {
            // The active tab gets a gradient plate plus a 2 px underline along the bottom, inset 4
            // px from each side.
            RenderUtils.drawGradientPlate(context, x, y, width, height, 0xFF1D2A3D, 0xFF131A26, CodexTheme.BORDER_FOCUS);
            
            // Active underline glowing bottom
            context.method_25296(x + 4, y + height - 2, x + width - 4, y + height, CodexTheme.ACCENT_CYAN, 0xFF0284C7);
        } else if (hovered) {
            // Hover styling applies only to inactive tabs. An idle inactive tab draws no
            // background at all, only its label.
            RenderUtils.drawGradientPlate(context, x, y, width, height, 0xFF171E2B, 0xFF101520, CodexTheme.BORDER_CARD);
        }

        // Label centered
        int textWidth = textRenderer.method_1727(label);
        class_5250 labelText = class_2561.method_43470(label);
        int textX = x + (width - textWidth) / 2;
        // Centred like the icon button's label, but drawn with the last flag false rather than
        // true.
        context.method_51439(textRenderer, labelText, textX, y + (height - textRenderer.field_2000) / 2, textColor, false);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Bounds test only; the caller decides what a hit means.
        return button == 0 && RenderUtils.isMouseOver(mouseX, mouseY, x, y, width, height);
    }
}
