/*
 * Draws and drives a two-pane waypoint screen: a paged list of saved locations on the left, and on
 * the right either a detail view of the selected entry or a form for creating and editing one. The
 * layout is recomputed on every render call, and the resulting button and field rectangles are
 * kept in fields so that mouseClicked can hit-test against the last frame drawn. Selection, paging
 * offset, form text and edit mode are shared state between render, the input handlers and the save
 * and delete helpers. Entries live in CodexClientCache; each save or delete updates that cache
 * first and then either sends a network payload or writes local storage.
 */
package net.obnevio.ui.panels;

import java.util.List;
import java.util.UUID;

import net.obnevio.audio.CodexSounds;
import net.obnevio.core.LocationCategory;
import net.obnevio.core.LocationEntry;
import net.obnevio.discovery.StructureRegistryHelper;
import net.obnevio.i18n.CodexLanguage;
import net.obnevio.storage.CodexClientCache;
import net.obnevio.storage.CodexClientStorage;
import net.obnevio.ui.CodexTheme;
import net.obnevio.ui.RenderUtils;
import net.minecraft.class_2561;

/**
 * Holds no location data itself; every render and click reads the current list from
 * CodexClientCache, so list positions and the paging offset are checked against that list each
 * time.
 */
public class LocationsPanel {
    private int startX, startY, width, height;

    /**
     * True while the right pane shows the form. The form is also drawn when nothing is selected,
     * even if this flag is false.
     */
    private boolean isCreatingOrEditing = false;
    /**
     * Identifies the entry shown in the detail view. render points it at the first entry when it
     * is null and the list is not empty, and clears it when the list is empty.
     */
    private UUID selectedLocationId = null;

    // Form fields
    private String nameInput = "";
    private String descInput = "";
    /**
     * Not shown in the form, but copied into every saved entry. startEditing takes the entry's own
     * category, so an edit keeps it, and clearForm puts it back to HOME for new entries.
     */
    private LocationCategory selectedCategory = LocationCategory.HOME;
    /**
     * Must match a COLOR_PALETTE value for a swatch to appear active. startEditing falls back to
     * the first palette value when an entry's colour is 0.
     */
    private int selectedColor = 0xFF38BDF8;
    private int activeField = 0; // 0=Name, 1=Description
    /**
     * Non-null only while an existing entry is being edited. It switches the form title and save
     * label to the edit wording, and saveLocation reuses it as the entry's id.
     */
    private UUID editingLocationId = null;
    private net.minecraft.class_2338 editingPos = null;
    private String editingDim = null;
    private long editingTimestamp = 0;
    private long editingWorldDay = 0;

    /**
     * The form lays out one 16-pixel swatch per value and computes the gaps from the array length.
     * mouseClicked repeats that arithmetic, so a change here moves both the drawing and the hit
     * areas.
     */
    private final int[] COLOR_PALETTE = {
        0xFF38BDF8, 0xFFF59E0B, 0xFF10B981, 0xFFA855F7, 0xFFF43F5E, 0xFFEC4899
    };

    // Scroll pagination
    private int scrollOffset = 0;
    /**
     * Cards per page. It sizes the per-card hit arrays below and is the paging step used by the
     * arrow handlers.
     */
    private static final int MAX_VISIBLE = 6;
    /**
     * Each card is 28 pixels tall with a 2-pixel gap, giving a 30-pixel stride. Six cards
     * therefore fill 6 * 30 - 2 = 178 pixels of list area.
     */
    private static final int CARD_H = 28;
    private static final int CARD_GAP = 2;

    // List Area Metrics (Left Pane)
    private int listAreaX, listAreaY, listAreaW, listAreaH;
    /**
     * Y position of the paging arrows, written by render and read by mouseClicked. With the layout
     * in render it works out to startY + height - 21.
     */
    private int navY;
    private int arrowW = 18, arrowH = 16;
    private int prevArrowX, nextArrowX;
    /**
     * Set by render from the paging offset and list size. mouseClicked only reacts to an arrow
     * whose flag is true.
     */
    private boolean hasPrev, hasNext;

    // Store compact card interaction metrics/coordinates
    private final int[] cardTrackBtnX = new int[MAX_VISIBLE];
    private final int[] cardDelBtnX = new int[MAX_VISIBLE];
    private final int[] cardActionBtnY = new int[MAX_VISIBLE];
    /**
     * Id of the entry drawn in each slot. Slots past visibleCardCount may still hold ids from an
     * earlier page, so the count, not the array contents, limits the loop in mouseClicked.
     */
    private final UUID[] cardLocationIds = new UUID[MAX_VISIBLE];
    private int visibleCardCount = 0;

    // Quick Add Action button in Left Panel
    private int quickAddBtnX, quickAddBtnY, quickAddBtnW = 76, quickAddBtnH = 14;

    // Detailed View/Form interactive metrics (Right Pane)
    private int dosTrackBtnX, dosTrackBtnY, dosTrackBtnW, dosTrackBtnH;
    private int dosEditBtnX, dosEditBtnY, dosEditBtnW, dosEditBtnH;
    private int dosDelBtnX, dosDelBtnY, dosDelBtnW, dosDelBtnH;

    // Form inputs metrics
    private int saveBtnX, saveBtnY, saveBtnW, saveBtnH;
    private int cancelBtnX, cancelBtnY, cancelBtnW, cancelBtnH;
    private int nameBoxX, nameBoxY, nameBoxW, nameBoxH;
    private int descBoxX, descBoxY, descBoxW, descBoxH;

    public LocationsPanel(int startX, int startY, int width, int height) {
        setBounds(startX, startY, width, height);
    }

    /**
     * Only stores the rectangle. Layout and hit boxes are derived from it during the next render,
     * so clicks use the previous frame's positions until that render runs.
     */
    public void setBounds(int startX, int startY, int width, int height) {
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
    }

    /**
     * Splits the area into a fixed 260-pixel left column and a right column that takes the rest.
     * With rightX = startX + 272 and rightW = width - 276, the right pane ends 4 pixels before the
     * right edge.
     */
    public void render(net.minecraft.class_332 context, net.minecraft.class_327 textRenderer, int mouseX, int mouseY) {
        // Main Layout Split
        int leftX = startX + 4;
        int leftY = startY + 2;
        int leftW = 260;
        int colH = height - 4;

        int rightX = leftX + leftW + 8;
        int rightY = leftY;
        int rightW = width - (leftW + 16);

        List<LocationEntry> locations = CodexClientCache.getInstance().getLocations();
        // When deletions leave the offset at or past the list size, it moves back to the start of
        // the last page.
        if (scrollOffset >= locations.size()) scrollOffset = Math.max(0, locations.size() - 1) / MAX_VISIBLE * MAX_VISIBLE;
        // Runs before any drawing, so both panes and the counters below see a consistent selection
        // for this frame.
        if (locations.isEmpty()) {
            selectedLocationId = null;
        } else if (selectedLocationId == null) {
            selectedLocationId = locations.get(0).getId();
        }

        // ── LEFT PANE: Waypoints List ──
        String listTitle = "◈ " + CodexLanguage.get("locations.title").toUpperCase(java.util.Locale.ROOT);
        context.method_51439(textRenderer, class_2561.method_43470(listTitle), leftX + 4, leftY + 2, CodexTheme.TEXT_PRIMARY, false);

        // Localized with an inline language check instead of a key lookup, like several other
        // labels here. Any new text needs both variants.
        String countBadge = locations.size() + (CodexLanguage.isSpanish() ? " guardados" : " saved");
        int cbW = textRenderer.method_1727(countBadge);
        context.method_51439(textRenderer, class_2561.method_43470(countBadge), leftX + leftW - cbW - 6, leftY + 2, CodexTheme.ACCENT_CYAN, false);

        String listSub = CodexLanguage.isSpanish() ? "Puntos de ruta y coordenadas" : "Saved waypoints and coordinates";
        context.method_51439(textRenderer, class_2561.method_43470(listSub), leftX + 4, leftY + 14, CodexTheme.TEXT_MUTED, false);

        // Draw Quick Add Button
        quickAddBtnX = leftX + leftW - quickAddBtnW - 4;
        quickAddBtnY = leftY + 11;
        boolean quickAddHover = RenderUtils.isMouseOver(mouseX, mouseY, quickAddBtnX, quickAddBtnY, quickAddBtnW, quickAddBtnH);
        String quickAddLabel = CodexLanguage.isSpanish() ? "+ Crear Aquí" : "+ Add Here";
        RenderUtils.drawModernButton(context, textRenderer, "", quickAddLabel, quickAddBtnX, quickAddBtnY, quickAddBtnW, quickAddBtnH, quickAddHover, true);

        RenderUtils.drawCompassRoseDivider(context, leftX + 4, leftY + 27, leftW - 8);

        int listStartY = leftY + 29;
        int cardW = leftW - 8;

        // List Area Metric Values
        listAreaX = leftX + 4;
        listAreaY = listStartY;
        listAreaW = cardW;
        // The list area covers all six card slots even when fewer are drawn. mouseClicked checks
        // the list index separately, so clicks on empty slots do nothing.
        listAreaH = MAX_VISIBLE * (CARD_H + CARD_GAP) - CARD_GAP;

        // Draw empty state if no waypoints
        if (locations.isEmpty()) {
            RenderUtils.drawMachinedPlate(context, listAreaX, listAreaY + 20, cardW, 60, CodexTheme.BG_CARD, CodexTheme.BORDER_CARD, false);
            String empty = CodexLanguage.get("locations.empty");
            RenderUtils.drawCenteredWrappedText(context, textRenderer, empty, listAreaX + 10, listAreaY + 40, cardW - 20, CodexTheme.TEXT_MUTED);
            // Resetting the count makes the card-button loop in mouseClicked skip every slot while
            // the list is empty.
            visibleCardCount = 0;
        } else {
            // Render subset of waypoints based on pagination
            LocationEntry activeWp = CodexClientCache.getInstance().getActiveWaypoint();
            int startIdx = scrollOffset;
            int endIdx = Math.min(startIdx + MAX_VISIBLE, locations.size());
            // At most MAX_VISIBLE, because endIdx is capped at the list size. Example: 13 entries
            // at offset 12 give one card.
            visibleCardCount = endIdx - startIdx;

            for (int i = startIdx; i < endIdx; i++) {
                LocationEntry loc = locations.get(i);
                int cardIndexOnPage = i - startIdx;
                // mouseClicked uses the same stride to map a click to a slot.
                int cardY = listStartY + cardIndexOnPage * (CARD_H + CARD_GAP);
                
                // Cache card layout metrics
                cardLocationIds[cardIndexOnPage] = loc.getId();

                // Equality is checked by id, not by object, because the cache may return new entry
                // objects between frames.
                boolean isSelected = selectedLocationId != null && selectedLocationId.equals(loc.getId());
                boolean isTracking = activeWp != null && activeWp.getId().equals(loc.getId());
                boolean hovered = RenderUtils.isMouseOver(mouseX, mouseY, listAreaX, cardY, cardW, CARD_H);

                int cardBg = isSelected ? CodexTheme.BG_CARD_ACTIVE : (hovered ? CodexTheme.BG_CARD_HOVER : CodexTheme.BG_CARD);
                int cardBorder = isSelected ? CodexTheme.BORDER_ACTIVE_CYAN : (hovered ? CodexTheme.BORDER_CARD : CodexTheme.BORDER_CARD);

                RenderUtils.drawMachinedPlate(context, listAreaX, cardY, cardW, CARD_H, cardBg, cardBorder, false);

                // Draw vertical category color accent bar on left side of card
                int colAccent = loc.getColor() != 0 ? loc.getColor() : CodexTheme.ACCENT_CYAN;
                context.method_25294(listAreaX + 1, cardY + 2, listAreaX + 3, cardY + CARD_H - 2, colAccent);

                // Draw 20x20 icon plate
                int thumbS = 20;
                int thumbX = listAreaX + 5;
                // Centres the 20-pixel icon plate vertically: (28 - 20) / 2 places it 4 pixels
                // below the card top.
                int thumbY = cardY + (CARD_H - thumbS) / 2;
                RenderUtils.drawMachinedPlate(context, thumbX, thumbY, thumbS, thumbS, CodexTheme.BG_SUNKEN, CodexTheme.BORDER_CARD, false);
                
                net.minecraft.class_1799 iconStack = net.obnevio.ui.CodexVignetteHelper.getItemStack(loc);
                RenderUtils.drawVignetteItem(context, iconStack, thumbX + 2, thumbY + 2, 16);

                // Draw compact card action buttons:
                // Track Button: [ ◈ ] (18x16)
                // Delete Button: [ ✕ ] (16x16)
                int btnY = cardY + 6;
                int delX = listAreaX + cardW - 19;
                int trkX = listAreaX + cardW - 39;
                
                // Store coordinates for deterministic click matching
                cardTrackBtnX[cardIndexOnPage] = trkX;
                cardDelBtnX[cardIndexOnPage] = delX;
                cardActionBtnY[cardIndexOnPage] = btnY;

                boolean trkHov = RenderUtils.isMouseOver(mouseX, mouseY, trkX, btnY, 18, 16);
                // A tracked entry shows the green state regardless of hover, so hovering does not
                // hide which waypoint is active.
                int trkBg = isTracking ? 0x4422C55E : (trkHov ? CodexTheme.BG_CARD_HOVER : CodexTheme.BG_SUNKEN);
                int trkBdr = isTracking ? 0xFF22C55E : (trkHov ? CodexTheme.BORDER_CARD : CodexTheme.BORDER_CARD);
                RenderUtils.drawMachinedPlate(context, trkX, btnY, 18, 16, trkBg, trkBdr, false);
                if (isTracking) {
                    RenderUtils.drawPixelIcon(context, "CHECK", trkX + 3, btnY + 2, 12, 0xFFFFFFFF);
                } else {
                    RenderUtils.drawPixelIcon(context, "WAYPOINT", trkX + 3, btnY + 2, 12, trkHov ? CodexTheme.ACCENT_CYAN : CodexTheme.TEXT_MUTED);
                }

                boolean delHov = RenderUtils.isMouseOver(mouseX, mouseY, delX, btnY, 16, 16);
                int delBg = delHov ? 0x55E11D48 : CodexTheme.BG_SUNKEN;
                int delBdr = delHov ? CodexTheme.ACCENT_CORAL : CodexTheme.BORDER_CARD;
                RenderUtils.drawMachinedPlate(context, delX, btnY, 16, 16, delBg, delBdr, false);
                RenderUtils.drawPixelIcon(context, "CROSS", delX + 2, btnY + 2, 12, 0xFFFFFFFF);

                // Draw Name + Coords description
                int textX = thumbX + thumbS + 6;
                // Text starts 31 pixels into the card and may use cardW - 70 pixels. With cardW
                // 252 that is 182 pixels, ending just before the track button.
                int maxTextW = cardW - (thumbS + 50); // leave room for the action buttons on the right
                
                String name = loc.getName();
                if (textRenderer.method_1727(name) > maxTextW) {
                    // The name is cut to 4 pixels less than the limit before ".." is added, which
                    // leaves room for the two dots.
                    name = textRenderer.method_27523(name, maxTextW - 4) + "..";
                }
                int titleColor = isSelected ? CodexTheme.ACCENT_CYAN : CodexTheme.TEXT_PRIMARY;
                context.method_51439(textRenderer, class_2561.method_43470(name), textX, cardY + 4, titleColor, false);

                // Coords string
                String coordsStr = loc.getPos().method_10263() + ", " + loc.getPos().method_10264() + ", " + loc.getPos().method_10260() + " • " + CodexLanguage.translateDimension(loc.getDimension());
                if (textRenderer.method_1727(coordsStr) > maxTextW) {
                    coordsStr = textRenderer.method_27523(coordsStr, maxTextW - 4) + "..";
                }
                context.method_51439(textRenderer, class_2561.method_43470(coordsStr), textX, cardY + 15, CodexTheme.TEXT_MUTED, false);
            }
        }

        // Pagination Controls
        navY = leftY + colH - arrowH - 3;
        int totalEntries = locations.size();
        // Example: 13 entries give ceil(13 / 6) = 3 pages. An empty list still reports one page,
        // so the label reads 1 / 1 rather than 1 / 0.
        int totalPages = Math.max(1, (int) Math.ceil((double) totalEntries / MAX_VISIBLE));
        // This assumes scrollOffset is a multiple of MAX_VISIBLE, which the arrow handlers keep
        // true while the list does not shrink; the top of render keeps it inside the list.
        int curPage = (scrollOffset / MAX_VISIBLE) + 1;
        hasPrev = scrollOffset > 0;
        // Example: at offset 6 with 13 entries, 12 < 13, so a third page exists. At offset 12 the
        // arrow is disabled.
        hasNext = scrollOffset + MAX_VISIBLE < totalEntries;

        prevArrowX = leftX + 8;
        nextArrowX = leftX + leftW - arrowW - 8;

        // Hover is only reported for enabled arrows, so a disabled arrow never shows the hover
        // state.
        boolean prevHovered = hasPrev && RenderUtils.isMouseOver(mouseX, mouseY, prevArrowX, navY, arrowW, arrowH);
        boolean nextHovered = hasNext && RenderUtils.isMouseOver(mouseX, mouseY, nextArrowX, navY, arrowW, arrowH);

        RenderUtils.drawNavArrowButton(context, prevArrowX, navY, arrowW, arrowH, true, hasPrev, prevHovered);
        RenderUtils.drawNavArrowButton(context, nextArrowX, navY, arrowW, arrowH, false, hasNext, nextHovered);

        String pageStr = (CodexLanguage.isSpanish() ? "Página " : "Page ") + curPage + " / " + totalPages;
        int pW = textRenderer.method_1727(pageStr);
        context.method_51439(textRenderer, class_2561.method_43470(pageStr), leftX + (leftW - pW) / 2, navY + 3, CodexTheme.TEXT_MUTED, false);

        // ── RIGHT PANE: Dossier or Form ──
        RenderUtils.drawMachinedPlate(context, rightX, rightY, rightW, colH, CodexTheme.BG_CARD, CodexTheme.BORDER_CARD, false);

        // Looks up the selected id in the current list. If the id is no longer present,
        // selectedEntry stays null and the form is drawn instead of the detail view.
        LocationEntry selectedEntry = null;
        if (selectedLocationId != null) {
            for (LocationEntry l : locations) {
                if (l.getId().equals(selectedLocationId)) {
                    selectedEntry = l;
                    break;
                }
            }
        }

        if (isCreatingOrEditing || selectedEntry == null) {
            // Editor Form Mode
            renderWaypointForm(context, textRenderer, rightX, rightY, rightW, colH, mouseX, mouseY);
        } else {
            // Selected Dossier Mode (Default Active View)
            renderWaypointDossier(context, textRenderer, selectedEntry, rightX, rightY, rightW, colH, mouseX, mouseY);
        }
    }

    /**
     * Draws the read-only view of one entry and records its three button rectangles for
     * mouseClicked.
     */
    private void renderWaypointDossier(net.minecraft.class_332 context, net.minecraft.class_327 textRenderer, LocationEntry loc, int rightX, int rightY, int rightW, int colH, int mouseX, int mouseY) {
        // Dossier Header
        String dTitle = "◈ " + loc.getName().toUpperCase(java.util.Locale.ROOT);
        context.method_51439(textRenderer, class_2561.method_43470(dTitle), rightX + 12, rightY + 10, CodexTheme.TEXT_PRIMARY, false);
        String dSub = CodexLanguage.isSpanish() ? "Punto de ruta registrado" : "Registered world waypoint";
        context.method_51439(textRenderer, class_2561.method_43470(dSub), rightX + 12, rightY + 22, CodexTheme.ACCENT_CYAN, false);

        RenderUtils.drawCompassRoseDivider(context, rightX + 12, rightY + 34, rightW - 24);

        // Extra info thumbnail and panel
        int photoW = 56;
        int photoH = 48;
        int photoX = rightX + 12;
        int photoY = rightY + 38;
        RenderUtils.drawMachinedPlate(context, photoX, photoY, photoW, photoH, CodexTheme.BG_SUNKEN, CodexTheme.BORDER_CARD, false);
        
        net.minecraft.class_1799 itemStack = net.obnevio.ui.CodexVignetteHelper.getItemStack(loc);
        int itemSize = 34;
        RenderUtils.drawVignetteItem(context, itemStack, photoX + (photoW - itemSize) / 2, photoY + (photoH - itemSize) / 2, itemSize);

        // Table of Metrics
        int tableX = photoX + photoW + 10;
        int tableY = photoY;
        String coordsVal = loc.getPos().method_10263() + ", " + loc.getPos().method_10264() + ", " + loc.getPos().method_10260();
        String dimVal = CodexLanguage.translateDimension(loc.getDimension());
        
        // Compute distance to the player, if present
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        // Measured from the player's block position to the entry's position: the square root is
        // taken and truncated to whole metres. With no player the view shows 0m. The dimension is
        // not compared, so another dimension's coordinates are measured as if local.
        int dist = mc.field_1724 != null ? (int) Math.sqrt(mc.field_1724.method_24515().method_10262(loc.getPos())) : 0;
        String distVal = dist + "m";

        RenderUtils.drawMetricRow(context, textRenderer, CodexTheme.ACCENT_CYAN, "Coords", coordsVal, tableX, tableY + 2);
        RenderUtils.drawMetricRow(context, textRenderer, CodexTheme.ACCENT_VIOLET, "Dim", dimVal, tableX, tableY + 16);
        RenderUtils.drawMetricRow(context, textRenderer, CodexTheme.ACCENT_AMBER, "Dist", distVal, tableX, tableY + 30);

        // Lore Description / notes
        int loreY = photoY + photoH + 10;
        int loreW = rightW - 24;
        int loreH = 70;
        RenderUtils.drawMachinedPlate(context, rightX + 12, loreY, loreW, loreH, CodexTheme.BG_SUNKEN, CodexTheme.BORDER_CARD, false);
        String notesTitle = CodexLanguage.isSpanish() ? "NOTAS DEL PUNTO" : "WAYPOINT NOTES";
        context.method_51439(textRenderer, class_2561.method_43470(notesTitle), rightX + 18, loreY + 6, CodexTheme.TEXT_SECONDARY, false);
        
        // A null or empty description shows the localized placeholder instead of a blank notes
        // box.
        String notes = (loc.getDescription() != null && !loc.getDescription().isEmpty()) ? loc.getDescription() : (CodexLanguage.isSpanish() ? "Sin notas adicionales registradas." : "No additional notes recorded.");
        RenderUtils.drawCenteredWrappedText(context, textRenderer, notes, rightX + 18, loreY + 18, loreW - 12, CodexTheme.TEXT_MUTED);

        // Action Buttons: [ ◈ Fijar/Desfijar ] [ ✎ Editar ] [ ✕ Eliminar ]
        LocationEntry activeWp = CodexClientCache.getInstance().getActiveWaypoint();
        boolean isTracked = activeWp != null && activeWp.getId().equals(loc.getId());

        int btnY = rightY + colH - 26;
        // Splits the row into three base widths and then shifts space between them: track gets
        // +10, edit -14 and delete +4. These offsets add to zero. Example: rightW 332 gives base
        // 100 and widths 110, 86 and 104; with the 12-pixel inset and two 4-pixel gaps the row
        // ends 12 pixels before the pane edge.
        int btnW = (rightW - 32) / 3;
        int btnH = 20;

        this.dosTrackBtnX = rightX + 12;
        this.dosTrackBtnY = btnY;
        this.dosTrackBtnW = btnW + 10;
        this.dosTrackBtnH = btnH;

        this.dosEditBtnX = this.dosTrackBtnX + this.dosTrackBtnW + 4;
        this.dosEditBtnY = btnY;
        this.dosEditBtnW = btnW - 14;
        this.dosEditBtnH = btnH;

        this.dosDelBtnX = this.dosEditBtnX + this.dosEditBtnW + 4;
        this.dosDelBtnY = btnY;
        this.dosDelBtnW = btnW + 4;
        this.dosDelBtnH = btnH;

        // Track Button
        boolean trkHov = RenderUtils.isMouseOver(mouseX, mouseY, this.dosTrackBtnX, this.dosTrackBtnY, this.dosTrackBtnW, this.dosTrackBtnH);
        String trkLabel = isTracked ? (CodexLanguage.isSpanish() ? "Desfijar" : "Stop") : (CodexLanguage.isSpanish() ? "Fijar" : "Track");
        // The icon and label flip together with the tracking state, so the button reads as Stop
        // while this entry is the active waypoint.
        String trkIcon = isTracked ? "CROSS" : "CHECK";
        RenderUtils.drawModernButton(context, textRenderer, trkIcon, trkLabel, this.dosTrackBtnX, this.dosTrackBtnY, this.dosTrackBtnW, this.dosTrackBtnH, trkHov, isTracked);

        // Edit Button
        boolean editHov = RenderUtils.isMouseOver(mouseX, mouseY, this.dosEditBtnX, this.dosEditBtnY, this.dosEditBtnW, this.dosEditBtnH);
        String editLabel = CodexLanguage.isSpanish() ? "Editar" : "Edit";
        RenderUtils.drawModernButton(context, textRenderer, "PENCIL", editLabel, this.dosEditBtnX, this.dosEditBtnY, this.dosEditBtnW, this.dosEditBtnH, editHov, false);

        // Delete Button
        boolean delHov = RenderUtils.isMouseOver(mouseX, mouseY, this.dosDelBtnX, this.dosDelBtnY, this.dosDelBtnW, this.dosDelBtnH);
        String delLabel = CodexLanguage.isSpanish() ? "Eliminar" : "Delete";
        RenderUtils.drawModernButton(context, textRenderer, "CROSS", delLabel, this.dosDelBtnX, this.dosDelBtnY, this.dosDelBtnW, this.dosDelBtnH, delHov, false);
    }

    /**
     * Draws the create/edit form from the shared input fields and stores every rectangle that the
     * form branch of mouseClicked tests.
     */
    private void renderWaypointForm(net.minecraft.class_332 context, net.minecraft.class_327 textRenderer, int rightX, int rightY, int rightW, int colH, int mouseX, int mouseY) {
        // Form Header
        String formTitle = "◈ " + ((editingLocationId != null) ? (CodexLanguage.isSpanish() ? "EDITAR MARCADOR" : "EDIT WAYPOINT") : (CodexLanguage.isSpanish() ? "NUEVO MARCADOR" : "NEW WAYPOINT")).toUpperCase(java.util.Locale.ROOT);
        context.method_51439(textRenderer, class_2561.method_43470(formTitle), rightX + 12, rightY + 10, CodexTheme.TEXT_PRIMARY, false);
        String formSub = CodexLanguage.isSpanish() ? "Configura tu punto de ruta" : "Calibrate your waypoint";
        context.method_51439(textRenderer, class_2561.method_43470(formSub), rightX + 12, rightY + 22, CodexTheme.ACCENT_CYAN, false);

        RenderUtils.drawCompassRoseDivider(context, rightX + 12, rightY + 34, rightW - 24);

        int formY = rightY + 38;
        int formW = rightW - 24;

        // Name Field
        context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.get("locations.name")), rightX + 12, formY, CodexTheme.TEXT_SECONDARY, false);
        nameBoxX = rightX + 12;
        nameBoxY = formY + 10;
        nameBoxW = formW;
        nameBoxH = 18;
        int nameBorder = activeField == 0 ? CodexTheme.BORDER_ACTIVE_CYAN : CodexTheme.BORDER_CARD;
        RenderUtils.drawMachinedPlate(context, nameBoxX, nameBoxY, nameBoxW, nameBoxH, CodexTheme.BG_SUNKEN, nameBorder, false);
        
        // The cursor bar shows only in the active field and blinks on 450 ms halves. For example,
        // times 900 to 1349 give 900 / 450 = 2, an even value, so it is shown; from 1350 the value
        // is 3 and it is hidden.
        String displayName = nameInput + (activeField == 0 && (System.currentTimeMillis() / 450) % 2 == 0 ? "│" : "");
        // The placeholder appears only when the field is empty and not focused. A focused empty
        // field draws the blinking cursor, or nothing while the cursor is off.
        if (displayName.isEmpty() && activeField != 0) {
            context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.isSpanish() ? "Nombre del punto..." : "Waypoint name..."), nameBoxX + 8, nameBoxY + 5, CodexTheme.TEXT_DIM, false);
        } else {
            context.method_51439(textRenderer, class_2561.method_43470(displayName), nameBoxX + 8, nameBoxY + 5, CodexTheme.TEXT_PRIMARY, false);
        }

        // Description Field
        int descHeaderY = nameBoxY + nameBoxH + 6;
        context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.get("locations.desc")), rightX + 12, descHeaderY, CodexTheme.TEXT_SECONDARY, false);
        descBoxX = rightX + 12;
        descBoxY = descHeaderY + 10;
        descBoxW = formW;
        descBoxH = 18;
        int descBorder = activeField == 1 ? CodexTheme.BORDER_ACTIVE_CYAN : CodexTheme.BORDER_CARD;
        RenderUtils.drawMachinedPlate(context, descBoxX, descBoxY, descBoxW, descBoxH, CodexTheme.BG_SUNKEN, descBorder, false);
        
        String displayDesc = descInput + (activeField == 1 && (System.currentTimeMillis() / 450) % 2 == 0 ? "│" : "");
        if (displayDesc.isEmpty() && activeField != 1) {
            context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.isSpanish() ? "Notas adicionales (opcional)..." : "Additional notes (optional)..."), descBoxX + 8, descBoxY + 5, CodexTheme.TEXT_DIM, false);
        } else {
            context.method_51439(textRenderer, class_2561.method_43470(displayDesc), descBoxX + 8, descBoxY + 5, CodexTheme.TEXT_PRIMARY, false);
        }

        // Color Palette Selection
        int colorHeaderY = descBoxY + descBoxH + 8;
        context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.isSpanish() ? "Color del Marcador" : "Marker Color Accent"), rightX + 12, colorHeaderY, CodexTheme.TEXT_SECONDARY, false);
        
        int swatchY = colorHeaderY + 11;
        int swatchSize = 16;
        // Spreads the swatches so the first is flush left and the last ends near the right edge.
        // Example: formW 308 gives (308 - 96) / 5 = 42, so the swatches start at offsets 0, 58,
        // ... 290 and the last ends at 306.
        int swatchGap = (formW - (COLOR_PALETTE.length * swatchSize)) / (COLOR_PALETTE.length - 1);
        for (int i = 0; i < COLOR_PALETTE.length; i++) {
            int sx = rightX + 12 + i * (swatchSize + swatchGap);
            boolean active = COLOR_PALETTE[i] == selectedColor;
            boolean hovered = RenderUtils.isMouseOver(mouseX, mouseY, sx, swatchY, swatchSize, swatchSize);
            RenderUtils.drawColorSwatch(context, sx, swatchY, swatchSize, COLOR_PALETTE[i], active, hovered);
        }

        // Form Action Buttons: [ ✓ Guardar ] [ ✕ Cancelar ]
        int btnY = rightY + colH - 26;
        int btnGap = 6;
        // Two equal buttons with a 6-pixel gap. Integer division can leave one spare pixel at the
        // right when formW - 6 is odd.
        int btnW = (formW - btnGap) / 2;
        int btnH = 20;

        saveBtnX = rightX + 12;
        saveBtnY = btnY;
        saveBtnW = btnW;
        saveBtnH = btnH;

        cancelBtnX = saveBtnX + btnW + btnGap;
        cancelBtnY = btnY;
        cancelBtnW = btnW;
        cancelBtnH = btnH;

        boolean saveHovered = RenderUtils.isMouseOver(mouseX, mouseY, saveBtnX, saveBtnY, saveBtnW, saveBtnH);
        String saveLabel = (editingLocationId != null) ? (CodexLanguage.isSpanish() ? "Actualizar" : "Update") : (CodexLanguage.isSpanish() ? "Guardar Punto" : "Save Waypoint");
        RenderUtils.drawModernButton(context, textRenderer, "✓ ", saveLabel, saveBtnX, saveBtnY, saveBtnW, saveBtnH, saveHovered, true);

        boolean cancelHovered = RenderUtils.isMouseOver(mouseX, mouseY, cancelBtnX, cancelBtnY, cancelBtnW, cancelBtnH);
        String cancelLabel = CodexLanguage.isSpanish() ? "Cancelar" : "Cancel";
        RenderUtils.drawModernButton(context, textRenderer, "✕ ", cancelLabel, cancelBtnX, cancelBtnY, cancelBtnW, cancelBtnH, cancelHovered, false);
    }

    /**
     * Tests regions in a fixed order and stops at the first hit. Order matters: the card buttons
     * lie inside the list area, so they must be tested before the whole-card selection. Only
     * button 0 is handled.
     */
    public boolean mouseClicked(int mouseX, int mouseY, int button) {
        if (button != 0) return false;
        List<LocationEntry> locations = CodexClientCache.getInstance().getLocations();

        // 1. Check Quick Add Button (Left Pane)
        if (RenderUtils.isMouseOver(mouseX, mouseY, quickAddBtnX, quickAddBtnY, quickAddBtnW, quickAddBtnH)) {
            CodexSounds.playClickSound();
            net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
            if (mc.field_1724 != null && mc.field_1687 != null) {
                clearForm();
                // Fills the form from the player's current block position and dimension, and
                // pre-fills the name from the biome. clearForm runs first so no values from an
                // earlier edit carry over.
                editingPos = mc.field_1724.method_24515();
                editingDim = mc.field_1687.method_27983().method_29177().toString();
                
                // Uses the path of the biome's registry key with underscores turned into spaces,
                // falling back to "Punto" when there is no key. Example: with three entries saved,
                // the name ends in " #4".
                String biomePath = mc.field_1687.method_23753(editingPos).method_40230().map(k -> k.method_29177().method_12832()).orElse("Punto");
                nameInput = StructureRegistryHelper.toTitleCase(biomePath.replace('_', ' ')) + " #" + (locations.size() + 1);
                isCreatingOrEditing = true;
                activeField = 0;
            }
            return true;
        }

        // 2. Compact Column Action Buttons in Left List Cards
        for (int i = 0; i < visibleCardCount; i++) {
            UUID locId = cardLocationIds[i];
            if (locId == null) continue;

            // Delete Action: [ ✕ ]
            if (RenderUtils.isMouseOver(mouseX, mouseY, cardDelBtnX[i], cardActionBtnY[i], 16, 16)) {
                deleteLocation(locId);
                return true;
            }

            // Track / Untrack Action: [ ◈ ]
            if (RenderUtils.isMouseOver(mouseX, mouseY, cardTrackBtnX[i], cardActionBtnY[i], 18, 16)) {
                toggleTracking(locId);
                // Tracking from a card also selects that card and leaves the form, so the detail
                // view shows the new tracking state.
                selectedLocationId = locId;
                isCreatingOrEditing = false;
                return true;
            }
        }

        // 3. Click Card to select and show details (Left Pane)
        if (RenderUtils.isMouseOver(mouseX, mouseY, listAreaX, listAreaY, listAreaW, listAreaH)) {
            int relY = mouseY - listAreaY;
            // Maps a click to a slot using the same 30-pixel stride as render. Example: relY 65
            // gives slot 2, so the entry at scrollOffset + 2. The 2-pixel gap below a card counts
            // as part of that card.
            int cardSlot = relY / (CARD_H + CARD_GAP);
            int idx = scrollOffset + cardSlot;
            // Clicks on empty slots of the last page fall outside the list and continue to the
            // later checks.
            if (idx >= 0 && idx < locations.size()) {
                CodexSounds.playClickSound();
                LocationEntry loc = locations.get(idx);
                selectedLocationId = loc.getId();
                isCreatingOrEditing = false;
                return true;
            }
        }

        // 4. Navigation Controls (Arrows)
        if (hasPrev && RenderUtils.isMouseOver(mouseX, mouseY, prevArrowX, navY, arrowW, arrowH)) {
            CodexSounds.playClickSound();
            scrollOffset = Math.max(0, scrollOffset - MAX_VISIBLE);
            return true;
        }
        if (hasNext && RenderUtils.isMouseOver(mouseX, mouseY, nextArrowX, navY, arrowW, arrowH)) {
            CodexSounds.playClickSound();
            // hasNext guarantees scrollOffset + 6 < size, so the min always picks scrollOffset +
            // 6. Example: 13 entries at offset 6 move to offset 12.
            scrollOffset = Math.min(locations.size() - 1, scrollOffset + MAX_VISIBLE);
            return true;
        }

        // 5. Selected Dossier Details Actions (Right Pane)
        if (!isCreatingOrEditing && selectedLocationId != null) {
            // Track / Untrack
            if (RenderUtils.isMouseOver(mouseX, mouseY, dosTrackBtnX, dosTrackBtnY, dosTrackBtnW, dosTrackBtnH)) {
                CodexSounds.playClickSound();
                toggleTracking(selectedLocationId);
                return true;
            }

            // Edit Waypoint
            if (RenderUtils.isMouseOver(mouseX, mouseY, dosEditBtnX, dosEditBtnY, dosEditBtnW, dosEditBtnH)) {
                CodexSounds.playClickSound();
                // Edits the entry found by id in the current list. If the id is missing, only the
                // click sound plays and the form is not opened.
                for (LocationEntry loc : locations) {
                    if (loc.getId().equals(selectedLocationId)) {
                        startEditing(loc);
                        break;
                    }
                }
                return true;
            }

            // Delete Waypoint
            if (RenderUtils.isMouseOver(mouseX, mouseY, dosDelBtnX, dosDelBtnY, dosDelBtnW, dosDelBtnH)) {
                CodexSounds.playClickSound();
                deleteLocation(selectedLocationId);
                return true;
            }
        }

        // 6. Editor Form Actions. With an empty list the form is shown without a selection, and
        // a click into one of its fields starts creating a waypoint.
        if (isCreatingOrEditing || selectedLocationId == null) {
            if (RenderUtils.isMouseOver(mouseX, mouseY, nameBoxX, nameBoxY, nameBoxW, nameBoxH)) {
                activeField = 0;
                isCreatingOrEditing = true;
                return true;
            }
            if (RenderUtils.isMouseOver(mouseX, mouseY, descBoxX, descBoxY, descBoxW, descBoxH)) {
                activeField = 1;
                isCreatingOrEditing = true;
                return true;
            }

            // Rebuilds the swatch row with the same arithmetic as renderWaypointForm, using
            // nameBoxX and nameBoxW, which that method sets to rightX + 12 and formW.
            int colorHeaderY = descBoxY + descBoxH + 8;
            int swatchY = colorHeaderY + 11;
            int swatchSize = 16;
            int swatchGap = (nameBoxW - (COLOR_PALETTE.length * swatchSize)) / (COLOR_PALETTE.length - 1);
            for (int i = 0; i < COLOR_PALETTE.length; i++) {
                int sx = nameBoxX + i * (swatchSize + swatchGap);
                if (RenderUtils.isMouseOver(mouseX, mouseY, sx, swatchY, swatchSize, swatchSize)) {
                    CodexSounds.playClickSound();
                    selectedColor = COLOR_PALETTE[i];
                    return true;
                }
            }

            if (RenderUtils.isMouseOver(mouseX, mouseY, saveBtnX, saveBtnY, saveBtnW, saveBtnH)) {
                CodexSounds.playClickSound();
                saveLocation();
                return true;
            }
            if (RenderUtils.isMouseOver(mouseX, mouseY, cancelBtnX, cancelBtnY, cancelBtnW, cancelBtnH)) {
                CodexSounds.playClickSound();
                // clearForm resets the field focus to the name field, and dropping the mode flag
                // returns to the detail view on the next render if an entry is selected.
                clearForm();
                isCreatingOrEditing = false;
                return true;
            }
        }

        return false;
    }

    /**
     * Clears tracking if the id is the active waypoint. Otherwise it tracks the matching entry
     * from the current list, and an id not in the list changes nothing.
     */
    private void toggleTracking(UUID locId) {
        LocationEntry activeWp = CodexClientCache.getInstance().getActiveWaypoint();
        if (activeWp != null && activeWp.getId().equals(locId)) {
            // Untrack
            CodexClientCache.getInstance().setActiveWaypoint(null);
        } else {
            // Track
            List<LocationEntry> locations = CodexClientCache.getInstance().getLocations();
            for (LocationEntry loc : locations) {
                if (loc.getId().equals(locId)) {
                    CodexClientCache.getInstance().setActiveWaypoint(loc);
                    break;
                }
            }
        }
    }

    /**
     * Loads an existing entry into the form. Position, dimension and times are not copied here;
     * saveLocation reads them again from the cached entry by id.
     */
    private void startEditing(LocationEntry loc) {
        editingLocationId = loc.getId();
        nameInput = loc.getName();
        descInput = loc.getDescription() != null ? loc.getDescription() : "";
        selectedCategory = loc.getCategory();
        selectedColor = loc.getColor() != 0 ? loc.getColor() : COLOR_PALETTE[0];
        isCreatingOrEditing = true;
    }

    /**
     * Resets every form field but not isCreatingOrEditing; each caller sets the mode itself
     * afterwards.
     */
    private void clearForm() {
        editingLocationId = null;
        nameInput = "";
        descInput = "";
        selectedCategory = LocationCategory.HOME;
        selectedColor = COLOR_PALETTE[0];
        editingPos = null;
        editingDim = null;
        editingTimestamp = 0;
        editingWorldDay = 0;
        activeField = 0;
    }

    /**
     * Returns without changes when the name is blank after trimming or there is no player, so
     * Enter or Save on an empty name leaves the form open.
     */
    private void saveLocation() {
        if (nameInput == null || nameInput.trim().isEmpty()) return;
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (client.field_1724 == null) return;

        // A new entry gets a random id. An edit keeps its id, so updateLocationLocal gets the same
        // id as the entry it changes.
        UUID id = editingLocationId != null ? editingLocationId : UUID.randomUUID();
        LocationEntry existing = null;
        for (LocationEntry loc : CodexClientCache.getInstance().getLocations()) {
            if (loc.getId().equals(id)) {
                existing = loc;
                break;
            }
        }

        // An existing entry keeps its dimension, position, timestamp and day; only name, category,
        // colour and description change. If the edited id is no longer cached, the player's
        // current values are used instead. The day is the world time value divided by 24000, for
        // example 50000 gives day 2.
        String dim = existing != null ? existing.getDimension() : client.field_1724.method_37908().method_27983().method_29177().toString();
        net.minecraft.class_2338 pos = existing != null ? existing.getPos() : client.field_1724.method_24515();
        long time = existing != null ? existing.getTimestamp() : System.currentTimeMillis();
        long day = existing != null ? existing.getWorldDay() : (client.field_1724.method_37908().method_8532() / 24000L);

        LocationEntry entry = new LocationEntry(id, nameInput.trim(), selectedCategory, selectedColor, dim, pos, time, day, descInput.trim());
        // The cache is updated before the network or storage step, so the list shows the change on
        // the next render either way.
        CodexClientCache.getInstance().updateLocationLocal(entry);

        // Uses the payload when the connection accepts it. Otherwise the cache is written to local
        // storage under the current server key and player id.
        if (net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.canSend(net.obnevio.network.AddLocationPayload.ID)) {
            net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(net.obnevio.network.AddLocationPayload.fromEntry(entry));
        } else {
            String serverKey = net.obnevio.CodexClientMod.getCurrentServerKey();
            UUID pUuid = client.field_1724 != null ? client.field_1724.method_5667() : null;
            CodexClientStorage.save(serverKey, pUuid);
        }

        // Navigate to view dossier of the waypoint we just saved
        selectedLocationId = id;
        isCreatingOrEditing = false;
        clearForm();
    }

    /**
     * Removes the entry from the cache, fixes tracking, selection and edit state, then syncs the
     * same way as saveLocation.
     */
    private void deleteLocation(UUID id) {
        CodexClientCache cache = CodexClientCache.getInstance();
        LocationEntry activeWp = cache.getActiveWaypoint();
        
        // Checked before removal, because after removeLocation the entry can no longer be matched
        // against the list.
        boolean wasActive = activeWp != null && activeWp.getId().equals(id);
        cache.removeLocation(id);
        
        // Untrack if deleting the active waypoint
        if (wasActive) {
            cache.setActiveWaypoint(null);
        } else {
            // Play delete sound only if the waypoint was not being tracked
            CodexSounds.playWaypointDeleteSound();
        }

        if (selectedLocationId != null && selectedLocationId.equals(id)) {
            List<LocationEntry> rem = cache.getLocations();
            // The selection falls back to the first remaining entry, or to null when none are
            // left, which shows the empty form.
            selectedLocationId = rem.isEmpty() ? null : rem.get(0).getId();
        }
        // If the entry being edited is deleted, the form is cleared so a later save cannot write
        // the removed id back.
        if (editingLocationId != null && editingLocationId.equals(id)) {
            clearForm();
            isCreatingOrEditing = false;
        }

        if (net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.canSend(net.obnevio.network.DeleteLocationPayload.ID)) {
            net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(new net.obnevio.network.DeleteLocationPayload(id));
        } else {
            net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
            String serverKey = net.obnevio.CodexClientMod.getCurrentServerKey();
            UUID pUuid = mc != null && mc.field_1724 != null ? mc.field_1724.method_5667() : null;
            CodexClientStorage.save(serverKey, pUuid);
        }
    }

    /**
     * Always declines scroll input; the list changes pages only through the arrow buttons.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Keys are consumed only in form mode, and only for the handled codes. Other keys, and
        // Backspace on an empty field, return false.
        if (!isCreatingOrEditing) return false;

        if (keyCode == 258) { // TAB
            activeField = activeField == 0 ? 1 : 0;
            return true;
        }
        if (keyCode == 257) { // ENTER
            // saveLocation may return early on a blank name, but the key is still reported as
            // handled.
            saveLocation();
            return true;
        }
        if (keyCode == 256) { // ESCAPE
            isCreatingOrEditing = false;
            clearForm();
            return true;
        }
        if (keyCode == 259) { // BACKSPACE
            if (activeField == 0 && !nameInput.isEmpty()) {
                nameInput = nameInput.substring(0, nameInput.length() - 1);
                return true;
            } else if (activeField == 1 && !descInput.isEmpty()) {
                descInput = descInput.substring(0, descInput.length() - 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Appends printable characters to the focused field, up to 30 characters for the name and 80
     * for the description. Characters below 32 and 127 are rejected, and input past a limit
     * returns false.
     */
    public boolean charTyped(char chr, int modifiers) {
        // Typing into the form shown for an empty list starts creating a waypoint.
        if (selectedLocationId == null) isCreatingOrEditing = true;
        if (!isCreatingOrEditing) return false;
        // Accepts any char from 32 up except 127, including non-ASCII letters; one char is added
        // per call.
        if (chr >= 32 && chr != 127) {
            if (activeField == 0 && nameInput.length() < 30) {
                nameInput += chr;
                return true;
            } else if (activeField == 1 && descInput.length() < 80) {
                descInput += chr;
                return true;
            }
        }
        return false;
    }
}
