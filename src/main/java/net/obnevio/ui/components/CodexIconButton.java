/*
 * Draws a clickable rectangle whose fill, border and label colours switch on hover, and runs a
 * stored action on a left click. render records the hover state each frame for drawing only.
 * mouseClicked repeats the bounds test itself, so a click is judged by the current bounds even if
 * render has not run since setBounds moved the button.
 */
package net.obnevio.ui.components;

import net.obnevio.ui.CodexTheme;
import net.obnevio.ui.RenderUtils;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;

/**
 * Botón rectangular con etiqueta centrada y color de texto opcional.
 */
public class CodexIconButton {
    private final String label;
    private int x, y, width, height;
    private final Runnable action;
    private boolean hovered;
    /**
     * Zero is the "no override" marker, so a colour value of exactly 0 can never be used as a
     * custom label colour.
     */
    private int customColor = 0; // 0 = colores de texto por defecto

    public CodexIconButton(String label, int x, int y, int width, int height, Runnable action) {
        this.label = label;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.action = action;
    }

    public void setCustomColor(int color) {
        this.customColor = color;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void render(class_332 context, class_327 textRenderer, int mouseX, int mouseY) {
        this.hovered = RenderUtils.isMouseOver(mouseX, mouseY, x, y, width, height);

        // Define custom or neutral background colors
        int bgColor = hovered ? CodexTheme.BG_CARD_HOVER : CodexTheme.BG_CARD;
        int borderColor = hovered ? CodexTheme.BORDER_ACTIVE_CYAN : CodexTheme.BORDER_CARD;
        // A non-zero custom colour wins over hover. Without one, the label is TEXT_PRIMARY while
        // hovered and TEXT_SECONDARY otherwise.
        int textColor = customColor != 0 ? customColor : (hovered ? CodexTheme.TEXT_PRIMARY : CodexTheme.TEXT_SECONDARY);

        // Card rectangular con glass cyberpunk
        RenderUtils.drawCard(context, x, y, width, height, bgColor, borderColor);

        // Label centrado premium
        int textWidth = textRenderer.method_1727(label);
        class_5250 labelText = class_2561.method_43470(label);
        // Centres the label horizontally. For a width of 80 and a label 40 px wide, textX is x +
        // 20. A label wider than the button gets a negative offset and spills past both edges.
        int textX = x + (width - textWidth) / 2;
        context.method_51439(textRenderer, labelText, textX, y + (height - textRenderer.field_2000) / 2, textColor, true);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button (0) inside the bounds counts. With a null action the click still
        // returns false, so the caller can pass it on.
        if (button == 0 && RenderUtils.isMouseOver(mouseX, mouseY, x, y, width, height)) {
            if (action != null) {
                action.run();
                return true;
            }
        }
        return false;
    }
}
