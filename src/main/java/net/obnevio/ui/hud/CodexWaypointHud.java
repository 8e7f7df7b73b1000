package net.obnevio.ui.hud;

import net.obnevio.config.CodexConfig;
import net.obnevio.core.LocationEntry;
import net.obnevio.storage.CodexClientCache;
import net.obnevio.ui.CodexTheme;
import net.obnevio.ui.CodexVignetteHelper;
import net.obnevio.ui.RenderUtils;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7833;

/**
 * Draws the active waypoint as a two-row plate in the top-left corner: name on top, a rotated
 * arrow and the distance below.
 */
public class CodexWaypointHud {

    public static void render(class_332 context, float tickDelta) {
        if (!CodexConfig.waypointHudEnabled) {
            return;
        }

        LocationEntry waypoint = CodexClientCache.getInstance().getActiveWaypoint();
        if (waypoint == null) {
            return;
        }

        // Stops before drawing when the player or world is absent, so the calls below never see a
        // null player or world.
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        // Hide the waypoint HUD while the whole HUD is hidden
        if (client.field_1690.field_1842) {
            return;
        }

        // Verify dimension
        String curDim = client.field_1724.method_37908().method_27983().method_29177().toString();
        // A waypoint that belongs to another dimension is not shown at all, because its
        // coordinates mean nothing in the current one.
        if (!curDim.equals(waypoint.getDimension())) {
            return;
        }

        // Sleek distance indicator calculations
        double pX = client.field_1724.method_23317();
        double pZ = client.field_1724.method_23321();
        // The +0.5 aims the arrow at the centre of the target block and not its corner, so that it
        // stays steady when the player is close.
        double tX = waypoint.getPos().method_10263() + 0.5;
        double tZ = waypoint.getPos().method_10260() + 0.5;

        double dX = tX - pX;
        double dZ = tZ - pZ;
        // Distance is measured from block position to block position, so it moves in whole blocks.
        // It also counts the vertical gap, while the arrow uses only X and Z.
        double dist = Math.sqrt(client.field_1724.method_24515().method_10262(waypoint.getPos()));

        // Calculate navigation relative yaw angle
        // Minecraft yaw: 0 is +Z, +90 is -X, -90 is +X
        double targetAngle = Math.toDegrees(Math.atan2(-dX, dZ));
        double playerYaw = client.field_1724.method_36454();
        // Java's % keeps the sign of the dividend, so the result can be anywhere in (-360, 360).
        // The two checks fold it into [-180, 180]. For example, a target at 170 with the player at
        // -170 gives 340, which becomes -20.
        double relativeAngle = (targetAngle - playerYaw) % 360;
        if (relativeAngle < -180) relativeAngle += 360;
        if (relativeAngle > 180) relativeAngle -= 360;

        // Format text strings
        String distStr = (int)dist + " m";
        class_327 textRenderer = client.field_1772;
        
        // Let's crop the waypoint name to prevent collision over objects or overflowing too wide
        String name = waypoint.getName();
        // Names wider than 135 px are cut to 130 px and get ".." added. That keeps the plate
        // narrow, and the suffix brings the width back to roughly the limit.
        if (textRenderer.method_1727(name) > 135) {
            name = textRenderer.method_27523(name, 130) + "..";
        }

        class_1799 itemStack = CodexVignetteHelper.getItemStack(waypoint);
        boolean hasItem = itemStack != null && !itemStack.method_7960();

        // Compute layout: two separate rows
        // Row 1 (top):    [item badge / symbol] [name]
        // Row 2 (bottom): [rotated arrow] [dist]
        int arrowSlotW = 10;
        int badgeSize = 22;
        int padX = 8;
        int titleRowW = textRenderer.method_1727(name);
        int distRowW = arrowSlotW + 6 + textRenderer.method_1727(distStr);
        int textMaxW = Math.max(titleRowW, distRowW);

        // h is fixed at 32. Rows 1 and 2 sit at y+6 and y+18, and the 22 px badge is centred
        // inside that height.
        int w, h = 32;

        if (hasItem) {
            // The width mirrors textStartX plus the widest row, with padX and 4 extra px of right
            // margin. Change this together with textStartX or the text will overflow the plate.
            w = padX + badgeSize + 7 + textMaxW + padX + 4;
        } else {
            String sym = "◈";
            int symW = textRenderer.method_1727(sym);
            w = padX + symW + 4 + textMaxW + padX + 4;
        }

        // Anchored at the top-left corner of the screen
        int x = 16;
        int y = 16;

        // If coordinates HUD is in the top-left corner, push this waypoint HUD down to prevent collision
        if (CodexConfig.minimapShowCoords && "TOP_LEFT".equalsIgnoreCase(CodexConfig.minimapPosition)) {
            // The 36 px offset keeps this plate from overlapping the coordinates readout when both
            // sit in the top-left corner.
            y = 16 + 36;
        }

        // Content start: where the right-column text (name/dist) begins
        // Both rows share the same text x
        int textStartX;
        if (hasItem) {
            textStartX = x + padX + badgeSize + 7;
        } else {
            textStartX = x + padX + 2;
        }

        // A colour of 0 is taken as unset and falls back to the default accent.
        int wpColor = waypoint.getColor() != 0 ? waypoint.getColor() : CodexTheme.ACCENT_CYAN;

        // Background plate with gradient
        int bgTop = 0xEE14243A;
        int bgBottom = 0xF6080D15;
        RenderUtils.drawGradientPlate(context, x, y, w, h, bgTop, bgBottom, CodexTheme.BORDER_CARD);

        // Top highlight edge (inner bevel)
        context.method_25296(x + 1, y + 1, x + w - 1, y + 2, 0x8838BDF8, 0x2238BDF8);
        // Left accent stripe
        int wpColorBottom = CodexTheme.withAlpha(wpColor, 0.55f);
        context.method_25296(x + 1, y + 2, x + 3, y + h - 2, wpColor, wpColorBottom);

        // Row 1 content
        if (hasItem) {
            int badgeX = x + padX - 1;
            int badgeY = y + (h - badgeSize) / 2;
            RenderUtils.drawMachinedPlate(context, badgeX, badgeY, badgeSize, badgeSize, 0xBB0B1320, CodexTheme.BORDER_CARD, false);
            RenderUtils.drawVignetteItem(context, itemStack, badgeX + 3, badgeY + 3, 16);
        }

        int line1Y = y + 6;
        int line2Y = y + 18;
        // Row 1: name
        if (hasItem) {
            context.method_51439(textRenderer, class_2561.method_43470(name), textStartX, line1Y, CodexTheme.TEXT_WHITE, false);
        } else {
            String sym = "◈";
            context.method_51439(textRenderer, class_2561.method_43470(sym), textStartX, line1Y, wpColor, false);
            context.method_51439(textRenderer, class_2561.method_43470(name), textStartX + textRenderer.method_1727(sym) + 4, line1Y, CodexTheme.TEXT_WHITE, false);
        }

        // Row 2: arrow + distance
        int arrowCenterX = textStartX + (arrowSlotW / 2);
        int arrowCenterY = line2Y + 4;

        context.method_51448().method_22903();
        // Translating to the arrow's centre before rotating makes the glyph spin in place. The
        // arrow is then drawn centred on that origin.
        context.method_51448().method_46416(arrowCenterX, arrowCenterY, 0.0f);
        context.method_51448().method_22907(class_7833.field_40718.rotationDegrees((float) relativeAngle));
        int arrowCharW = textRenderer.method_1727("↑");
        context.method_51439(textRenderer, class_2561.method_43470("↑"), -arrowCharW / 2, -textRenderer.field_2000 / 2 + 1, CodexTheme.ACCENT_CYAN, false);
        // Restores the matrix so the rotation does not carry over to the distance text or to later
        // HUD drawing.
        context.method_51448().method_22909();

        context.method_51439(textRenderer, class_2561.method_43470(distStr), textStartX + arrowSlotW + 5, line2Y, CodexTheme.TEXT_MUTED, false);
    }
}
