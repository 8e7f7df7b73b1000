/*
 * Draws a two-column discovery browser and handles its mouse and keyboard input. The left column
 * has a search field, sort and filter buttons, four category tabs and a paged list of discovery
 * cards; the right column shows details, an editable field note and a waypoint toggle for the
 * selected entry. Each render first calls updateFilteredList, which rebuilds cachedFiltered only
 * when the discovery count, query, tab or sort mode has changed. It then lays out every control
 * and stores the hit rectangles in fields that mouseClicked later reads, so clicks are tested
 * against the layout from the most recent frame. While editingNote is set, keyPressed and
 * charTyped write into noteEditBuffer instead of the search field, and saved notes and new
 * waypoints are sent to the server when it accepts the matching payload.
 */
package net.obnevio.ui.panels;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.obnevio.CodexClientMod;
import net.obnevio.audio.CodexSounds;
import net.obnevio.core.DiscoveryCategory;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.core.LocationCategory;
import net.obnevio.core.LocationEntry;
import net.obnevio.i18n.CodexLanguage;
import net.obnevio.network.AddLocationPayload;
import net.obnevio.network.UpdateNotePayload;
import net.obnevio.storage.CodexClientCache;
import net.obnevio.storage.CodexClientStorage;
import net.obnevio.ui.CodexTheme;
import net.obnevio.ui.CodexVignetteHelper;
import net.obnevio.ui.RenderUtils;
import net.obnevio.ui.components.CodexSearchField;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public class DiscoveriesPanel {
    /**
     * Outer rectangle of the panel as given to setBounds; render derives both columns from these
     * values each frame.
     */
    private int startX, startY, width, height;
    
    private final CodexSearchField searchField;
    /**
     * Holds one of SEGMENT_KEYS. render and mouseClicked compare it case-insensitively, but
     * updateFilteredList uses exact equals.
     */
    private String categoryFilter = "ALL";
    /**
     * Must stay within 0..3 because render indexes sortNames with it directly, and the sort button
     * cycles it modulo 4.
     */
    private int sortMode = 0; // 0: Newest, 1: Oldest, 2: Closest, 3: Alphabetical
    /**
     * Index in cachedFiltered of the first card on the current page. The arrows move it in steps
     * of MAX_VISIBLE_CARDS, and search, sort and tab changes reset it to 0.
     */
    private int scrollOffset = 0;
    /**
     * Card highlighting tests identity (==), while the check that the selection is still listed
     * uses List.contains.
     */
    private DiscoveryEntry selectedEntry = null;
    
    // Editing & controls
    private String noteEditBuffer = "";
    /**
     * Decides whether keyboard input goes to the note buffer or to the search field, and whether
     * the note box shows the buffer or the stored note.
     */
    private boolean editingNote = false;
    /**
     * Starts at 0, so the "Saved" label stays hidden until the first save, because the elapsed
     * time since 0 is far above the feedback window.
     */
    private long noteSavedTime = 0;
    private static final long NOTE_SAVED_FEEDBACK_MS = 1200;
    
    /**
     * Filtered and sorted entries reused across frames; render, paging and card clicks all index
     * into this list.
     */
    private final List<DiscoveryEntry> cachedFiltered = new ArrayList<>();
    private String lastQuery = "";
    private String lastFilter = "ALL";
    private int lastSortMode = 0;
    /**
     * -1 can never equal a list size, so the first render always builds the list; the search
     * callback sets it again to force a rebuild.
     */
    private int lastDiscoveryCount = -1;
    
    // Left Column layout components
    private static final int MAX_VISIBLE_CARDS = 6;
    /**
     * Cards are placed on a 30 px stride (28 + 2). mouseClicked divides by the same stride to find
     * the clicked slot.
     */
    private static final int CARD_H = 28;
    private static final int CARD_GAP = 2;
    
    /**
     * Written by render and read by mouseClicked. Until the first render the positions are 0, so
     * clicks near the origin can match these regions.
     */
    private int filterBtnX, filterBtnY, filterBtnW = 18, filterBtnH = 18;
    private int sortIconBtnX, sortIconBtnY, sortIconBtnW = 18, sortIconBtnH = 18;
    
    // Modern Tactical Category Tabs (Segmented Controller)
    private final int[] segX = new int[4];
    private int segY, segW, segH = 16;
    /**
     * The order must match segLabels in render, because the filter button cycles through the keys
     * in this order.
     */
    private static final String[] SEGMENT_KEYS = {"ALL", "STRUCTURE", "BIOME", "RECENT"};

    // Visible list card hit regions
    private int listAreaX, listAreaY, listAreaW, listAreaH, listNavY;
    private int listArrowW = 18, listArrowH = 16, listPrevArrowX, listNextArrowX;
    /**
     * Computed in render; the click handlers check them, so a disabled arrow ignores clicks inside
     * its rectangle.
     */
    private boolean hasPrevPage, hasNextPage;

    // Right Column Spotlight Detail Center
    private int spotlightNotesBoxX, spotlightNotesBoxY, spotlightNotesBoxW, spotlightNotesBoxH;
    private int spotlightNoteBtnX, spotlightNoteBtnY, spotlightNoteBtnW, spotlightNoteBtnH;
    private int spotlightWpBtnX, spotlightWpBtnY, spotlightWpBtnW, spotlightWpBtnH;

    /**
     * setBounds runs before searchField is assigned, which is why setBounds checks the field for
     * null.
     */
    public DiscoveriesPanel(int startX, int startY, int width, int height) {
        this.setBounds(startX, startY, width, height);
        // The callback runs on text changes. It returns the list to its first page and forces
        // updateFilteredList to rebuild on the next render.
        this.searchField = new CodexSearchField(startX + 18, startY + 46, 210, 18, text -> {
            this.scrollOffset = 0;
            this.lastDiscoveryCount = -1; // trigger list re-filtering
        });
    }

    /**
     * Stores the panel rectangle and moves the search field to match. The left column is a fixed
     * 260 px wide, whatever the panel width.
     */
    public void setBounds(int startX, int startY, int width, int height) {
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        
        int leftX = startX + 4;
        int leftY = startY + 2;
        int leftW = 260;
        
        // Recalibrate search field bounds
        int searchW = leftW - 46;
        // Skipped only during construction, when the field does not yet exist.
        if (this.searchField != null) {
            this.searchField.setBounds(leftX + 4, leftY + 2, searchW, 18);
        }
    }

    /**
     * Called every frame. It filters, draws both columns and records every hit rectangle that the
     * input handlers depend on, so any layout change here must be mirrored by the matching click
     * checks.
     */
    public void render(class_332 context, class_327 textRenderer, int mouseX, int mouseY) {
        int leftX = startX + 4;
        int leftY = startY + 2;
        int leftW = 260;
        int colH = height - 4;
        
        int rightX = leftX + leftW + 8;
        int rightY = leftY;
        // Whatever width the left column and gaps leave. For example, width 500 gives rightW 224
        // and rightX at startX + 272.
        int rightW = width - (leftW + 16);
        
        // Update cached filters
        updateFilteredList();
        
        // --- 1. LEFT COLUMN: SEARCH & FILTERS SIDEBAR ---
        
        // A. Search Field & Sort Mode button
        int searchW = leftW - 46;
        // Repositioned every frame so the field follows setBounds without needing its own resize
        // hook.
        this.searchField.setBounds(leftX + 4, leftY + 2, searchW, 18);
        this.searchField.render(context, textRenderer, mouseX, mouseY);
        
        // Sort mode cycle button
        this.sortIconBtnX = leftX + 4 + searchW + 4;
        this.sortIconBtnY = leftY + 2;
        this.sortIconBtnW = 18;
        this.sortIconBtnH = 18;
        
        boolean sortHovered = RenderUtils.isMouseOver(mouseX, mouseY, this.sortIconBtnX, this.sortIconBtnY, this.sortIconBtnW, this.sortIconBtnH);
        RenderUtils.drawModernButton(context, textRenderer, "\u2195", "", this.sortIconBtnX, this.sortIconBtnY, this.sortIconBtnW, this.sortIconBtnH, sortHovered, false);
        
        // Expedition Filter Button (Y logo for filter tabs)
        this.filterBtnX = this.sortIconBtnX + this.sortIconBtnW + 4;
        this.filterBtnY = leftY + 2;
        this.filterBtnW = 18;
        this.filterBtnH = 18;
        
        boolean filterHovered = RenderUtils.isMouseOver(mouseX, mouseY, this.filterBtnX, this.filterBtnY, this.filterBtnW, this.filterBtnH);
        RenderUtils.drawModernButton(context, textRenderer, "Y", "", this.filterBtnX, this.filterBtnY, this.filterBtnW, this.filterBtnH, filterHovered, false);

        // B. Modern Segmented Control Tabs
        segY = leftY + 24;
        int segSpacing = 3;
        // Integer division splits what is left after 8 px padding and three 3 px gaps: (260 - 8 -
        // 9) / 4 = 60, with 3 px unused.
        segW = (leftW - 8 - (segSpacing * 3)) / 4;
        
        String[] segLabels = {
            CodexLanguage.get("discoveries.filter_all"),
            CodexLanguage.isSpanish() ? "Estruct." : "Struct.",
            CodexLanguage.get("discoveries.filter_biomes"),
            CodexLanguage.isSpanish() ? "Recientes" : "Recent"
        };
        
        for (int i = 0; i < 4; i++) {
            // Tabs step by segW + 3, so tab 2 starts at leftX + 4 + 2 * 63 = leftX + 130.
            segX[i] = leftX + 4 + i * (segW + segSpacing);
            boolean active = SEGMENT_KEYS[i].equalsIgnoreCase(categoryFilter);
            boolean hovered = RenderUtils.isMouseOver(mouseX, mouseY, segX[i], segY, segW, segH);
            
            int bg = active ? CodexTheme.BG_CARD_ACTIVE : hovered ? CodexTheme.BG_CARD_HOVER : CodexTheme.BG_CARD; // Deep space navy fill
            int border = active ? CodexTheme.BORDER_ACTIVE_CYAN : hovered ? 0x44FFFFFF : CodexTheme.BORDER_CARD; // Teal cyan active border
            
            RenderUtils.drawModernCard(context, segX[i], segY, segW, segH, bg, border);
            
            // Trim the label if it doesn't fit
            String label = segLabels[i];
            int tw = textRenderer.method_1727(label);
            // Labels wider than the tab minus 2 px are cut to segW - 4. The width is measured
            // again afterwards so centering uses the trimmed text.
            if (tw > segW - 2) {
                label = textRenderer.method_27523(label, segW - 4);
            }
            tw = textRenderer.method_1727(label);
            int col = active ? CodexTheme.ACCENT_CYAN : hovered ? CodexTheme.TEXT_PRIMARY : CodexTheme.TEXT_MUTED;
            context.method_51439(textRenderer, class_2561.method_43470(label), segX[i] + (segW - tw) / 2, segY + 4, col, false);
        }
        
        // C. Status Counter Panel
        int statusY = segY + segH + 5;
        // Counts only the entries that pass the current tab and search, not all discoveries in the
        // cache.
        String countStr = cachedFiltered.size() + (CodexLanguage.isSpanish() ? " hallazgos" : " discoveries");
        context.method_51439(textRenderer, class_2561.method_43470(countStr), leftX + 6, statusY, CodexTheme.TEXT_MUTED, false);
        
        String[] sortNames = {
            CodexLanguage.isSpanish() ? "Reciente" : "Recent",
            CodexLanguage.isSpanish() ? "Antiguo" : "Oldest",
            CodexLanguage.isSpanish() ? "Distancia" : "Distance",
            CodexLanguage.isSpanish() ? "Nombre" : "Name"
        };
        // Shows which of the four orders is active; it depends on sortMode staying within the
        // sortNames range.
        String sortStr = (CodexLanguage.isSpanish() ? "Orden: " : "Sort: ") + sortNames[sortMode];
        int sW = textRenderer.method_1727(sortStr);
        // Right-aligned 6 px inside the column edge, using the measured text width.
        context.method_51439(textRenderer, class_2561.method_43470(sortStr), leftX + leftW - sW - 6, statusY, CodexTheme.ACCENT_CYAN, false);
        
        int listStartY = statusY + 14;
        int cardW = leftW - 8;
        
        this.listAreaX = leftX + 4;
        this.listAreaY = listStartY;
        this.listAreaW = cardW;
        // Six cards with gaps between but not after: 6 * 30 - 2 = 178 px. This is the area where
        // mouseClicked looks for card clicks.
        this.listAreaH = (MAX_VISIBLE_CARDS * (CARD_H + CARD_GAP)) - CARD_GAP;
        
        // With no matches the selection is cleared, so the right column draws its prompt and
        // disables its buttons.
        if (cachedFiltered.isEmpty()) {
            RenderUtils.drawModernCard(context, this.listAreaX, this.listAreaY + 20, cardW, 60, CodexTheme.BG_INSET, CodexTheme.BORDER_MUTED);
            String empty = CodexLanguage.get("discoveries.empty");
            RenderUtils.drawCenteredWrappedText(context, textRenderer, empty, this.listAreaX + 10, this.listAreaY + 40, cardW - 20, CodexTheme.TEXT_MUTED);
            selectedEntry = null;
        } else {
            // Selection is checked by identity-based equality on the cached list; when the filter
            // drops the selected entry, the first visible entry becomes selected so the right
            // column always has something to show, and a note being edited is cancelled as when
            // another card is clicked.
            if (selectedEntry == null || !cachedFiltered.contains(selectedEntry)) {
                selectedEntry = cachedFiltered.get(0);
                editingNote = false;
            }
            
            int startIdx = scrollOffset;
            // A page ends at the list end. For 14 entries with offset 12, only indexes 12 and 13
            // are drawn.
            int endIdx = Math.min(startIdx + MAX_VISIBLE_CARDS, cachedFiltered.size());
            
            for (int i = startIdx; i < endIdx; i++) {
                DiscoveryEntry entry = cachedFiltered.get(i);
                int cardIndexOnPage = i - startIdx;
                // The slot position on the page sets the Y, so card 3 of a page sits 90 px below
                // listStartY.
                int cardY = listStartY + cardIndexOnPage * (CARD_H + CARD_GAP);
                
                boolean selected = (entry == selectedEntry);
                boolean hovered = RenderUtils.isMouseOver(mouseX, mouseY, this.listAreaX, cardY, cardW, CARD_H);
                
                RenderUtils.drawCodexCard(context, this.listAreaX, cardY, cardW, CARD_H, selected, hovered);
                
                // Render small square framed item thumbnail
                int thumbS = 20;
                int thumbX = this.listAreaX + 4;
                // Centers the 20 px thumbnail frame vertically in the 28 px card, giving a 4 px
                // margin.
                int thumbY = cardY + (CARD_H - thumbS) / 2;
                
                // Draw small cyber-frame panel
                RenderUtils.drawModernCard(context, thumbX, thumbY, thumbS, thumbS, CodexTheme.BG_INSET, CodexTheme.BORDER_MUTED);
                class_1799 itemStack = CodexVignetteHelper.getItemStack(entry);
                // Center the 16x16 icon inside the 20x20 frame
                RenderUtils.drawVignetteItem(context, itemStack, thumbX + 2, thumbY + 2, 16);
                
                // Localized Rarity Pill / Tag
                String rarityStr = entry.getRarity() != null 
                    ? CodexLanguage.translateRarity(entry.getRarity()) 
                    : "Common";
                // Entries without a rarity get the "Common" label in cyan.
                int rarityCol = entry.getRarity() != null ? entry.getRarity().getColor() : CodexTheme.ACCENT_CYAN;
                
                // The pill width (text + 18) is needed twice: to right-align the pill and to
                // shrink the space for the title and category text.
                int pillW = textRenderer.method_1727(rarityStr) + 18;
                RenderUtils.drawPillBadge(context, textRenderer, rarityStr, rarityCol, this.listAreaX + cardW - pillW - 6, cardY + 7);
                
                // Localized name & category/distance lines
                int textX = thumbX + thumbS + 6;
                // Text room is the card minus the thumbnail, the pill and 20 px of padding. With
                // cardW 252 and a 50 px pill that leaves 162 px.
                int textMaxW = cardW - (thumbS + pillW + 20);
                
                String name = CodexLanguage.translateTitle(entry);
                if (textRenderer.method_1727(name) > textMaxW) {
                    // Cut 4 px short of the limit so the appended ".." still fits.
                    name = textRenderer.method_27523(name, textMaxW - 4) + "..";
                }
                int titleColor = selected ? CodexTheme.ACCENT_CYAN : CodexTheme.TEXT_PRIMARY;
                context.method_51439(textRenderer, class_2561.method_43470(name), textX, cardY + 4, titleColor, false);
                
                // Truncate distance & category line
                String catText = entry.getCategory().getDisplayName() + " \u2022 " + entry.getDistanceFromSpawn() + "m";
                if (textRenderer.method_1727(catText) > textMaxW) {
                    catText = textRenderer.method_27523(catText, textMaxW - 4) + "..";
                }
                context.method_51439(textRenderer, class_2561.method_43470(catText), textX, cardY + 15, CodexTheme.TEXT_MUTED, false);
            }
        }
        
        // Draw pagination arrows at the base
        this.listNavY = leftY + colH - this.listArrowH - 3;
        // Rounds up and never shows fewer than one page. For example, 13 entries gives 3 pages and
        // an empty list shows "1 / 1".
        int totalPages = Math.max(1, (int) Math.ceil((double) cachedFiltered.size() / MAX_VISIBLE_CARDS));
        // Next is only allowed while offset + 6 < size, so the clamp in mouseClicked never
        // applies. Offsets therefore stay multiples of 6 and this division is exact; offset 12 is
        // page 3.
        int curPage = (scrollOffset / MAX_VISIBLE_CARDS) + 1;
        
        // Also sent to drawNavArrowButton so a disabled arrow is drawn without hover.
        this.hasPrevPage = scrollOffset > 0;
        this.hasNextPage = (scrollOffset + MAX_VISIBLE_CARDS) < cachedFiltered.size();
        
        this.listPrevArrowX = leftX + 8;
        this.listNextArrowX = leftX + leftW - this.listArrowW - 8;
        
        boolean prevHovered = hasPrevPage && RenderUtils.isMouseOver(mouseX, mouseY, this.listPrevArrowX, this.listNavY, this.listArrowW, this.listArrowH);
        boolean nextHovered = hasNextPage && RenderUtils.isMouseOver(mouseX, mouseY, this.listNextArrowX, this.listNavY, this.listArrowW, this.listArrowH);
        
        RenderUtils.drawNavArrowButton(context, this.listPrevArrowX, this.listNavY, this.listArrowW, this.listArrowH, true, hasPrevPage, prevHovered);
        RenderUtils.drawNavArrowButton(context, this.listNextArrowX, this.listNavY, this.listArrowW, this.listArrowH, false, hasNextPage, nextHovered);
        
        String pageStr = (CodexLanguage.isSpanish() ? "P\u00e1gina " : "Page ") + curPage + " / " + totalPages;
        int pW = textRenderer.method_1727(pageStr);
        context.method_51439(textRenderer, class_2561.method_43470(pageStr), leftX + (leftW - pW) / 2, this.listNavY + 3, CodexTheme.TEXT_MUTED, false);

        
        // --- 2. RIGHT COLUMN: CENTERED ARTIFACT SPOTLIGHT DETAILS ---
        RenderUtils.drawModernCard(context, rightX, rightY, rightW, colH, CodexTheme.BG_CARD, CodexTheme.BORDER_CARD); // Navy detail sheet
        
        // With nothing selected the note and waypoint regions get zero width, which mouseClicked
        // treats as "no button". The method returns before any per-entry drawing.
        if (selectedEntry == null) {
            // Draw empty state suggestion center
            int emptyY = rightY + 60;
            int emptyW = rightW - 24;
            RenderUtils.drawModernCard(context, rightX + 12, emptyY, emptyW, 80, CodexTheme.BG_INSET, CodexTheme.BORDER_MUTED);
            String noSel = CodexLanguage.isSpanish() 
                ? "Selecciona un descubrimiento del catálogo para consultar sus coordenadas y registrar notas." 
                : "Select a discovery from the index to inspect telemetry and write field observations.";
            RenderUtils.drawCenteredWrappedText(context, textRenderer, noSel, rightX + 20, emptyY + 30, emptyW - 16, CodexTheme.TEXT_MUTED);
            
            spotlightNoteBtnW = 0;
            spotlightWpBtnW = 0;
            return;
        }
        
        // Detail header: localized title & subtitle
        String headerTitle = CodexLanguage.translateTitle(selectedEntry).toUpperCase(Locale.ROOT);
        context.method_51439(textRenderer, class_2561.method_43470(headerTitle), rightX + 12, rightY + 10, CodexTheme.TEXT_PRIMARY, false);
        
        String headerSub = selectedEntry.getCategory().getDisplayName() + " \u2022 " + CodexLanguage.translateSubtitle(selectedEntry);
        context.method_51439(textRenderer, class_2561.method_43470(headerSub), rightX + 12, rightY + 22, CodexTheme.ACCENT_CYAN, false);
        
        // Check if tracking
        CodexClientCache cache = CodexClientCache.getInstance();
        LocationEntry activeWp = cache.getActiveWaypoint();
        // Tracking is decided by position equality with the cache's active waypoint, not by which
        // entry created it.
        boolean isTracked = activeWp != null && activeWp.getPos().equals(selectedEntry.getPos());
        
        if (isTracked) {
            String activeText = CodexLanguage.isSpanish() ? "ACTIVO" : "ACTIVE";
            int activeBadgeW = textRenderer.method_1727(activeText) + 18;
            RenderUtils.drawPillBadge(context, textRenderer, activeText, CodexTheme.ACCENT_CYAN, rightX + rightW - activeBadgeW - 12, rightY + 8);
        }

        
        // Render aesthetic divider line under title
        RenderUtils.drawCompassRoseDivider(context, rightX + 12, rightY + 34, rightW - 24);
        
        // --- ITEM PHOTO & METRIC TABLE ---
        // Draw photo box
        int photoW = 56;
        int photoH = 48;
        int photoX = rightX + 12;
        int photoY = rightY + 36;
        RenderUtils.drawBrassFrame(context, photoX, photoY, photoW, photoH);
        
        class_1799 bigStack = CodexVignetteHelper.getItemStack(selectedEntry);
        int itemSize = 36;
        RenderUtils.drawVignetteItem(context, bigStack, photoX + (photoW - itemSize) / 2, photoY + (photoH - itemSize) / 2, itemSize);
        
        // Coordinates, dimension, day and distance rows
        int tableX = photoX + photoW + 8;
        int tableY = photoY;
        
        // The three components of the entry's position, joined by commas.
        String coordsVal = selectedEntry.getPos().method_10263() + ", " + selectedEntry.getPos().method_10264() + ", " + selectedEntry.getPos().method_10260();
        String dimVal = CodexLanguage.translateDimension(selectedEntry.getDimension());
        String dayVal = CodexLanguage.isSpanish() ? "Día " + selectedEntry.getWorldDay() : "Day " + selectedEntry.getWorldDay();
        String distVal = selectedEntry.getDistanceFromSpawn() + " m";
        
        RenderUtils.drawMetricRow(context, textRenderer, CodexTheme.ACCENT_CYAN, "Coords", coordsVal, tableX, tableY);
        RenderUtils.drawMetricRow(context, textRenderer, CodexTheme.ACCENT_VIOLET, "Dim", dimVal, tableX, tableY + 12);
        RenderUtils.drawMetricRow(context, textRenderer, CodexTheme.ACCENT_GREEN, "Fecha", dayVal, tableX, tableY + 24);
        RenderUtils.drawMetricRow(context, textRenderer, CodexTheme.ACCENT_AMBER, "Spawn", distVal, tableX, tableY + 36);
        
        // --- LOCALIZED EXPANDED LORE BOX ---
        int loreBoxY = photoY + photoH + 6;
        int loreBoxW = rightW - 24;
        int loreBoxH = 42;
        RenderUtils.drawModernCard(context, rightX + 12, loreBoxY, loreBoxW, loreBoxH, CodexTheme.BG_INSET, CodexTheme.BORDER_MUTED);
        
        String loreTitle = CodexLanguage.isSpanish() ? "REGISTRO DE EXPLORACIÓN" : "EXPLORATION RECORD";
        context.method_51439(textRenderer, class_2561.method_43470(loreTitle), rightX + 18, loreBoxY + 5, CodexTheme.TEXT_SECONDARY, false);
        
        String loreDesc = CodexLanguage.translateDescription(selectedEntry);
        RenderUtils.drawCenteredWrappedText(context, textRenderer, loreDesc, rightX + 18, loreBoxY + 16, loreBoxW - 12, CodexTheme.TEXT_MUTED);
        
        // --- LARGE EDITABLE FIELD NOTES BOX ---
        this.spotlightNotesBoxX = rightX + 12;
        this.spotlightNotesBoxY = loreBoxY + loreBoxH + 6;
        this.spotlightNotesBoxW = loreBoxW;
        this.spotlightNotesBoxH = 62; // Large multi-line note area
        
        int notesBorder = editingNote ? CodexTheme.BORDER_ACTIVE_CYAN : CodexTheme.BORDER_MUTED;
        RenderUtils.drawModernCard(context, spotlightNotesBoxX, spotlightNotesBoxY, spotlightNotesBoxW, spotlightNotesBoxH, CodexTheme.BG_INSET, notesBorder);
        
        String notesHeader = CodexLanguage.isSpanish() ? "OBSERVACIONES DE CAMPO" : "EXPEDITION FIELD NOTES";
        context.method_51439(textRenderer, class_2561.method_43470(notesHeader), spotlightNotesBoxX + 8, spotlightNotesBoxY + 5, CodexTheme.TEXT_PRIMARY, false);
        
        // Shows the confirmation for 1200 ms after saveCurrentNote records its time; the message
        // disappears on its own as frames are redrawn.
        if (System.currentTimeMillis() - noteSavedTime < NOTE_SAVED_FEEDBACK_MS) {
            String savedText = CodexLanguage.isSpanish() ? "✓ Guardado" : "✓ Saved";
            int stW = textRenderer.method_1727(savedText);
            context.method_51439(textRenderer, class_2561.method_43470(savedText), spotlightNotesBoxX + spotlightNotesBoxW - stW - 8, spotlightNotesBoxY + 5, CodexTheme.ACCENT_GREEN, false);
        }
        
        if (editingNote) {
            // The cursor bar switches every 450 ms: integer division by 450 gives a counter whose
            // parity changes each period.
            String displayText = noteEditBuffer + ((System.currentTimeMillis() / 450 % 2 == 0) ? "│" : "");
            RenderUtils.drawCenteredWrappedText(context, textRenderer, displayText, spotlightNotesBoxX + 8, spotlightNotesBoxY + 18, spotlightNotesBoxW - 16, CodexTheme.TEXT_PRIMARY);
        } else {
            String currentNote = selectedEntry.getNote();
            // A null or whitespace-only note shows the hint text instead of an empty box.
            if (currentNote == null || currentNote.trim().isEmpty()) {
                currentNote = CodexLanguage.isSpanish() 
                    ? "Haz clic en 'Anotar' para redactar observaciones de campo sobre este hallazgo..." 
                    : "Click 'Take Notes' to write expedition observations about this discovery...";
            }
            RenderUtils.drawCenteredWrappedText(context, textRenderer, currentNote, spotlightNotesBoxX + 8, spotlightNotesBoxY + 18, spotlightNotesBoxW - 16, CodexTheme.TEXT_MUTED);
        }

        
        // --- FORMAL ACTION BUTTON PAIR ---
        int btnY = spotlightNotesBoxY + spotlightNotesBoxH + 6;
        int btnGap = 6;
        // Splits the notes box width into two buttons with a 6 px gap. A 200 px box gives two 97
        // px buttons, dropping 1 px.
        int btnW = (spotlightNotesBoxW - btnGap) / 2;
        int btnH = 20; // streamlined button height
        
        this.spotlightNoteBtnX = rightX + 12;
        this.spotlightNoteBtnY = btnY;
        this.spotlightNoteBtnW = btnW;
        this.spotlightNoteBtnH = btnH;
        
        this.spotlightWpBtnX = this.spotlightNoteBtnX + btnW + btnGap;
        this.spotlightWpBtnY = btnY;
        this.spotlightWpBtnW = btnW;
        this.spotlightWpBtnH = btnH;
        
        // Button 1: Take Notes / Save
        boolean noteBtnHovered = RenderUtils.isMouseOver(mouseX, mouseY, this.spotlightNoteBtnX, this.spotlightNoteBtnY, this.spotlightNoteBtnW, this.spotlightNoteBtnH);
        String noteBtnLabel = editingNote 
            ? (CodexLanguage.isSpanish() ? "Guardar" : "Save") 
            : (CodexLanguage.isSpanish() ? "Anotar" : "Take Notes");
        // Icon key for the note button
        String noteBtnIcon = editingNote ? "CHECK" : "PENCIL";
        RenderUtils.drawModernButton(context, textRenderer, noteBtnIcon, noteBtnLabel, this.spotlightNoteBtnX, this.spotlightNoteBtnY, this.spotlightNoteBtnW, this.spotlightNoteBtnH, noteBtnHovered, editingNote);

        
        // Button 2: Tracking Toggle
        // Check if there's an existing location representing this exact position
        LocationEntry existingWp = null;
        // Linear scan that takes the first saved location at exactly the selected position;
        // toggleWaypoint repeats the same lookup.
        for (LocationEntry l : cache.getLocations()) {
            if (l.getPos().equals(selectedEntry.getPos())) {
                existingWp = l;
                break;
            }
        }
        
        // Shown as pinned if that location is flagged active, or if the cache's active waypoint is
        // at the same position.
        boolean isPinned = (existingWp != null && existingWp.isActiveWaypoint()) || isTracked;
        
        boolean wpBtnHovered = RenderUtils.isMouseOver(mouseX, mouseY, this.spotlightWpBtnX, this.spotlightWpBtnY, this.spotlightWpBtnW, this.spotlightWpBtnH);
        String wpBtnLabel;
        String wpBtnIcon;
        
        if (isPinned) {
            wpBtnLabel = CodexLanguage.isSpanish() ? "Desfijar Waypoint" : "Remove Waypoint";
            wpBtnIcon = "CROSS";
        } else {
            wpBtnLabel = CodexLanguage.isSpanish() ? "Crear Waypoint" : "Create Waypoint";
            wpBtnIcon = "CHECK";
        }
        RenderUtils.drawModernButton(context, textRenderer, wpBtnIcon, wpBtnLabel, this.spotlightWpBtnX, this.spotlightWpBtnY, this.spotlightWpBtnW, this.spotlightWpBtnH, wpBtnHovered, isPinned);
    }

    /**
     * Rebuilds cachedFiltered from the cache when the discovery count, trimmed query, tab or sort
     * mode differs from the last build. Changes that keep all four the same reuse the previous
     * list.
     */
    private void updateFilteredList() {
        CodexClientCache cache = CodexClientCache.getInstance();
        List<DiscoveryEntry> all = cache.getDiscoveries();
        // Trimmed and lowercased with Locale.ROOT so matching is case-insensitive. Typing only
        // spaces therefore counts as an empty query.
        String query = this.searchField.getText().trim().toLowerCase(Locale.ROOT);
        
        // Cache invalidation check
        if (all.size() == lastDiscoveryCount && query.equals(lastQuery) && 
            categoryFilter.equals(lastFilter) && sortMode == lastSortMode) {
            return;
        }
        
        lastDiscoveryCount = all.size();
        lastQuery = query;
        lastFilter = categoryFilter;
        lastSortMode = sortMode;
        cachedFiltered.clear();
        
        for (DiscoveryEntry entry : all) {
            // Check active tabs filters
            if ("STRUCTURE".equals(categoryFilter) && entry.getCategory() != DiscoveryCategory.STRUCTURE) continue;
            if ("BIOME".equals(categoryFilter) && entry.getCategory() != DiscoveryCategory.BIOME) continue;
            
            // Search matching inside both title and subtitle translations
            if (!query.isEmpty()) {
                String title = CodexLanguage.translateTitle(entry).toLowerCase(Locale.ROOT);
                String sub = CodexLanguage.translateSubtitle(entry).toLowerCase(Locale.ROOT);
                if (!title.contains(query) && !sub.contains(query)) {
                    continue;
                }
            }
            
            cachedFiltered.add(entry);
        }
        
        // Apply Sort Filters
        switch (sortMode) {
            case 0: // Recent First (Default)
                // Reversed timestamp comparator, so larger timestamps come first.
                cachedFiltered.sort(Comparator.comparingLong(DiscoveryEntry::getTimestamp).reversed());
                break;
            case 1: // Oldest First
                cachedFiltered.sort(Comparator.comparingLong(DiscoveryEntry::getTimestamp));
                break;
            case 2: // Closest to Spawn First
                cachedFiltered.sort(Comparator.comparingDouble(DiscoveryEntry::getDistanceFromSpawn));
                break;
            case 3: // Alphabetical
                cachedFiltered.sort(Comparator.comparing(DiscoveryEntry::getTitle));
                break;
        }
        
        // Sends the view back to the first page when the list has shrunk below the current offset.
        // For example, offset 12 with 10 matches becomes 0.
        if (scrollOffset >= cachedFiltered.size()) {
            scrollOffset = 0;
        }
    }

    /**
     * Only the left button (0) is handled. Checks run in a fixed order and the first hit consumes
     * the click, using the rectangles stored by the latest render.
     */
    public boolean mouseClicked(int mouseX, int mouseY, int button) {
        if (button != 0) return false;
        
        // Checked first so a click inside the search field never falls through to controls
        // underneath.
        if (this.searchField.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        
        // Check sorting pulldown toggle cycle
        if (RenderUtils.isMouseOver(mouseX, mouseY, sortIconBtnX, sortIconBtnY, sortIconBtnW, sortIconBtnH)) {
            CodexSounds.playClickSound();
            // The list is not rebuilt here; the next render sees that sortMode differs from
            // lastSortMode and rebuilds.
            sortMode = (sortMode + 1) % 4;
            scrollOffset = 0;
            return true;
        }
        
        // Check filters expedition icon toggle
        if (RenderUtils.isMouseOver(mouseX, mouseY, filterBtnX, filterBtnY, filterBtnW, filterBtnH)) {
            CodexSounds.playClickSound();
            // Cycle through category tabs
            int curIdx = 0;
            for (int i = 0; i < SEGMENT_KEYS.length; i++) {
                if (SEGMENT_KEYS[i].equalsIgnoreCase(categoryFilter)) {
                    curIdx = i;
                    break;
                }
            }
            // Cycles ALL, STRUCTURE, BIOME, RECENT and back to ALL, wrapping with the modulo.
            categoryFilter = SEGMENT_KEYS[(curIdx + 1) % SEGMENT_KEYS.length];
            scrollOffset = 0;
            return true;
        }
        
        // Select segmented tab
        for (int i = 0; i < 4; i++) {
            if (RenderUtils.isMouseOver(mouseX, mouseY, segX[i], segY, segW, segH)) {
                CodexSounds.playClickSound();
                categoryFilter = SEGMENT_KEYS[i];
                scrollOffset = 0;
                return true;
            }
        }
        
        // Map cards selections
        if (RenderUtils.isMouseOver(mouseX, mouseY, listAreaX, listAreaY, listAreaW, listAreaH)) {
            int relY = mouseY - listAreaY;
            // Uses the same 30 px stride as render. relY 65 gives slot 2; clicks in the 2 px gap
            // under a card (relY 28 or 29) still select that card.
            int cardSlot = relY / (CARD_H + CARD_GAP);
            int idx = scrollOffset + cardSlot;
            
            // Empty slots on a short last page fall outside the list and are ignored, so the click
            // continues to the later checks.
            if (idx >= 0 && idx < cachedFiltered.size()) {
                CodexSounds.playClickSound();
                selectedEntry = cachedFiltered.get(idx);
                // Cancel any ongoing editing operation when switching entries
                if (editingNote) {
                    editingNote = false;
                }
                return true;
            }
        }
        
        // Handle arrow buttons clicks
        if (hasPrevPage && RenderUtils.isMouseOver(mouseX, mouseY, listPrevArrowX, listNavY, listArrowW, listArrowH)) {
            CodexSounds.playClickSound();
            scrollOffset = Math.max(0, scrollOffset - MAX_VISIBLE_CARDS);
            return true;
        }
        if (hasNextPage && RenderUtils.isMouseOver(mouseX, mouseY, listNextArrowX, listNavY, listArrowW, listArrowH)) {
            CodexSounds.playClickSound();
            // Moves forward one page; the upper bound keeps the offset at a valid index.
            scrollOffset = Math.min(cachedFiltered.size() - 1, scrollOffset + MAX_VISIBLE_CARDS);
            return true;
        }
        
        // Spotlight interaction matching
        if (spotlightNoteBtnW > 0 && RenderUtils.isMouseOver(mouseX, mouseY, spotlightNoteBtnX, spotlightNoteBtnY, spotlightNoteBtnW, spotlightNoteBtnH)) {

            CodexSounds.playClickSound();
            if (editingNote) {
                saveCurrentNote();
            } else {
                editingNote = true;
                // Editing starts from the stored note, so cancelling and editing again discards
                // unsaved typing.
                noteEditBuffer = selectedEntry.getNote() != null ? selectedEntry.getNote() : "";
            }
            return true;
        }
        
        if (spotlightWpBtnW > 0 && RenderUtils.isMouseOver(mouseX, mouseY, spotlightWpBtnX, spotlightWpBtnY, spotlightWpBtnW, spotlightWpBtnH)) {
            toggleWaypoint();
            return true;
        }

        
        return false;
    }
    
    /**
     * Leaves edit mode, writes the buffer into the selected entry and stamps the save time for the
     * "Saved" label. It also notifies the server when the client can send the note payload.
     */
    private void saveCurrentNote() {
        if (selectedEntry == null) return;
        editingNote = false;
        selectedEntry.setNote(noteEditBuffer);
        noteSavedTime = System.currentTimeMillis();
        
        // Sync with server when available
        if (ClientPlayNetworking.canSend(UpdateNotePayload.ID)) {
            ClientPlayNetworking.send(new UpdateNotePayload(selectedEntry.getId(), noteEditBuffer, false));
        }
    }
    
    /**
     * Three cases by position match: a matching location that is active is unpinned; a matching
     * inactive location is made active; with no match a new location is created, made active and
     * then synced or stored.
     */
    private void toggleWaypoint() {
        if (selectedEntry == null) return;
        
        CodexClientCache cache = CodexClientCache.getInstance();
        LocationEntry existingWp = null;
        for (LocationEntry l : cache.getLocations()) {
            if (l.getPos().equals(selectedEntry.getPos())) {
                existingWp = l;
                break;
            }
        }
        
        // Only a location flagged active clears the waypoint. An active waypoint matched only by
        // position in render is not cleared by this branch.
        if (existingWp != null && existingWp.isActiveWaypoint()) {
            // Unpin
            cache.setActiveWaypoint(null);
        } else {
            // Pin / Set active waypoint
            if (existingWp != null) {
                cache.setActiveWaypoint(existingWp);
            } else {
                // Create a new location for this discovery and track it
                int rarityCol = selectedEntry.getRarity() != null ? selectedEntry.getRarity().getColor() : 0xFF38BDF8;
                LocationEntry newWp = new LocationEntry(
                    UUID.randomUUID(),
                    selectedEntry.getTitle(),
                    LocationCategory.IMPORTANT,
                    rarityCol,
                    selectedEntry.getDimension(),
                    selectedEntry.getPos(),
                    System.currentTimeMillis(),
                    selectedEntry.getWorldDay(),
                    selectedEntry.getSubtitle()
                );
                // Added to the cache before activation, so the active waypoint is always one of
                // the cache's locations.
                cache.addLocation(newWp);
                cache.setActiveWaypoint(newWp);
                
                // Sync with server, or save locally if it can't receive it
                if (ClientPlayNetworking.canSend(AddLocationPayload.ID)) {
                    ClientPlayNetworking.send(AddLocationPayload.fromEntry(newWp));
                } else {
                    String serverKey = CodexClientMod.getCurrentServerKey();
                    class_310 mc = class_310.method_1551();
                    UUID pUuid = (mc != null && mc.field_1724 != null) ? mc.field_1724.method_5667() : null;
                    CodexClientStorage.save(serverKey, pUuid);
                }
            }
        }
    }

    /**
     * Scrolling is never consumed; paging works only through the arrow buttons.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /**
     * While a note is being edited every key is consumed, so nothing reaches the search field or
     * the screen. Otherwise keys go to the search field.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (editingNote) {
            if (keyCode == 257) { // ENTER: Save note
                saveCurrentNote();
                return true;
            }
            if (keyCode == 256) { // ESC: Cancel
                editingNote = false;
                return true;
            }
            // Removes one char from the end; on an empty buffer the key is still swallowed by the
            // final return.
            if (keyCode == 259 && !noteEditBuffer.isEmpty()) { // BACKSPACE
                noteEditBuffer = noteEditBuffer.substring(0, noteEditBuffer.length() - 1);
                return true;
            }
            
            return true; // Prevent keys from passing through to other components
        }
        
        return this.searchField.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * While editing, appends printable characters (code 32 and up, except 127) until the buffer
     * holds 120 chars. Extra input is dropped but still consumed; otherwise characters go to the
     * search field.
     */
    public boolean charTyped(char chr, int modifiers) {
        if (editingNote) {
            // Filter printable characters
            if (chr >= 32 && chr != 127) {
                if (noteEditBuffer.length() < 120) {
                    noteEditBuffer += chr;
                }
            }
            return true;
        }

        return this.searchField.charTyped(chr, modifiers);
    }
}
