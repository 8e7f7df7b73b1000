/*
 * Provides a single-line filter box. A left click focuses or unfocuses it, keyPressed handles
 * backspace and escape, and charTyped appends printable characters up to 50. Every change hands
 * the whole text to onTextChanged. render draws an inset box, a pixel magnifier, then either the
 * localized placeholder or the tail of the text that fits, with a blinking cursor timed from the
 * moment focus was gained.
 */
package net.obnevio.ui.components;

import java.util.function.Consumer;

import net.obnevio.i18n.CodexLanguage;
import net.obnevio.ui.CodexTheme;
import net.obnevio.ui.RenderUtils;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Premium Search Field with glass styling and text input.
 * Supports keyboard input and placeholder localization.
 */
public class CodexSearchField {
    private int x, y, width, height;
    private String text = "";
    private String placeholder = "Search discoveries...";
    private boolean focused = false;
    private Consumer<String> onTextChanged;

    public CodexSearchField(int x, int y, int width, int height, Consumer<String> onTextChanged) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.onTextChanged = onTextChanged;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String getText() {
        return text;
    }

    /**
     * Null becomes the empty string. The callback fires even when the new text equals the old.
     */
    public void setText(String text) {
        this.text = text != null ? text : "";
        if (onTextChanged != null) {
            onTextChanged.accept(this.text);
        }
    }

    /**
     * Start of the current focus period; render measures the cursor blink phase from it.
     */
    private long focusTime = 0;

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        // Only a false-to-true change restarts the blink timer, so repeated setFocused(true) calls
        // do not reset it.
        if (focused && !this.focused) {
            focusTime = System.currentTimeMillis();
        }
        this.focused = focused;
    }

    public void render(class_332 context, class_327 textRenderer, int mouseX, int mouseY) {
        int borderColor = focused ? CodexTheme.BORDER_ACTIVE_CYAN : CodexTheme.BORDER_MUTED; // Cyan focus, slate idle
        int bg = CodexTheme.BG_INSET; // Backplate sunken premium
        
        // Draw card background and glass bevel
        RenderUtils.drawModernCard(context, x, y, width, height, bg, borderColor);
        
        // Magnifying glass icon drawn from filled rectangles
        int iconX = x + 6;
        // Centers the 6-pixel-tall icon vertically; e.g. a height of 20 gives iconY = y + 7.
        int iconY = y + (height - 6) / 2;
        int glassRim = focused ? CodexTheme.ACCENT_CYAN : CodexTheme.TEXT_MUTED;
        
        // Left side circle rim
        context.method_25294(iconX + 1, iconY, iconX + 4, iconY + 1, glassRim);         // top
        // The four rim rectangles form a 5x4 ring with open corners. The two single pixels
        // below-right of it make the handle, so the icon spans 6x6 from iconX.
        context.method_25294(iconX + 1, iconY + 3, iconX + 4, iconY + 4, glassRim);     // bottom
        context.method_25294(iconX, iconY + 1, iconX + 1, iconY + 3, glassRim);         // left
        context.method_25294(iconX + 4, iconY + 1, iconX + 5, iconY + 3, glassRim);     // right
        
        // Handle
        context.method_25294(iconX + 4, iconY + 4, iconX + 5, iconY + 5, glassRim);
        context.method_25294(iconX + 5, iconY + 5, iconX + 6, iconY + 6, glassRim);
        
        // Start drawing text at x + 6 padding + 10 icon space
        int textX = x + 6 + 10;
        // Text starts 16 px in, past the icon, and sits 1 px below true vertical centre.
        int textY = y + (height - textRenderer.field_2000) / 2 + 1;
        
        // Blinking cursor logic
        boolean cursorVisible = focused && ((System.currentTimeMillis() - focusTime < 500) || ((System.currentTimeMillis() - focusTime) / 450) % 2 == 0);
        
        // The cursor computed above stays solid for the first 500 ms after focus. After that it
        // follows 450 ms phases: at 500 ms, 500/450 = 1 (odd) hides it, and from 900 to 1349 ms
        // the phase is 2 and it shows.
        String ph = CodexLanguage.get("discoveries.search");
        if (text.isEmpty()) {
            if (!focused) {
                context.method_51439(textRenderer, class_2561.method_43470(ph), textX, textY, CodexTheme.TEXT_MUTED, false);
            } else if (cursorVisible) {
                // Draw cursor bar if focused
                context.method_25294(textX, textY - 1, textX + 1, textY + textRenderer.field_2000, CodexTheme.ACCENT_CYAN);
            }
        } else {
            // Draw text, and limit width so we don't draw past search box
            String display = text;
            // Drops leading characters until the text fits width - 24, so the end of the typed
            // text stays visible. For a width of 120 the limit is 96 px, which ends the text by x
            // + 112. The isEmpty check stops the loop if even one character is too wide.
            while (textRenderer.method_1727(display) > width - 6 - 18 && !display.isEmpty()) {
                display = display.substring(1); // Scroll
            }
            context.method_51439(textRenderer, class_2561.method_43470(display), textX, textY, CodexTheme.TEXT_PRIMARY, false);
            
            // Draw cursor when typing
            if (focused && cursorVisible) {
                // There is no caret position, so the cursor always sits right after the last
                // visible character.
                int curX = textX + textRenderer.method_1727(display);
                context.method_25294(curX, textY - 1, curX + 1, textY + textRenderer.field_2000, CodexTheme.ACCENT_CYAN);
            }
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A left click outside the box unfocuses it and returns false; a click inside focuses it
        // and consumes the event.
        if (button == 0) {
            boolean wasOver = RenderUtils.isMouseOver(mouseX, mouseY, x, y, width, height);
            setFocused(wasOver);
            return wasOver;
        }
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!focused) return false;
        if (keyCode == 259) { // Backspace
            if (!text.isEmpty()) {
                text = text.substring(0, text.length() - 1);
                if (onTextChanged != null) onTextChanged.accept(text);
            }
            // Backspace is consumed while focused even when the text is already empty. Keys other
            // than backspace and escape return false.
            return true;
        }
        if (keyCode == 256) { // Escape
            setFocused(false);
            return true;
        }
        return false;
    }

    public boolean charTyped(char chr, int modifiers) {
        if (!focused) return false;
        // Rejects control characters below 32 and DEL (127). At 50 characters further input is
        // ignored and not consumed.
        if (chr >= 32 && chr != 127) {
            if (text.length() < 50) {
                text = text + chr;
                if (onTextChanged != null) onTextChanged.accept(text);
                return true;
            }
        }
        return false;
    }
}
