package net.obnevio.ui.panels;

import java.util.List;
import java.util.Locale;

import net.obnevio.audio.CodexSounds;
import net.obnevio.core.TimelineEntry;
import net.obnevio.i18n.CodexLanguage;
import net.obnevio.storage.CodexClientCache;
import net.obnevio.ui.CodexTheme;
import net.obnevio.ui.CodexVignetteHelper;
import net.obnevio.ui.RenderUtils;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Logbook tab: a read-only list of timeline entries, newest first, paged with arrows like the
 * Locations list. Render records the arrow positions that mouseClicked tests against, so render
 * must run before clicks are meaningful.
 */
public class TimelinePanel {
    /**
     * Bounds are fixed at construction.
     */
    private int startX, startY, width, height;

    // Pagination
    private int scrollOffset = 0;
    /**
     * Six cards of 28 plus a 2px gap each take 180px of list height.
     */
    private static final int MAX_VISIBLE = 6;
    private static final int CARD_H = 28;
    private static final int CARD_GAP = 2;

    // Navigation arrow metrics
    private int navY;
    private int arrowW = 18, arrowH = 16;
    private int prevArrowX, nextArrowX;
    private boolean hasPrev, hasNext;

    public TimelinePanel(int x, int y, int width, int height) {
        this.startX = x;
        this.startY = y;
        this.width = width;
        this.height = height;
    }

    public void render(class_332 context, class_327 textRenderer, int mouseX, int mouseY) {
        int leftX = startX + 4;
        int leftY = startY + 2;
        int leftW = width - 8;
        int colH = height - 4;

        // The cache already keeps the timeline newest first, so it is shown in stored order.
        List<TimelineEntry> timeline = CodexClientCache.getInstance().getTimeline();
        // If the list shrank since the last click (e.g. the cache was cleared), fall back to the
        // start of the last page that still exists.
        if (scrollOffset >= timeline.size()) {
            // Example: with 13 entries and offset 18, max(0, 12) / 6 * 6 = 12, the start of page
            // 3. An empty list gives 0.
            scrollOffset = Math.max(0, timeline.size() - 1) / MAX_VISIBLE * MAX_VISIBLE;
        }

        // ── Header ──
        String title = "◈ " + CodexLanguage.get("timeline.title").toUpperCase(Locale.ROOT);
        context.method_51439(textRenderer, class_2561.method_43470(title), leftX + 4, leftY + 2, CodexTheme.TEXT_PRIMARY, false);
        context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.get("timeline.subtitle")), leftX + 4, leftY + 14, CodexTheme.TEXT_MUTED, false);

        RenderUtils.drawCompassRoseDivider(context, leftX + 4, leftY + 27, leftW - 8);

        int listX = leftX + 4;
        int listY = leftY + 29;
        int cardW = leftW - 8;

        if (timeline.isEmpty()) {
            RenderUtils.drawMachinedPlate(context, listX, listY + 20, cardW, 60, CodexTheme.BG_CARD, CodexTheme.BORDER_CARD, false);
            RenderUtils.drawCenteredWrappedText(context, textRenderer, CodexLanguage.get("timeline.empty"), listX + 10, listY + 40, cardW - 20, CodexTheme.TEXT_MUTED);
        } else {
            // Clamps the last page. With offset 12 and 13 entries, only index 12 is drawn.
            int endIdx = Math.min(scrollOffset + MAX_VISIBLE, timeline.size());
            for (int i = scrollOffset; i < endIdx; i++) {
                // Cards step down by 30px.
                int cardY = listY + (i - scrollOffset) * (CARD_H + CARD_GAP);
                renderEntryCard(context, textRenderer, timeline.get(i), listX, cardY, cardW);
            }
        }

        // Pagination Controls
        navY = leftY + colH - arrowH - 3;
        // At least 1, so an empty list shows "Page 1 / 1". 13 entries give ceil(13 / 6) = 3 pages.
        int totalPages = Math.max(1, (int) Math.ceil((double) timeline.size() / MAX_VISIBLE));
        // Assumes the offset is a multiple of six, which the arrows and the clamp above keep.
        int curPage = (scrollOffset / MAX_VISIBLE) + 1;
        // These flags also gate mouseClicked, so a disabled arrow never reacts.
        hasPrev = scrollOffset > 0;
        hasNext = scrollOffset + MAX_VISIBLE < timeline.size();

        prevArrowX = leftX + 8;
        nextArrowX = leftX + leftW - arrowW - 8;

        boolean prevHovered = hasPrev && RenderUtils.isMouseOver(mouseX, mouseY, prevArrowX, navY, arrowW, arrowH);
        boolean nextHovered = hasNext && RenderUtils.isMouseOver(mouseX, mouseY, nextArrowX, navY, arrowW, arrowH);

        RenderUtils.drawNavArrowButton(context, prevArrowX, navY, arrowW, arrowH, true, hasPrev, prevHovered);
        RenderUtils.drawNavArrowButton(context, nextArrowX, navY, arrowW, arrowH, false, hasNext, nextHovered);

        // The page label picks Spanish or English directly, not through CodexLanguage.get.
        String pageStr = (CodexLanguage.isSpanish() ? "Página " : "Page ") + curPage + " / " + totalPages;
        int pW = textRenderer.method_1727(pageStr);
        context.method_51439(textRenderer, class_2561.method_43470(pageStr), leftX + (leftW - pW) / 2, navY + 3, CodexTheme.TEXT_MUTED, false);
    }

    /**
     * One entry: icon plate, title with day and dimension right-aligned on the first line, and the
     * subtitle followed by the description on the second.
     */
    private void renderEntryCard(class_332 context, class_327 textRenderer, TimelineEntry entry, int x, int y, int w) {
        RenderUtils.drawMachinedPlate(context, x, y, w, CARD_H, CodexTheme.BG_CARD, CodexTheme.BORDER_CARD, false);
        // A 2px accent strip on the card's left edge.
        context.method_25294(x + 1, y + 2, x + 3, y + CARD_H - 2, CodexTheme.ACCENT_CYAN);

        // 20x20 icon plate with the 16px item centred in it
        int thumbS = 20;
        int thumbX = x + 5;
        // (28 - 20) / 2 = 4px from the card top.
        int thumbY = y + (CARD_H - thumbS) / 2;
        RenderUtils.drawMachinedPlate(context, thumbX, thumbY, thumbS, thumbS, CodexTheme.BG_SUNKEN, CodexTheme.BORDER_CARD, false);
        class_1799 iconStack = CodexVignetteHelper.getItemStack(entry);
        // A 2px inset centres the 16px item in the 20px plate.
        RenderUtils.drawVignetteItem(context, iconStack, thumbX + 2, thumbY + 2, 16);

        int textX = thumbX + thumbS + 6;
        // Width from the text start to 6px inside the card's right edge.
        int textMaxW = x + w - 6 - textX;

        // Line 1: "Day N • Dimension" on the right, the title gets what is left
        String meta = CodexLanguage.get("overview.days_explored", entry.getWorldDay()) + " • " + CodexLanguage.translateDimension(entry.getDimension());
        int metaW = textRenderer.method_1727(meta);
        context.method_51439(textRenderer, class_2561.method_43470(meta), x + w - metaW - 6, y + 4, CodexTheme.TEXT_MUTED, false);

        // Leaves metaW plus an 8px gap for the day and dimension. A meta wider than the space
        // leaves the title as just "..".
        String name = trimToWidth(textRenderer, CodexLanguage.translateTimelineTitle(entry), textMaxW - metaW - 8);
        context.method_51439(textRenderer, class_2561.method_43470(name), textX, y + 4, CodexTheme.TEXT_PRIMARY, false);

        // Line 2: subtitle in the accent colour, then the description in muted text
        String sub = trimToWidth(textRenderer, CodexLanguage.translateTimelineSubtitle(entry), textMaxW);
        context.method_51439(textRenderer, class_2561.method_43470(sub), textX, y + 15, CodexTheme.ACCENT_CYAN, false);

        String desc = CodexLanguage.translateTimelineDescription(entry);
        int subW = textRenderer.method_1727(sub);
        // The description only follows when the subtitle leaves room. It is joined with " • " and
        // cut to the width still left.
        if (desc != null && !desc.isEmpty() && subW < textMaxW) {
            desc = trimToWidth(textRenderer, " • " + desc, textMaxW - subW);
            context.method_51439(textRenderer, class_2561.method_43470(desc), textX + subW, y + 15, CodexTheme.TEXT_MUTED, false);
        }
    }

    /**
     * Cuts text 4px short of the limit and appends "..", as the other panels do. A null text
     * gives an empty string.
     */
    private String trimToWidth(class_327 textRenderer, String text, int maxW) {
        if (text == null) return "";
        // Example: with maxW 100, overlong text is cut to 96px and gets "..". A maxW under 4 gives
        // only "..".
        if (textRenderer.method_1727(text) <= maxW) return text;
        return textRenderer.method_27523(text, Math.max(0, maxW - 4)) + "..";
    }

    /**
     * Only the primary button is handled, and only the paging arrows react to it.
     */
    public boolean mouseClicked(int mouseX, int mouseY, int button) {
        // Button 0 is the primary button.
        if (button != 0) return false;

        // Tests against the arrow positions and flags from the last render.
        if (hasPrev && RenderUtils.isMouseOver(mouseX, mouseY, prevArrowX, navY, arrowW, arrowH)) {
            CodexSounds.playClickSound();
            scrollOffset = Math.max(0, scrollOffset - MAX_VISIBLE);
            return true;
        }
        if (hasNext && RenderUtils.isMouseOver(mouseX, mouseY, nextArrowX, navY, arrowW, arrowH)) {
            CodexSounds.playClickSound();
            // Read fresh, so the offset cannot pass the last index if the list shrank since
            // render. Normally this adds six.
            int size = CodexClientCache.getInstance().getTimeline().size();
            scrollOffset = Math.min(Math.max(0, size - 1), scrollOffset + MAX_VISIBLE);
            return true;
        }
        return false;
    }
}
