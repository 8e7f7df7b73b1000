/*
 * Registers a per-frame HUD callback that draws a box of block coordinates, facing and biome.
 * Nothing is drawn when the player or world is absent, when the HUD is hidden, or when the
 * coordinates option is off. Box width comes from measured text widths. The corner is taken from
 * config, then clamped to the window. init must run before anything appears, and later calls do
 * nothing.
 */
package net.obnevio.ui.hud;

import net.obnevio.config.CodexConfig;
import net.obnevio.i18n.CodexLanguage;
import net.obnevio.ui.CodexTheme;
import net.obnevio.ui.RenderUtils;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1959;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_6880;

/**
 * Codex HUD: Stylized Hyper-Glass Coordinate Capsule.
 * Consolidates cardinal orientation, biome name, and XYZ coords into a single console box.
 */
public class CodexCoordinatesHud {
    
    /**
     * Guards against registering the render callback more than once.
     */
    private static boolean initialized = false;

    public static void init() {
        if (initialized) return;
        initialized = true;
        
        HudRenderCallback.EVENT.register((context, tickCounter) -> renderCoordinates(context));
    }

    private static void renderCoordinates(class_332 context) {
        class_310 client = class_310.method_1551();
        // Skips frames where no player or world is loaded, so the field reads below cannot hit
        // null.
        if (client.field_1724 == null || client.field_1687 == null) return;
        
        // Hide when the HUD is toggled off
        if (client.field_1690.field_1842) return;
        
        // Prevent rendering the HUD box if the user turned off the config toggle
        if (!CodexConfig.minimapShowCoords) return;

        class_327 tr = client.field_1772;
        // Window dimensions used both for the corner anchors and for the clamping.
        int winW = client.method_22683().method_4486();
        int winH = client.method_22683().method_4502();

        // Live block XYZ values
        int x = client.field_1724.method_31477();
        int y = client.field_1724.method_31478();
        int z = client.field_1724.method_31479();

        // Cardinal vectors
        float yaw = client.field_1724.method_36454() % 360.0f;
        // Java's % keeps the sign, so -90 % 360 is -90, which becomes 270 here.
        if (yaw < 0.0f) yaw += 360.0f;
        // Truncates rather than rounds: 22.9 becomes 22 and still counts as S.
        int yawDegrees = (int) yaw;
        boolean isEs = CodexLanguage.isSpanish();
        String cardinal;
        
        // Each direction covers 45 degrees centred on a multiple of 45. S wraps around as 338-359
        // and 0-22. For example 90 gives W and 180 gives N. Only the three west-side labels change
        // in Spanish.
        if (yawDegrees < 338 && yawDegrees >= 23) {
            if (yawDegrees >= 23 && yawDegrees < 68) {
                cardinal = isEs ? "SO" : "SW";
            } else if (yawDegrees >= 68 && yawDegrees < 113) {
                cardinal = isEs ? "O" : "W";
            } else if (yawDegrees >= 113 && yawDegrees < 158) {
                cardinal = isEs ? "NO" : "NW";
            } else if (yawDegrees >= 158 && yawDegrees < 203) {
                cardinal = "N";
            } else if (yawDegrees >= 203 && yawDegrees < 248) {
                cardinal = "NE";
            } else if (yawDegrees >= 248 && yawDegrees < 293) {
                cardinal = "E";
            } else {
                cardinal = "SE";
            }
        } else {
            cardinal = "S";
        }

        // Build coordinate components
        class_5250 coordText = class_2561.method_43473();
        // Each number is its own styled part, cyan, green and amber for x, y and z, with two-space
        // slate separators between them.
        coordText.method_10852(class_2561.method_43470(String.valueOf(x)).method_27694(s -> s.method_36139(CodexTheme.ACCENT_CYAN))); // x
        coordText.method_10852(class_2561.method_43470("  ").method_27694(s -> s.method_36139(0xFF475569))); // separator
        coordText.method_10852(class_2561.method_43470(String.valueOf(y)).method_27694(s -> s.method_36139(CodexTheme.ACCENT_GREEN))); // y
        coordText.method_10852(class_2561.method_43470("  ").method_27694(s -> s.method_36139(0xFF475569))); // separator
        coordText.method_10852(class_2561.method_43470(String.valueOf(z)).method_27694(s -> s.method_36139(CodexTheme.ACCENT_AMBER))); // z
        // Appends the facing, for example "  •  W 90°" in muted text.
        coordText.method_10852(class_2561.method_43470("  •  " + cardinal + " " + yawDegrees + "°").method_27694(s -> s.method_36139(CodexTheme.TEXT_MUTED))); // dir

        // Get biome accurately
        class_6880<class_1959> biomeEntry = client.field_1687.method_23753(client.field_1724.method_24515());
        // Uses only the path of the biome's registry key, without its namespace. Falls back to
        // "unknown" when the entry has no key.
        String rawBiomeKey = biomeEntry.method_40230().map(k -> k.method_29177().method_12832()).orElse("unknown");
        String biomeName = CodexLanguage.translateBiomeName(rawBiomeKey);

        // Dynamic measuring for padding
        String sym = "◈"; // Prestigious cyberpunk accent symbol
        // The coordinate row is the symbol, a gap, then the styled coordinates. The biome row is
        // 12 px of bullet space plus the name.
        int coordRowW = tr.method_1727(sym) + 6 + tr.method_27525(coordText);
        int biomeRowW = 12 + tr.method_1727(biomeName);
        
        int contentW = Math.max(coordRowW, biomeRowW);
        // For contentW 150 the box is 170 wide; at TOP_RIGHT in a 480 px window, posX is 480 - 170
        // - 16 = 294.
        int boxW = contentW + 20; // padding 10 each side
        int boxH = 32; // Robust height (2 lines of 12px each + margins)

        // Calculate anchor based on corner presets
        String pos = CodexConfig.minimapPosition != null ? CodexConfig.minimapPosition : "TOP_RIGHT";
        int posX, posY;
        switch (pos) {
            case "TOP_LEFT": posX = 16; posY = 16; break;
            case "BOTTOM_LEFT": posX = 16; posY = winH - boxH - 20; break;
            case "BOTTOM_RIGHT": posX = winW - boxW - 16; posY = winH - boxH - 20; break;
            case "TOP_RIGHT":
            default: posX = winW - boxW - 16; posY = 16; break;
        }

        // Keep it strictly within client screen bounds safely
        if (posX < 6) posX = 6;
        // The right clamp runs after the left one, so a box wider than the window ends up flush
        // right and may start left of 6 or off-screen.
        if (posX + boxW > winW - 6) posX = winW - boxW - 6;
        if (posY < 16) posY = 16;
        // Likewise, the bottom limit is applied after the top one and wins when the window is
        // shorter than the box plus margins.
        if (posY + boxH > winH - 6) posY = winH - boxH - 6;

        // Glass Console Frame
        int capsuleTop = 0xEE122033;
        int capsuleBottom = 0xF5080E17;
        RenderUtils.drawGradientPlate(context, posX, posY, boxW, boxH, capsuleTop, capsuleBottom, CodexTheme.BORDER_CARD);
        
        // Add a sleek top-bevel glass highlighting accent
        context.method_25296(posX + 1, posY + 1, posX + boxW - 1, posY + 2, 0x8838BDF8, 0x2238BDF8);

        // Draw items
        int textStartX = posX + 10;
        
        // The two rows are 12 px apart, inside the fixed 32 px box height.
        int line1Y = posY + 6; // Row 1: Coordinates
        int line2Y = posY + 18; // Row 2: Biome name
        
        // 1. symbol
        context.method_51439(tr, class_2561.method_43470(sym), textStartX, line1Y, CodexTheme.ACCENT_CYAN, false);
        
        // 2. Coords string
        int coordStartX = textStartX + tr.method_1727(sym) + 5;
        context.method_51439(tr, coordText, coordStartX, line1Y, CodexTheme.TEXT_WHITE, false);
        
        // 3. Bullet indicator
        context.method_25294(textStartX + 2, line2Y + 3, textStartX + 5, line2Y + 6, CodexTheme.ACCENT_AMBER); // glowing amber node
        
        // 4. Biome Name
        context.method_51439(tr, class_2561.method_43470(biomeName), textStartX + 10, line2Y, CodexTheme.TEXT_MUTED, false);
    }
}
