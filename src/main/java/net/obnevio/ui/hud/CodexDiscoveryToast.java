package net.obnevio.ui.hud;

import net.obnevio.config.CodexConfig;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.i18n.CodexLanguage;
import net.obnevio.ui.CodexTheme;
import net.obnevio.ui.CodexVignetteHelper;
import net.obnevio.ui.RenderUtils;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Codex HUD: wide Discovery Toast.
 * Displays a discovery card with the source item render,
 * title, subtitle, rarity badge, and fade/slide animations.
 */
public class CodexDiscoveryToast {
    
    private static DiscoveryEntry currentDiscovery = null;
    private static long startTime = 0;
    private static final long DURATION_MS = 4500; // 4.5 seconds total life

    public static void show(DiscoveryEntry discovery) {
        if (!CodexConfig.hudToastEnabled) return;
        currentDiscovery = discovery;
        startTime = System.currentTimeMillis();
    }

    public static void render(class_332 context, float tickDelta) {
        if (currentDiscovery == null) return;
        
        long elapsed = System.currentTimeMillis() - startTime;
        // Once 4.5 s have passed the toast clears itself. A new show() during display replaces the
        // card and restarts the timer.
        if (elapsed > DURATION_MS) {
            currentDiscovery = null;
            return;
        }

        class_310 client = class_310.method_1551();
        // Hide when the HUD is toggled off
        if (client.field_1690.field_1842) return;
        
        class_327 textRenderer = client.field_1772;
        
        // Animation fluid easing
        float alpha = 1.0f;
        int slideOffset = 0;
        
        // The slide-in takes 350 ms, starting 40 pixels up; the slide-out mirrors it over the last
        // 350 ms (4150..4500). Alpha goes 0 to 1 and back.
        if (elapsed < 350) {
            float inProg = elapsed / 350.0f;
            slideOffset = (int) ((1.0f - inProg) * -40.0f); // slides down from top
            alpha = inProg;
        } else if (elapsed > 4150) {
            // elapsed is at most 4500 here (checked above), so this stays at or below 1 and alpha
            // at or above 0.
            float outProg = (elapsed - 4150) / 350.0f;
            slideOffset = (int) (outProg * -40.0f); // slides up to top
            alpha = 1.0f - outProg;
        }

        int width = 256;
        int height = 50;
        int screenW = client.method_22683().method_4486();
        int x = (screenW - width) / 2;
        int y = 16 + slideOffset;

        // Rarity is compared by enum name, so only RARE and LEGENDARY get a border in the rarity
        // color.
        boolean isRareOrLegendary = currentDiscovery.getRarity() != null && 
                ("LEGENDARY".equals(currentDiscovery.getRarity().name()) || 
                 "RARE".equals(currentDiscovery.getRarity().name()));

        // 1. Draw split gradient backplate
        int topBg = CodexTheme.withAlpha(0xF014263E, alpha); 
        int bottomBg = CodexTheme.withAlpha(0xF8080C14, alpha);
        // With no rarity the accent falls back to the cyan theme color.
        int rarityPure = currentDiscovery.getRarity() != null ? currentDiscovery.getRarity().getColor() : CodexTheme.ACCENT_CYAN;
        int borderCol = CodexTheme.withAlpha(isRareOrLegendary ? rarityPure : CodexTheme.BORDER_CARD, alpha);
        
        RenderUtils.drawGradientPlate(context, x, y, width, height, topBg, bottomBg, borderCol);
        
        // Draw a glowing rarity accent gradient at the very top edge
        int topGlowStart = CodexTheme.withAlpha(rarityPure, 0.75f * alpha);
        int topGlowEnd = CodexTheme.withAlpha(rarityPure, 0.15f * alpha);
        context.method_25296(x + 1, y + 1, x + width - 1, y + 2, topGlowStart, topGlowEnd);
        
        // Vertical accent luminous rarity edge on the left
        context.method_25296(x + 1, y + 3, x + 3, y + height - 3, CodexTheme.withAlpha(rarityPure, alpha), CodexTheme.withAlpha(rarityPure, 0.4f * alpha));

        // 2. Draw machined embossed tile with centered 24x24 vignette render
        int vigSize = 34;
        int vigX = x + 9;
        int vigY = y + 8;
        
        // Draw machined frame plate behind vignette
        RenderUtils.drawMachinedPlate(context, vigX, vigY, vigSize, vigSize, CodexTheme.withAlpha(CodexTheme.BG_SUNKEN, alpha), CodexTheme.withAlpha(CodexTheme.BORDER_CARD, alpha), false);
        
        // Get dynamic proper item vignette
        class_1799 itemStack = CodexVignetteHelper.getItemStack(currentDiscovery);
        
        int itemSize = 24;
        // The 24-pixel item is centered in the 34-pixel tile: offset (34 - 24) / 2 = 5.
        RenderUtils.drawVignetteItem(context, itemStack, vigX + (vigSize - itemSize) / 2, vigY + (vigSize - itemSize) / 2, itemSize);

        // 3. Draw Glowing Rarity Badge Pill at the top-right corner
        String rarityName = CodexLanguage.translateRarity(currentDiscovery.getRarity());
        int badgeW = textRenderer.method_1727(rarityName) + 16;
        int badgeX = x + width - badgeW - 8;
        int badgeY = y + 6;
        int rarityCol = CodexTheme.withAlpha(rarityPure, alpha);
        RenderUtils.drawPillBadge(context, textRenderer, rarityName, rarityCol, badgeX, badgeY);

        // 4. Draw accent tag & truncated title beside vignette
        String tagText = "◈ " + CodexLanguage.get("toast.new_discovery").toUpperCase();
        int tagColor = CodexTheme.withAlpha(CodexTheme.ACCENT_AMBER, alpha);
        // Column 49 is the tile's right edge (9 + 34) plus a 6-pixel gap.
        context.method_51439(textRenderer, class_2561.method_43470(tagText), x + 49, y + 8, tagColor, false);
        
        String title = CodexLanguage.translateTitle(currentDiscovery);
        // The title is limited by the badge's left edge, so longer rarity names leave less room
        // for the title.
        int maxTitleW = (badgeX - (x + 49)) - 4;
        if (textRenderer.method_1727(title) > maxTitleW) {
            // It is trimmed to 6 pixels less than the limit to make room for "..".
            title = textRenderer.method_27523(title, maxTitleW - 6) + "..";
        }
        int titleColor = CodexTheme.withAlpha(CodexTheme.TEXT_WHITE, alpha);
        context.method_51439(textRenderer, class_2561.method_43470(title), x + 49, y + 20, titleColor, false);

        // 5. Draw translated subtitle description
        String sub = CodexLanguage.translateSubtitle(currentDiscovery);
        if (textRenderer.method_1727(sub) > width - 60) {
            // The subtitle uses a fixed limit, width - 60 = 196, and is trimmed to 191 so the
            // "..." fits inside the card.
            sub = textRenderer.method_27523(sub, width - 65) + "...";
        }
        int subColor = CodexTheme.withAlpha(CodexTheme.ACCENT_CYAN, alpha);
        context.method_51439(textRenderer, class_2561.method_43470(sub), x + 49, y + 32, subColor, false);
    }
}
