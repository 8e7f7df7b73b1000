/*
 * Draws the codex overview tab: an explorer-rank banner, a statistics card, a card for one
 * selected discovery and a strip of four recent-discovery slots. Each render reads the current
 * stats and discovery list from the client cache singleton. While drawing, render records the
 * waypoint button and card rectangles in fields, and mouseClicked later tests clicks against those
 * rectangles, so a click only hits what the previous frame drew. The selected discovery persists
 * across frames. Its waypoint button either switches the cache's active waypoint to or from a
 * location at the same position, or creates a new location and then sends it to the server or
 * saves it locally.
 */
package net.obnevio.ui.panels;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.obnevio.CodexClientMod;
import net.obnevio.audio.CodexSounds;
import net.obnevio.core.CodexStats;
import net.obnevio.core.DiscoveryCategory;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.core.LocationCategory;
import net.obnevio.core.LocationEntry;
import net.obnevio.i18n.CodexLanguage;
import net.obnevio.network.AddLocationPayload;
import net.obnevio.storage.CodexClientCache;
import net.obnevio.storage.CodexClientStorage;
import net.obnevio.ui.CodexTheme;
import net.obnevio.ui.CodexVignetteHelper;
import net.obnevio.ui.RenderUtils;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public class OverviewPanel {
    private int startX, startY, width, height;

    // Interactive Hitboxes
    private int trackBtnX, trackBtnY, trackBtnW, trackBtnH;
    /**
     * Kept across frames. render resets it to null when the list is empty and to the first entry
     * when it is no longer in the list, and mouseClicked replaces it when a recent card is
     * clicked.
     */
    private DiscoveryEntry selectedDiscovery = null;

    /**
     * Hit rectangles for the four bottom slots, indexed like the discovery list. A width of zero
     * marks a slot as not clickable, and mouseClicked skips such slots.
     */
    private final int[] recentCardX = new int[4];
    private final int[] recentCardY = new int[4];
    private final int[] recentCardW = new int[4];
    private final int[] recentCardH = new int[4];

    /**
     * Interior offsets throughout render are fixed pixel values (218, 230, 240, 198), so these
     * bounds place the panel but the layout assumes the width leaves room for them, for example
     * the right card width is width - 218.
     */
    public OverviewPanel(int x, int y, int width, int height) {
        this.startX = x;
        this.startY = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Only stores the new rectangle. Hit areas are recomputed on the next render, so clicks before
     * then use the old positions.
     */
    public void setBounds(int x, int y, int width, int height) {
        this.startX = x;
        this.startY = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The selection is resolved before anything is drawn, so the right card and the highlighted
     * bottom card agree. Hit rectangles are rewritten during this pass and must exist before
     * mouseClicked can act.
     */
    public void render(class_332 context, class_327 textRenderer, int mouseX, int mouseY) {
        CodexClientCache cache = CodexClientCache.getInstance();
        CodexStats stats = cache.getStats();
        List<DiscoveryEntry> discoveries = cache.getDiscoveries();

        // Resolve selected discovery
        if (discoveries.isEmpty()) {
            // A null selection drives the empty state in the right card, which in turn disables
            // the waypoint button by zeroing its width.
            selectedDiscovery = null;
        } else if (selectedDiscovery == null || !discoveries.contains(selectedDiscovery)) {
            // Falls back to index 0 when nothing is selected or the held entry is no longer
            // contained, for example after the cache list changes. Index 0 is also the first slot
            // drawn in the bottom strip.
            selectedDiscovery = discoveries.get(0);
        }

        class_310 client = class_310.method_1551();
        // Without a player the fallback constant position is used, so the position box still
        // renders during transitions.
        class_2338 playerPos = client.field_1724 != null ? client.field_1724.method_24515() : class_2338.field_10980;

        // --- 1. TOP BANNER CARD (Explorer Rank) ---
        int topCardX = startX;
        int topCardY = startY;
        int topCardW = width;
        // Row layout is vertical: banner 44 high at startY, middle row at startY + 50 with height
        // 142 (ending at +192), bottom strip at startY + 198, each separated by a 6 px gap.
        int topCardH = 44;

        RenderUtils.drawModernCard(context, topCardX, topCardY, topCardW, topCardH, CodexTheme.BG_CARD, CodexTheme.BORDER_CARD);

        // Separate panel graphic for rank
        RenderUtils.drawAvatarBox(context, topCardX + 5, topCardY + 5, 34);

        int totalDiscoveries = stats.getTotalDiscoveries();
        // Title bands are 0-4, 5-14, 15-29, 30-49 and 50 or more.
        String rankTitle = getExplorerTitle(totalDiscoveries);
        context.method_51439(textRenderer, class_2561.method_43470(rankTitle), topCardX + 46, topCardY + 6, CodexTheme.TEXT_PRIMARY, false);

        String rankSub = CodexLanguage.isSpanish() ? "Rango del explorador" : "Explorer rank";
        context.method_51439(textRenderer, class_2561.method_43470(rankSub), topCardX + 46, topCardY + 17, CodexTheme.TEXT_MUTED, false);

        int nextTarget = getNextRankTarget(totalDiscoveries);
        // At 50 or more discoveries the ratio shows MAX instead of a target. For 12 discoveries it
        // reads "12 / 15".
        String ratio = totalDiscoveries >= 50 ? "MAX" : totalDiscoveries + " / " + nextTarget;
        int rW = textRenderer.method_1727(ratio);
        // Right-aligned so the text ends at x + 220, just past the progress bar, which spans from
        // +46 to +216.
        context.method_51439(textRenderer, class_2561.method_43470(ratio), topCardX + 220 - rW, topCardY + 17, CodexTheme.ACCENT_CYAN, false);

        // Progress is measured within the current band only. For 12 discoveries that is (12 - 5) /
        // 10 = 0.7 of the bar.
        float prog = calculateRankProgress(totalDiscoveries);
        RenderUtils.drawCozyProgressBar(context, topCardX + 46, topCardY + 29, 170, 6, prog, CodexTheme.ACCENT_CYAN, 0xFF0E141E);

        // Quote section
        context.method_25294(topCardX + 230, topCardY + 5, topCardX + 231, topCardY + topCardH - 5, CodexTheme.BORDER_MUTED);
        // The quote column starts 10 px right of the one-pixel divider drawn at +230, outside the
        // 220 px rank area.
        int quoteX = topCardX + 240;
        int quoteY = topCardY + 7;
        context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.isSpanish() ? "El mundo es amplio, y aún queda" : "The world is vast, and much remains"), quoteX, quoteY, CodexTheme.TEXT_MUTED, false);
        context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.isSpanish() ? "mucho territorio por descubrir..." : "undiscovered across the realms..."), quoteX, quoteY + 11, CodexTheme.TEXT_MUTED, false);
        context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.isSpanish() ? "¡Continúa tu expedición!" : "Keep exploring!"), quoteX, quoteY + 22, CodexTheme.ACCENT_CYAN, false);

        // --- 2. MIDDLE ROW CARDS ---
        int midY = startY + 50;
        // Shared height of both middle cards. The stats layout below uses 6 rows of 16 px plus an
        // 18 px box, ending at +138 within this 142.
        int midH = 142;

        // -- LEFT CARD: STATISTICS CHECKLIST --
        int statCardX = startX;
        int statCardY = midY;
        int statCardW = 210;
        int statCardH = midH;

        RenderUtils.drawModernCard(context, statCardX, statCardY, statCardW, statCardH, CodexTheme.BG_CARD, CodexTheme.BORDER_CARD);
        context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.isSpanish() ? "ESTADÍSTICAS" : "STATISTICS"), statCardX + 10, statCardY + 6, CodexTheme.TEXT_PRIMARY, false);

        int statRowY = statCardY + 20;
        // Row i sits at statRowY + 16 * i. The dimension row is index 5, and the position box goes
        // below at index 6 plus 2 px.
        int rowGap = 16;

        renderStatRow(context, textRenderer, "STRUCTURE", CodexLanguage.isSpanish() ? "Estructuras" : "Structures", String.valueOf(stats.getStructuresCount()), statCardX + 8, statRowY, statCardW - 16, CodexTheme.TEXT_PRIMARY);
        renderStatRow(context, textRenderer, "BIOME", CodexLanguage.isSpanish() ? "Biomas" : "Biomes", String.valueOf(stats.getBiomesCount()), statCardX + 8, statRowY + rowGap, statCardW - 16, CodexTheme.TEXT_PRIMARY);
        renderStatRow(context, textRenderer, "DISTANCE", CodexLanguage.isSpanish() ? "Recorrido" : "Traveled", formatDistance(stats.getDistanceTraveledMeters()), statCardX + 8, statRowY + rowGap * 2, statCardW - 16, CodexTheme.TEXT_PRIMARY);
        renderStatRow(context, textRenderer, "TIME", CodexLanguage.isSpanish() ? "Tiempo" : "Time", stats.getFormattedExplorationTime(), statCardX + 8, statRowY + rowGap * 3, statCardW - 16, CodexTheme.TEXT_PRIMARY);
        renderStatRow(context, textRenderer, "WAYPOINTS_STAT", CodexLanguage.isSpanish() ? "Waypoints" : "Waypoints", String.valueOf(stats.getLocationsCount()), statCardX + 8, statRowY + rowGap * 4, statCardW - 16, CodexTheme.TEXT_PRIMARY);

        // Counts distinct dimension ids from the loaded world plus every discovery. The HashSet
        // drops duplicates, and Math.max(1, ...) shows at least 1 when there is no world and no
        // discovery carries a dimension.
        Set<String> dims = new HashSet<>();
        if (client.field_1687 != null) {
            dims.add(client.field_1687.method_27983().method_29177().toString());
        }
        for (DiscoveryEntry d : discoveries) {
            if (d.getDimension() != null) dims.add(d.getDimension());
        }
        renderStatRow(context, textRenderer, "DIMENSION", CodexLanguage.isSpanish() ? "Dimensiones" : "Dimensions", String.valueOf(Math.max(1, dims.size())), statCardX + 8, statRowY + rowGap * 5, statCardW - 16, CodexTheme.TEXT_PRIMARY);

        // Player position box
        int posBoxY = statRowY + rowGap * 6 + 2;
        int posBoxW = statCardW - 16;
        int posBoxH = 18;
        RenderUtils.drawMachinedPlate(context, statCardX + 8, posBoxY, posBoxW, posBoxH, CodexTheme.BG_INSET, CodexTheme.BORDER_CARD, false);
        RenderUtils.drawPixelIcon(context, "SPAWN", statCardX + 12, posBoxY + 3, 11, CodexTheme.ACCENT_CYAN);
        // Shows block coordinates of the player, or of the fallback position when there is no
        // player.
        String posStr = "X: " + playerPos.method_10263() + "  Y: " + playerPos.method_10264() + "  Z: " + playerPos.method_10260();
        context.method_51439(textRenderer, class_2561.method_43470(posStr), statCardX + 27, posBoxY + 5, CodexTheme.TEXT_PRIMARY, false);

        // -- RIGHT CARD: LATEST DISCOVERY --
        int rightCardX = startX + 218;
        int rightCardY = midY;
        // The left card is 210 wide, so starting at +218 leaves an 8 px gap and the right card
        // takes the rest of the width.
        int rightCardW = width - 218;
        int rightCardH = midH;

        RenderUtils.drawModernCard(context, rightCardX, rightCardY, rightCardW, rightCardH, CodexTheme.BG_CARD, CodexTheme.BORDER_CARD);

        // Empty state: there are no discoveries, so there is nothing to show or track.
        if (selectedDiscovery == null) {
            context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.isSpanish() ? "ÚLTIMO DESCUBRIMIENTO" : "LATEST DISCOVERY"), rightCardX + 10, rightCardY + 6, CodexTheme.TEXT_PRIMARY, false);

            // Empty state graphic
            int empBoxX = rightCardX + 8;
            int empBoxY = rightCardY + 22;
            int empBoxW = rightCardW - 16;
            int empBoxH = rightCardH - 30;
            RenderUtils.drawMachinedPlate(context, empBoxX, empBoxY, empBoxW, empBoxH, CodexTheme.BG_INSET, CodexTheme.BORDER_CARD, false);

            RenderUtils.drawCompassReticle(context, empBoxX + empBoxW / 2, empBoxY + 26, 11, CodexTheme.TEXT_MUTED);
            String noTitle = CodexLanguage.isSpanish() ? "Sin descubrimientos registrados" : "No discoveries recorded yet";
            int ntW = textRenderer.method_1727(noTitle);
            context.method_51439(textRenderer, class_2561.method_43470(noTitle), empBoxX + (empBoxW - ntW)/2, empBoxY + 44, CodexTheme.TEXT_PRIMARY, false);

            String noSub = CodexLanguage.isSpanish() ? "Explora el mundo para registrar biomas, templos y aldeas." : "Explore the world to discover biomes, temples, and dungeons.";
            RenderUtils.drawCenteredWrappedText(context, textRenderer, noSub, empBoxX + 10, empBoxY + 58, empBoxW - 20, CodexTheme.TEXT_MUTED);

            // Zeroing only the width is enough, because mouseClicked requires trackBtnW > 0 and
            // ignores the stale coordinates.
            trackBtnW = 0;
        } else {
            context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.isSpanish() ? "ÚLTIMO DESCUBRIMIENTO" : "LATEST DISCOVERY"), rightCardX + 10, rightCardY + 6, CodexTheme.TEXT_PRIMARY, false);

            // Active discovery tag on right corner
            String catTag = (selectedDiscovery.getCategory() == DiscoveryCategory.BIOME) ? (CodexLanguage.isSpanish() ? "Bioma" : "Biome") : (CodexLanguage.isSpanish() ? "Estructura" : "Structure");
            // Any category other than BIOME, including null, is labelled Structure.
            int ctW = textRenderer.method_1727(catTag);
            context.method_51439(textRenderer, class_2561.method_43470(catTag), rightCardX + rightCardW - ctW - 8, rightCardY + 6, CodexTheme.TEXT_MUTED, false);

            // Large preview area
            int artX = rightCardX + 8;
            int artY = rightCardY + 22;
            int artS = 54;
            RenderUtils.drawMachinedPlate(context, artX, artY, artS, artS, CodexTheme.BG_INSET, CodexTheme.BORDER_CARD, false);

            // Draw item stack large
            class_1799 bigStack = CodexVignetteHelper.getItemStack(selectedDiscovery);
            int itemSize = 36;
            RenderUtils.drawVignetteItem(context, bigStack, artX + (artS - itemSize)/2, artY + (artS - itemSize)/2, itemSize);

            // Text fields next to large item
            int metaX = artX + artS + 8;
            // metaX is 70 px into the card, and this width subtracts 78, leaving an 8 px right
            // margin for title and subtitle.
            int maxMetaW = rightCardW - (artS + 24);

            String discTitle = CodexLanguage.translateTitle(selectedDiscovery);
            // Trimmed to 4 px less than the limit before appending "..", to leave room for the
            // dots.
            if (textRenderer.method_1727(discTitle) > maxMetaW) discTitle = textRenderer.method_27523(discTitle, maxMetaW - 4) + "..";
            context.method_51439(textRenderer, class_2561.method_43470(discTitle), metaX, artY + 1, CodexTheme.TEXT_PRIMARY, false);

            String discSub = CodexLanguage.translateSubtitle(selectedDiscovery);
            if (textRenderer.method_1727(discSub) > maxMetaW) discSub = textRenderer.method_27523(discSub, maxMetaW - 4) + "..";
            context.method_51439(textRenderer, class_2561.method_43470(discSub), metaX, artY + 13, CodexTheme.TEXT_MUTED, false);

            // Rarity Pill
            String rarityStr = CodexLanguage.translateRarity(selectedDiscovery.getRarity());
            // A null rarity gets the violet fallback here and is passed to translateRarity as is.
            int badgeCol = selectedDiscovery.getRarity() != null ? selectedDiscovery.getRarity().getColor() : CodexTheme.ACCENT_VIOLET;
            RenderUtils.drawPillBadge(context, textRenderer, rarityStr, badgeCol, metaX, artY + 26);

            // Coordinates & spawn below item
            int row1Y = artY + artS + 6;
            // Combines X/Z with distance from spawn. For 1534.0 metres the tail reads "1.5 km
            // spawn". It is trimmed to the card's inner width the same way as the title.
            String posInfo = "X: " + selectedDiscovery.getPos().method_10263() + "  Z: " + selectedDiscovery.getPos().method_10260() + "  •  " + formatDistance(selectedDiscovery.getDistanceFromSpawn()) + " spawn";
            if (textRenderer.method_1727(posInfo) > rightCardW - 16) posInfo = textRenderer.method_27523(posInfo, rightCardW - 20) + "..";
            context.method_51439(textRenderer, class_2561.method_43470(posInfo), rightCardX + 8, row1Y, CodexTheme.TEXT_SECONDARY, false);

            int row2Y = row1Y + 12;
            String dayDim = (CodexLanguage.isSpanish() ? "Día " : "Day ") + selectedDiscovery.getWorldDay() + "  •  " + CodexLanguage.translateDimension(selectedDiscovery.getDimension());
            if (textRenderer.method_1727(dayDim) > rightCardW - 16) dayDim = textRenderer.method_27523(dayDim, rightCardW - 20) + "..";
            context.method_51439(textRenderer, class_2561.method_43470(dayDim), rightCardX + 8, row2Y, CodexTheme.TEXT_MUTED, false);

            // Draw Active waypoint button
            LocationEntry activeWp = cache.getActiveWaypoint();
            // Tracking is matched by position only, so any active waypoint at the same block
            // counts, even if it was created elsewhere.
            boolean isTracked = activeWp != null && activeWp.getPos().equals(selectedDiscovery.getPos());

            trackBtnX = rightCardX + 8;
            // The button is pinned to the card bottom: 26 px up with a height of 20 leaves 6 px
            // below it.
            trackBtnY = rightCardY + rightCardH - 26;
            trackBtnW = rightCardW - 16;
            trackBtnH = 20;

            boolean btnHovered = RenderUtils.isMouseOver(mouseX, mouseY, trackBtnX, trackBtnY, trackBtnW, trackBtnH);
            String btnLabel = isTracked ? (CodexLanguage.isSpanish() ? "Desfijar Waypoint" : "Remove Waypoint") : (CodexLanguage.isSpanish() ? "Crear Waypoint" : "Create Waypoint");
            String btnIcon = isTracked ? "CROSS" : "CHECK";

            // The same isTracked flag picks the label, the icon and the button's active style, so
            // all three flip together after a toggle.
            RenderUtils.drawModernButton(context, textRenderer, btnIcon, btnLabel, trackBtnX, trackBtnY, trackBtnW, trackBtnH, btnHovered, isTracked, true);
        }

        // --- 3. BOTTOM STRIP ROW (4 Cards) ---
        int botCardX = startX;
        // 198 = 50 + 142 + 6, placing the strip one gap below the middle row.
        int botCardY = startY + 198;
        int botCardW = width;
        int botCardH = 66;

        RenderUtils.drawModernCard(context, botCardX, botCardY, botCardW, botCardH, CodexTheme.BG_CARD, CodexTheme.BORDER_CARD);
        context.method_51439(textRenderer, class_2561.method_43470(CodexLanguage.isSpanish() ? "DESCUBRIMIENTOS RECIENTES" : "RECENT DISCOVERIES"), botCardX + 10, botCardY + 6, CodexTheme.TEXT_PRIMARY, false);

        // Integer division drops the remainder on the right. For a width of 480, recW = (480 - 34)
        // / 4 = 111, and the cards span 8 + 4 * 111 + 3 * 6 = 470, leaving 10 px at the right
        // edge.
        int recW = (botCardW - 16 - 18) / 4; // 8px side gaps, 6px inter-card gaps
        int recH = 42;
        int recY = botCardY + 18;

        if (discoveries.isEmpty()) {
            // Single empty-state box spanning the strip
            int emptyBoxX = botCardX + 8;
            int emptyBoxY = recY;
            int emptyBoxW = botCardW - 16;
            int emptyBoxH = recH;
            RenderUtils.drawMachinedPlate(context, emptyBoxX, emptyBoxY, emptyBoxW, emptyBoxH, CodexTheme.BG_INSET, CodexTheme.BORDER_CARD, false);

            String noRec = CodexLanguage.isSpanish() ? "Sin descubrimientos recientes. ¡Explora el mundo para registrar biomas y estructuras!" : "No recent discoveries. Explore the world to discover biomes and structures!";
            int nrW = textRenderer.method_1727(noRec);
            context.method_51439(textRenderer, class_2561.method_43470(noRec), emptyBoxX + (emptyBoxW - nrW)/2, emptyBoxY + 16, CodexTheme.TEXT_MUTED, false);

            // Clear clickable zones
            for (int i = 0; i < 4; i++) {
                // Only the widths need clearing, because zero width is the marker mouseClicked
                // checks.
                recentCardW[i] = 0;
            }
        } else {
            for (int i = 0; i < 4; i++) {
                // Slot i starts 8 px in, and each later slot advances by the card width plus a 6
                // px gap.
                int cardX = botCardX + 8 + i * (recW + 6);
                // Lists with fewer than four entries fill the remaining slots with placeholders.
                // Those still record a hit rectangle, but mouseClicked ignores them because their
                // index is beyond the list size.
                if (i < discoveries.size()) {
                    DiscoveryEntry entry = discoveries.get(i);
                    // Compared by id, not reference, so the highlight stays on an entry whose
                    // object differs but whose id matches the selection.
                    boolean isSelected = selectedDiscovery != null && selectedDiscovery.getId().equals(entry.getId());

                    String rTitle = CodexLanguage.translateTitle(entry);
                    String rRarity = CodexLanguage.translateRarity(entry.getRarity());
                    String rCoords = entry.getPos().method_10263() + ", " + entry.getPos().method_10260();
                    class_1799 rStack = CodexVignetteHelper.getItemStack(entry);
                    // A null rarity falls back to cyan here, unlike the violet used for the large
                    // badge.
                    int rColor = entry.getRarity() != null ? entry.getRarity().getColor() : CodexTheme.ACCENT_CYAN;

                    renderRecentCard(context, textRenderer, i, cardX, recY, recW, recH, rTitle, rRarity, rCoords, rStack, rColor, isSelected, mouseX, mouseY);
                } else {
                    renderMysteryCard(context, textRenderer, i, cardX, recY, recW, recH);
                }
            }
        }
    }

    /**
     * The value is capped at 60 px and right-aligned. The label then gets width - value width - 22
     * (18 px icon offset plus a 4 px gap). With a width of 194 and a 24 px value, the label may
     * use 148 px, and it is never trimmed below 10 px.
     */
    private void renderStatRow(class_332 context, class_327 textRenderer, String iconType, String label, String value, int x, int y, int width, int valueColor) {
        // The icon sits 2 px above the text line and is tinted with the value colour.
        RenderUtils.drawPixelIcon(context, iconType, x, y - 2, 13, valueColor);

        // Prevent label and value from overlapping or running off card boundaries
        int vW = textRenderer.method_1727(value);
        int maxValW = 60;
        if (vW > maxValW) {
            value = textRenderer.method_27523(value, maxValW - 4) + "..";
            vW = textRenderer.method_1727(value);
        }

        int maxLabelW = width - vW - 22;
        if (textRenderer.method_1727(label) > maxLabelW) {
            label = textRenderer.method_27523(label, Math.max(10, maxLabelW - 4)) + "..";
        }

        context.method_51439(textRenderer, class_2561.method_43470(label), x + 18, y, CodexTheme.TEXT_MUTED, false);

        // Right alignment of metric score
        context.method_51439(textRenderer, class_2561.method_43470(value), x + width - vW, y, valueColor, false);
    }

    /**
     * index must be 0 to 3 because it writes into the four hit arrays. The rectangle is recorded
     * before drawing, so the card becomes clickable from this frame onward.
     */
    private void renderRecentCard(class_332 context, class_327 textRenderer, int index, int x, int y, int w, int h, String title, String rarity, String coords, class_1799 itemStack, int rarityColor, boolean active, int mouseX, int mouseY) {
        recentCardX[index] = x;
        recentCardY[index] = y;
        recentCardW[index] = w;
        recentCardH[index] = h;

        boolean hovered = RenderUtils.isMouseOver(mouseX, mouseY, x, y, w, h);
        // Active takes priority over hover, so the selected card does not change look when the
        // pointer is over it.
        int bg = active ? CodexTheme.BG_CARD_ACTIVE : (hovered ? CodexTheme.BG_CARD_HOVER : CodexTheme.BG_CARD);
        int border = active ? CodexTheme.BORDER_ACTIVE_CYAN : CodexTheme.BORDER_CARD;

        RenderUtils.drawMachinedPlate(context, x, y, w, h, bg, border, false);

        // Layout: 28px thumbnail item square
        int thumbS = 28;
        int thumbX = x + 4;
        // Vertically centred: with h = 42 the thumbnail sits (42 - 28) / 2 = 7 px from the top.
        int thumbY = y + (h - thumbS) / 2;
        RenderUtils.drawMachinedPlate(context, thumbX, thumbY, thumbS, thumbS, CodexTheme.BG_INSET, CodexTheme.BORDER_CARD, false);

        // Centered item
        int itemSize = 18;
        RenderUtils.drawVignetteItem(context, itemStack, thumbX + (thumbS - itemSize)/2, thumbY + (thumbS - itemSize)/2, itemSize);

        // Text details scaling
        int tx = thumbX + thumbS + 5;
        // Text starts 37 px into the card and may use w - 38 px, ending 1 px before the right
        // edge.
        int maxTW = w - (thumbS + 10);

        // Title
        float titleScale = 1.0f;
        int rawTitleW = textRenderer.method_1727(title);
        if (rawTitleW > maxTW) {
            // Long text is shrunk instead of trimmed. A 100 px title in 73 px is drawn at 0.73,
            // but the scale never goes below 0.68.
            titleScale = Math.max(0.68f, (float) maxTW / rawTitleW);
        }
        // The transform is saved, moved to the text origin and scaled, then restored after drawing
        // at 0,0. This keeps the scale from affecting the following lines or other cards.
        context.method_51448().method_22903();
        context.method_51448().method_46416(tx, y + 5, 0.0f);
        context.method_51448().method_22905(titleScale, titleScale, 1.0f);
        context.method_51439(textRenderer, class_2561.method_43470(title), 0, 0, CodexTheme.TEXT_PRIMARY, false);
        context.method_51448().method_22909();

        // Rarity diamond
        String tag = "◆ " + rarity;
        float tagScale = 1.0f;
        int rawTagW = textRenderer.method_1727(tag);
        if (rawTagW > maxTW) {
            // Same fitting as the title but with a 0.7 floor. The diamond prefix is included in
            // the measured width.
            tagScale = Math.max(0.7f, (float) maxTW / rawTagW);
        }
        context.method_51448().method_22903();
        context.method_51448().method_46416(tx, y + 17, 0.0f);
        context.method_51448().method_22905(tagScale, tagScale, 1.0f);
        context.method_51439(textRenderer, class_2561.method_43470(tag), 0, 0, rarityColor, false);
        context.method_51448().method_22909();

        // Coordinates
        float coordsScale = 1.0f;
        int rawCoordsW = textRenderer.method_1727(coords);
        if (rawCoordsW > maxTW) {
            // Coordinates use the same fitting with a 0.7 floor.
            coordsScale = Math.max(0.7f, (float) maxTW / rawCoordsW);
        }
        context.method_51448().method_22903();
        context.method_51448().method_46416(tx, y + 28, 0.0f);
        context.method_51448().method_22905(coordsScale, coordsScale, 1.0f);
        context.method_51439(textRenderer, class_2561.method_43470(coords), 0, 0, CodexTheme.TEXT_MUTED, false);
        context.method_51448().method_22909();
    }

    /**
     * Placeholder for an empty slot. It records its rectangle like a real card, and mouseClicked's
     * size check keeps it from selecting anything.
     */
    private void renderMysteryCard(class_332 context, class_327 textRenderer, int index, int x, int y, int w, int h) {
        recentCardX[index] = x;
        recentCardY[index] = y;
        recentCardW[index] = w;
        recentCardH[index] = h;

        int bg = 0xAA080E17;
        RenderUtils.drawMachinedPlate(context, x, y, w, h, bg, CodexTheme.BORDER_CARD, false);

        // Thumbnail question mark box
        int thumbS = 28;
        int thumbX = x + 4;
        int thumbY = y + (h - thumbS) / 2;
        // Inner thumbnail box holding a centred 18 px question icon, matching the item layout of
        // real cards.
        RenderUtils.drawMachinedPlate(context, thumbX, thumbY, thumbS, thumbS, 0xEE0A101C, CodexTheme.BORDER_CARD, false);

        int iconSize = 18;
        int iconX = thumbX + (thumbS - iconSize) / 2;
        int iconY = thumbY + (thumbS - iconSize) / 2;
        RenderUtils.drawPixelIcon(context, "QUESTION", iconX, iconY, iconSize, 0xFFFFFFFF);

        int tx = thumbX + thumbS + 6;
        String line1 = CodexLanguage.isSpanish() ? "Por Descubrir" : "To Discover";
        String line2 = CodexLanguage.isSpanish() ? "◆ Sin Explorar" : "◆ Unexplored";

        context.method_51439(textRenderer, class_2561.method_43470(line1), tx, y + 10, CodexTheme.TEXT_SECONDARY, false);
        context.method_51439(textRenderer, class_2561.method_43470(line2), tx, y + 22, CodexTheme.TEXT_MUTED, false);
    }

    /**
     * Only button 0 is handled. The waypoint button is tested before the cards, and true means the
     * click was consumed.
     */
    public boolean mouseClicked(int mouseX, int mouseY, int button) {
        if (button != 0) return false;

        // Clicked waypoint button
        if (trackBtnW > 0 && RenderUtils.isMouseOver(mouseX, mouseY, trackBtnX, trackBtnY, trackBtnW, trackBtnH)) {
            toggleBeaconTracking();
            return true;
        }

        // Clicked recent cards
        List<DiscoveryEntry> discoveries = CodexClientCache.getInstance().getDiscoveries();
        for (int i = 0; i < 4; i++) {
            if (recentCardW[i] > 0 && RenderUtils.isMouseOver(mouseX, mouseY, recentCardX[i], recentCardY[i], recentCardW[i], recentCardH[i])) {
                // The list is re-read at click time, so this check also covers slots drawn when
                // the list was longer, and the entry picked is whatever is now at index i.
                if (i < discoveries.size()) {
                    CodexSounds.playClickSound();
                    selectedDiscovery = discoveries.get(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks up the first stored location at the selected discovery's position, then handles three
     * cases: clear tracking when it is already active, activate it when it exists but is inactive,
     * or create a new location and activate it.
     */
    private void toggleBeaconTracking() {
        if (selectedDiscovery == null) return;

        CodexClientCache cache = CodexClientCache.getInstance();
        LocationEntry existingWp = null;
        for (LocationEntry loc : cache.getLocations()) {
            if (loc.getPos().equals(selectedDiscovery.getPos())) {
                existingWp = loc;
                break;
            }
        }

        // Clearing sets no active waypoint at all; the location itself stays stored.
        if (existingWp != null && existingWp.isActiveWaypoint()) {
            cache.setActiveWaypoint(null);
        } else {
            if (existingWp != null) {
                // Reusing the existing location avoids adding a second entry at the same position.
                cache.setActiveWaypoint(existingWp);
            } else {
                int rColor = selectedDiscovery.getRarity() != null ? selectedDiscovery.getRarity().getColor() : CodexTheme.ACCENT_CYAN;
                // The new location gets a random id and the IMPORTANT category. It copies title,
                // dimension, position, timestamp and world day from the discovery, uses its rarity
                // colour (cyan when rarity is null) and a translated description.
                LocationEntry newWp = new LocationEntry(
                        UUID.randomUUID(),
                        selectedDiscovery.getTitle(),
                        LocationCategory.IMPORTANT,
                        rColor,
                        selectedDiscovery.getDimension(),
                        selectedDiscovery.getPos(),
                        selectedDiscovery.getTimestamp(),
                        selectedDiscovery.getWorldDay(),
                        CodexLanguage.translateDescription(selectedDiscovery)
                );
                // The cache is updated before the send or save, so the next render already shows
                // the button as tracked.
                cache.addLocation(newWp);
                cache.setActiveWaypoint(newWp);

                // When the server accepts this payload type, the location is sent. Otherwise the
                // cache is saved locally under the current server key and player id, and the id is
                // null when there is no player.
                if (ClientPlayNetworking.canSend(AddLocationPayload.ID)) {
                    ClientPlayNetworking.send(AddLocationPayload.fromEntry(newWp));
                } else {
                    String serverKey = CodexClientMod.getCurrentServerKey();
                    class_310 mc = class_310.method_1551();
                    UUID pUuid = mc != null && mc.field_1724 != null ? mc.field_1724.method_5667() : null;
                    CodexClientStorage.save(serverKey, pUuid);
                }
            }
        }
    }

    /**
     * Bands are checked from the highest down, so each count gets the first threshold it reaches.
     */
    private String getExplorerTitle(int count) {
        if (count >= 50) return CodexLanguage.isSpanish() ? "Gran Cartógrafo" : "Grand Cartographer";
        if (count >= 30) return CodexLanguage.isSpanish() ? "Pionero Legendario" : "Legendary Pioneer";
        if (count >= 15) return CodexLanguage.isSpanish() ? "Explorador Veterano" : "Veteran Explorer";
        if (count >= 5) return CodexLanguage.isSpanish() ? "Rastreador de Sendas" : "Trailblazer";
        return CodexLanguage.isSpanish() ? "Viajero Errante" : "Wandering Traveler";
    }

    /**
     * Returns the top of the current band. At 50 or more it still returns 50, but render shows MAX
     * instead.
     */
    private int getNextRankTarget(int count) {
        if (count < 5) return 5;
        if (count < 15) return 15;
        if (count < 30) return 30;
        return 50;
    }

    /**
     * Normalised within each band, for example 20 gives (20 - 15) / 15 = 0.33. Below 5 the result
     * is at least 0.1, so 0 shows a tenth of a bar and 3 shows 0.6.
     */
    private float calculateRankProgress(int count) {
        if (count >= 50) return 1.0f;
        if (count >= 30) return (count - 30) / 20f;
        if (count >= 15) return (count - 15) / 15f;
        if (count >= 5) return (count - 5) / 10f;
        return Math.max(0.1f, count / 5f);
    }

    /**
     * Below 1000 the value is truncated to whole metres, so 999.9 shows "999 m". From 1000 upward
     * it shows one decimal in kilometres, such as 1534 giving "1.5 km", and Locale.ROOT keeps the
     * dot separator whatever the system locale.
     */
    private String formatDistance(double meters) {
        if (meters < 1000) return (int) meters + " m";
        return String.format(Locale.ROOT, "%.1f km", meters / 1000.0);
    }
}
