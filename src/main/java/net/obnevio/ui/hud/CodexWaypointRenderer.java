package net.obnevio.ui.hud;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.obnevio.core.DiscoveryCategory;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.core.LocationCategory;
import net.obnevio.core.LocationEntry;
import net.obnevio.storage.CodexClientCache;
import net.obnevio.ui.CodexVignetteHelper;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1723;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_638;
import net.minecraft.class_811;
import net.minecraft.class_822;
import net.minecraft.client.render.CodexSeeThroughItemLayer;

import org.joml.Matrix4f;

public class CodexWaypointRenderer {
    private static final double MAX_RAY_DIST = 20.0;

    public static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1687 == null || client.field_1724 == null) return;

        class_4587 matrices = context.matrixStack();
        class_4597 consumers = context.consumers();
        if (matrices == null || consumers == null) return;

        String curDim = client.field_1687.method_27983().method_29177().toString();
        if (curDim == null) return;

        class_243 camPos = context.camera().method_19326();

        // Recopilar waypoints a renderizar: priorizar el activo, luego añadir los otros para navegación completa.
        List<LocationEntry> waypointsToRender = new ArrayList<>();
        Set<UUID> addedIds = new HashSet<>();

        CodexClientCache cache = CodexClientCache.getInstance();
        LocationEntry activeWp = cache.getActiveWaypoint();
        if (activeWp != null && curDim.equals(activeWp.getDimension())) {
            waypointsToRender.add(activeWp);
            addedIds.add(activeWp.getId());
        }

        // The active waypoint is already added above. Ids in addedIds are skipped here, so it is
        // not drawn twice, and duplicate ids in the cache draw only once.
        for (LocationEntry loc : cache.getLocations()) {
            if (loc != null && curDim.equals(loc.getDimension()) && !addedIds.contains(loc.getId())) {
                waypointsToRender.add(loc);
                addedIds.add(loc.getId());
            }
        }

        if (waypointsToRender.isEmpty()) return;

        float tickDelta = client.method_60646().method_60637(true);
        long worldTime = client.field_1687.method_8510();

        for (LocationEntry wp : waypointsToRender) {
            renderSingleWaypoint(matrices, consumers, client, wp, camPos, tickDelta, worldTime);
        }

        // A final flush, so everything queued for this frame is drawn before the world render
        // continues.
        if (consumers instanceof class_4597.class_4598 immediate) {
            immediate.method_22993();
        }
    }

    private static void renderSingleWaypoint(class_4587 matrices, class_4597 consumers, class_310 client, LocationEntry wp, class_243 camPos, float tickDelta, long worldTime) {
        if (wp == null || wp.getPos() == null) return;

        class_2338 pos = wp.getPos();
        int bx = pos.method_10263();
        int by = pos.method_10264();
        int bz = pos.method_10260();

        double cx = bx + 0.5;
        double cy = by + 0.5;
        double cz = bz + 0.5;

        double dx = cx - camPos.field_1352;
        double dy = cy - camPos.field_1351;
        double dz = cz - camPos.field_1350;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist < 0.001) return;

        // Resolve the native waypoint color
        int wpColor = wp.getColor() != 0 ? wp.getColor() : 0xFF2ED1D8;
        // Render ground conic/FFXIV-style target ring tracking terrain dynamically
        double groundY = getOrComputeGroundY(client, wp);
        class_4588 groundConsumer = consumers.getBuffer(class_1921.method_49045());
        renderGroundCircle(matrices, groundConsumer, cx, groundY, cz, camPos, wpColor);
        // Flushes the ring layer on its own, so it is drawn before the beam and the tag are added
        // to the shared buffers.
        if (consumers instanceof class_4597.class_4598 immediate) {
            immediate.method_22994(class_1921.method_49045());
        }

        // x-ray Beam Effect: Only render the beam if the target is farther than 4.5 blocks away!
        // This prevents any sky-clipping visual obstructions and micro-irregularities when close.
        renderCustomWaypointBeam(matrices, consumers, client, cx, cz, pos.method_10264() + 0.5, camPos, wpColor, tickDelta, worldTime);

        // Dynamic Distance Fade: hide the tag within 2.2 blocks and fade it in up to 7.0 blocks to avoid any screen obstruction.
        if (dist <= 2.2) return;

        float tagAlpha = 1.0f;
        if (dist < 7.0) {
            // Linear fade-in from 2.2 blocks (alpha 0) to 7 blocks (alpha 1). At 4.6 blocks the
            // alpha is 0.5.
            double t = Math.max(0.0, (dist - 2.2) / (7.0 - 2.2));
            tagAlpha *= (float) t;
        }
        if (tagAlpha <= 0.01f) return;

        float proximityFactor = 1.0f;
        if (dist < 12.0) {
            // Shrinks the tag as it gets close, with a floor of 35%. At 6 blocks this is
            // (6-1.5)/10.5, about 0.43. Above 12 blocks the factor stays at 1.
            proximityFactor = (float) Math.max(0.35, (dist - 1.5) / (12.0 - 1.5));
        }

        // Place the tag above the target; beyond MAX_RAY_DIST it is pulled in along the view ray
        double elev = Math.max(3.2, Math.min(8.0, dist * 0.05));
        double targetWorldY = cy + elev;

        double relX = cx - camPos.field_1352;
        double relY = targetWorldY - camPos.field_1351;
        double relZ = cz - camPos.field_1350;
        double trueDist = Math.sqrt(relX * relX + relY * relY + relZ * relZ);
        if (trueDist < 0.001) return;

        double renderX, renderY, renderZ, renderDist;
        // Labels farther than MAX_RAY_DIST are pulled in along the same view ray to 20 blocks.
        // They keep their on-screen direction and stay inside the near depth range. The scale
        // below is based on renderDist, so the apparent size follows the clamped distance, not the
        // true one.
        if (trueDist > MAX_RAY_DIST) {
            double factor = MAX_RAY_DIST / trueDist;
            renderX = relX * factor;
            renderY = relY * factor;
            renderZ = relZ * factor;
            renderDist = MAX_RAY_DIST;
        } else {
            renderX = relX;
            renderY = relY;
            renderZ = relZ;
            renderDist = trueDist;
        }

        // Draw billboard HUD
        matrices.method_22903();
        matrices.method_22904(renderX, renderY, renderZ);
        matrices.method_22907(client.method_1561().method_24197());

        // Scale grows linearly with render distance and has a floor of 6 blocks. At 20 blocks this
        // gives 0.072 units per pixel. Below 6 blocks it stays at 0.0216.
        float baseScale = (float) (0.0036f * Math.max(6.0, renderDist));
        float finalScale = baseScale * proximityFactor;
        matrices.method_22905(finalScale, -finalScale, finalScale);

        // Preparar el texto del nombre y la distancia
        String rawName = wp.getName();
        if (rawName == null || rawName.trim().isEmpty()) {
            rawName = "WAYPOINT";
        }
        rawName = rawName.toUpperCase();
        String nameLine = rawName;
        String distLine = ((int) Math.round(dist)) + " m";

        // Restricción de longitud máxima en píxeles
        class_327 tr = client.field_1772;
        // Names wider than 160 px are trimmed to 150 px and given "..". This keeps the panel width
        // bounded, at about 170 px of text.
        if (tr.method_1727(nameLine) > 160) {
            nameLine = tr.method_27523(nameLine, 150) + "..";
        }

        // Calcular cuánto mira el jugador hacia el waypoint para resaltar la etiqueta
        float gazeFactor = 0.0f;
        if (client.field_1724 != null) {
            class_243 lookVec = client.field_1724.method_5828(tickDelta);
            class_243 toWp = new class_243(renderX, renderY, renderZ).method_1029();
            double dot = lookVec.method_1026(toWp);
            if (dot > 0.45) {
                // Smoothstep over dot products from 0.45 to 0.96. The tag is fully highlighted
                // when the view direction is within about 16 degrees of the waypoint.
                float t = (float) Math.max(0.0, Math.min(1.0, (dot - 0.45) / 0.51));
                gazeFactor = t * t * (3f - 2f * t);
            }
        }
        // A tag the player is not looking at still shows at 35% alpha. The icon uses a 42% floor
        // instead.
        float gazeAlpha = 0.35f + 0.65f * gazeFactor;
        tagAlpha *= gazeAlpha;
        float iconAlpha = 0.42f + 0.58f * gazeFactor;
        // The icon gets the same 2.2 to 7 block near fade as the tag, because iconAlpha is
        // computed separately from tagAlpha.
        if (dist < 7.0) {
            double t = Math.max(0.0, (dist - 2.2) / (7.0 - 2.2));
            iconAlpha *= (float) t;
        }

        // Cargar el ItemStack para conocer si hay icono
        class_1799 iconStack = CodexVignetteHelper.getItemStack(wp);
        boolean hasIcon = iconStack != null && !iconStack.method_7960();

        // Dimensiones del panel compacto (altura mínima de 34)
        int padX = 8;
        int padTop = 6;
        int padBottom = 6;
        int lineGap = 3;

        float badgeW = hasIcon ? 28f : 0.0f;
        float badgeH = hasIcon ? 28f : 0.0f;
        float badgeSlotW = hasIcon ? (badgeW + 8f) : 0.0f;

        int nameW = tr.method_1727(nameLine);
        int distW = tr.method_1727(distLine);
        int textW = Math.max(nameW, distW);

        int totalW = (int) (padX * 2 + badgeSlotW + textW);
        // 9 is the font line height
        int totalH = Math.max(34, 9 + lineGap + 9 + padTop + padBottom);

        float left = -totalW / 2f;
        float right = totalW / 2f;
        float top = -totalH / 2f;
        float bottom = totalH / 2f;

        Matrix4f posMat = matrices.method_23760().method_23761();

        if (tagAlpha > 0.01f) {
            // Translucent custom 'Fancy' nested color palette (Dark midnight blue-black gradients)
            int bgAlphaTop = (int) (tagAlpha * 0.72f * 255f);
            int bgAlphaBot = (int) (tagAlpha * 0.58f * 255f);
            
            // Top of card: #0C1828
            // Bottom of card: #05060A
            int bgColTop = (bgAlphaTop << 24) | 0x0C1828;
            int bgColBot = (bgAlphaBot << 24) | 0x05060A;

            class_4588 seeThroughC = consumers.getBuffer(class_1921.method_49046());
            
            // 1. Solid unified background path with vertical gradient
            drawVerticalGradientQuad(seeThroughC, posMat, left, top, right, bottom, 0.002f, bgColTop, bgColBot);

            // 2. Waypoint Color Border (dynamic alpha, 1.4f thickness)
            int borderAlpha = (int) (tagAlpha * 255f);
            int borderColor = (borderAlpha << 24) | (wpColor & 0x00FFFFFF);
            float bw = 1.4f;
            drawQuad(seeThroughC, posMat, left - bw, top - bw, right + bw, top, 0.0f, borderColor); // Top
            drawQuad(seeThroughC, posMat, left - bw, bottom, right + bw, bottom + bw, 0.0f, borderColor); // Bottom
            drawQuad(seeThroughC, posMat, left - bw, top, left, bottom, 0.0f, borderColor); // Left
            drawQuad(seeThroughC, posMat, right, top, right + bw, bottom, 0.0f, borderColor); // Right

            // 3. Icon Sub-box & Vertical Divider
            float divX = 0f;
            if (hasIcon) {
                // Sub-box inside to frame icon
                float bx1 = left + padX;
                float by1 = -badgeH / 2f;
                float bx2 = bx1 + badgeW;
                float by2 = by1 + badgeH;
                int badgeBgAlpha = (int) (tagAlpha * 0.5f * 255f);
                drawVerticalGradientQuad(seeThroughC, posMat, bx1, by1, bx2, by2, 0.001f, (badgeBgAlpha << 24) | 0x0070B14, (badgeBgAlpha << 24) | 0x0030509);

                // Vertical separator divider line (1.0f wide), using a soft tint of waypoint color
                divX = bx2 + 4f;
                int divAlpha = (int) (tagAlpha * 0.45f * 255f);
                int divColor = (divAlpha << 24) | (wpColor & 0x00FFFFFF);
                drawQuad(seeThroughC, posMat, divX, top + 3f, divX + 1.0f, bottom - 3f, 0f, divColor);
            }

            // Flush quads buffers prior to rendering the item icon
            if (consumers instanceof class_4597.class_4598 immediate) {
                immediate.method_22993();
            }

            // 4. Render Item Icon
            if (hasIcon) {
                float bx1 = left + padX;
                float badgeCenterX = bx1 + badgeW / 2f;
                renderStructureIcon(matrices, consumers, client, iconStack, badgeCenterX, 0f, iconAlpha);
            }

            // 5. Text lines: next to the divider with an icon, centered otherwise
            float nameX = hasIcon ? (divX + 5f) : -nameW / 2f;
            float distX = hasIcon ? (divX + 5f) : -distW / 2f;

            // Vertical placement for the two lines
            float nameY = -8.5f;
            // With nameY at -8.5, the two 9-px lines plus the 3-px gap span -8.5 to 12.5 inside
            // the 34-px panel.
            float distY = nameY + 9f + lineGap;

            int textAlpha = (int) (tagAlpha * 255f);
            // Primary Name is rendered in its exact original color specified by the user
            int nameColor = (textAlpha << 24) | (wpColor & 0x00FFFFFF);
            
            // See-through occluded name is drawn in a brightened/amplified version of the color
            int seeThroughNameColor = (textAlpha << 24) | brightenForSeeThrough(wpColor);

            // Distance info keeps pure white
            int distColor = (textAlpha << 24) | 0x00FFFFFF;

            // Draw the name text with an amplified see-through channel and visible channel
            tr.method_30882(class_2561.method_43470(nameLine), nameX, nameY, seeThroughNameColor, false,
                    posMat, consumers, class_327.class_6415.field_33994, 0, 0xF000F0);
            tr.method_30882(class_2561.method_43470(nameLine), nameX, nameY, nameColor, false,
                    posMat, consumers, class_327.class_6415.field_33993, 0, 0xF000F0);

            // Draw the distance text
            tr.method_30882(class_2561.method_43470(distLine), distX, distY, distColor, false,
                    posMat, consumers, class_327.class_6415.field_33994, 0, 0xF000F0);
            tr.method_30882(class_2561.method_43470(distLine), distX, distY, distColor, false,
                    posMat, consumers, class_327.class_6415.field_33993, 0, 0xF000F0);

            // Flush text buffers prior to pop
            if (consumers instanceof class_4597.class_4598 immediate) {
                immediate.method_22993();
            }
        }

        // Pops the push made at the tag setup. The early returns above all happen before that
        // push, so the stack stays balanced.
        matrices.method_22909();
    }

    private static void drawQuad(class_4588 consumer, Matrix4f mat, float x1, float y1, float x2, float y2, float z, int argb) {
        float a = ((argb >> 24) & 0xFF) / 255f;
        float r = ((argb >> 16) & 0xFF) / 255f;
        float g = ((argb >> 8) & 0xFF) / 255f;
        float b = (argb & 0xFF) / 255f;
        int light = 0xF000F0;

        // Each quad is emitted twice with opposite winding, so it shows from both sides under
        // back-face culling.
        consumer.method_22918(mat, x1, y1, z).method_22915(r, g, b, a).method_60803(light);
        consumer.method_22918(mat, x1, y2, z).method_22915(r, g, b, a).method_60803(light);
        consumer.method_22918(mat, x2, y2, z).method_22915(r, g, b, a).method_60803(light);
        consumer.method_22918(mat, x2, y1, z).method_22915(r, g, b, a).method_60803(light);

        consumer.method_22918(mat, x1, y1, z).method_22915(r, g, b, a).method_60803(light);
        consumer.method_22918(mat, x2, y1, z).method_22915(r, g, b, a).method_60803(light);
        consumer.method_22918(mat, x2, y2, z).method_22915(r, g, b, a).method_60803(light);
        consumer.method_22918(mat, x1, y2, z).method_22915(r, g, b, a).method_60803(light);
    }

    /**
     * Dibuja un rectángulo con gradiente de color vertical: la parte superior usa argbTop
     * y la inferior usa argbBottom, produciendo el efecto estético de transparencia dinámica.
     */
    private static void drawVerticalGradientQuad(class_4588 consumer, Matrix4f mat, float x1, float y1, float x2, float y2, float z, int argbTop, int argbBottom) {
        float aT = ((argbTop >> 24) & 0xFF) / 255f;
        float rT = ((argbTop >> 16) & 0xFF) / 255f;
        float gT = ((argbTop >> 8) & 0xFF) / 255f;
        float bT = (argbTop & 0xFF) / 255f;

        float aB = ((argbBottom >> 24) & 0xFF) / 255f;
        float rB = ((argbBottom >> 16) & 0xFF) / 255f;
        float gB = ((argbBottom >> 8) & 0xFF) / 255f;
        float bB = (argbBottom & 0xFF) / 255f;

        int light = 0xF000F0;

        // Siendo Y positivo hacia abajo en este translate (+Y = abajo).
        // Top Vertice (izquierda, superior)
        consumer.method_22918(mat, x1, y1, z).method_22915(rT, gT, bT, aT).method_60803(light);
        // Bottom Vertice (izquierda, inferior)
        consumer.method_22918(mat, x1, y2, z).method_22915(rB, gB, bB, aB).method_60803(light);
        // Bottom Vertice (derecha, inferior)
        consumer.method_22918(mat, x2, y2, z).method_22915(rB, gB, bB, aB).method_60803(light);
        // Top Vertice (derecha, superior)
        consumer.method_22918(mat, x2, y1, z).method_22915(rT, gT, bT, aT).method_60803(light);

        // Triangulación inversa para visibilidad de culling por ambas caras
        consumer.method_22918(mat, x1, y1, z).method_22915(rT, gT, bT, aT).method_60803(light);
        consumer.method_22918(mat, x2, y1, z).method_22915(rT, gT, bT, aT).method_60803(light);
        consumer.method_22918(mat, x2, y2, z).method_22915(rB, gB, bB, aB).method_60803(light);
        consumer.method_22918(mat, x1, y2, z).method_22915(rB, gB, bB, aB).method_60803(light);
    }

    private static void renderGroundCircle(class_4587 matrices, class_4588 consumer, double groundX, double groundY, double groundZ, class_243 camPos, int wpColor) {
        // Culling check: Do not render ground ring if looking from underground
        if (camPos.field_1351 <= groundY) return;

        matrices.method_22903();
        matrices.method_22904(groundX - camPos.field_1352, groundY - camPos.field_1351, groundZ - camPos.field_1350);

        Matrix4f mat = matrices.method_23760().method_23761();
        float r = ((wpColor >> 16) & 0xFF) / 255f;
        float g = ((wpColor >> 8) & 0xFF) / 255f;
        float b = (wpColor & 0xFF) / 255f;
        int light = 0xF000F0;

        int segments = 48;
        float rOuter = 1.3f;
        float rInner = 1.14f;
        float innerAlpha = 0.16f;

        // Fill conic surface
        for (int i = 0; i < segments; i++) {
            double theta1 = 2.0 * Math.PI * i / segments;
            double theta2 = 2.0 * Math.PI * (i + 1) / segments;
            
            float x1 = (float) (Math.cos(theta1) * rInner);
            float z1 = (float) (Math.sin(theta1) * rInner);
            float x2 = (float) (Math.cos(theta2) * rInner);
            float z2 = (float) (Math.sin(theta2) * rInner);

            // Each segment is sent as a degenerate quad with the center vertex repeated, so the
            // fill draws as a triangle fan on a quad layer.
            consumer.method_22918(mat, 0f, 0f, 0f).method_22915(r, g, b, innerAlpha).method_60803(light);
            consumer.method_22918(mat, x2, 0f, z2).method_22915(r, g, b, innerAlpha).method_60803(light);
            consumer.method_22918(mat, x1, 0f, z1).method_22915(r, g, b, innerAlpha).method_60803(light);
            consumer.method_22918(mat, 0f, 0f, 0f).method_22915(r, g, b, innerAlpha).method_60803(light);
        }

        // Draw target alignment ring
        float ringAlpha = 0.95f;
        for (int i = 0; i < segments; i++) {
            double theta1 = 2.0 * Math.PI * i / segments;
            double theta2 = 2.0 * Math.PI * (i + 1) / segments;

            float x1_in = (float) (Math.cos(theta1) * rInner);
            float z1_in = (float) (Math.sin(theta1) * rInner);
            float x2_in = (float) (Math.cos(theta2) * rInner);
            float z2_in = (float) (Math.sin(theta2) * rInner);

            float x1_out = (float) (Math.cos(theta1) * rOuter);
            float z1_out = (float) (Math.sin(theta1) * rOuter);
            float x2_out = (float) (Math.cos(theta2) * rOuter);
            float z2_out = (float) (Math.sin(theta2) * rOuter);

            // Ring quad
            consumer.method_22918(mat, x1_in, 0f, z1_in).method_22915(r, g, b, ringAlpha).method_60803(light);
            consumer.method_22918(mat, x2_in, 0f, z2_in).method_22915(r, g, b, ringAlpha).method_60803(light);
            consumer.method_22918(mat, x2_out, 0f, z2_out).method_22915(r, g, b, ringAlpha).method_60803(light);
            consumer.method_22918(mat, x1_out, 0f, z1_out).method_22915(r, g, b, ringAlpha).method_60803(light);
        }

        matrices.method_22909();
    }

    /**
     * Scales RGB so the largest channel becomes 255 while keeping the hue. For example, 0x406080
     * becomes 0x7FBFFF. Black has no hue and maps to white. The alpha byte is dropped.
     */
    private static int brightenForSeeThrough(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        // Escalar hacia el extremo del color (brillo dinámico) para asegurar contraste a través de paredes
        int max = Math.max(r, Math.max(g, b));
        if (max > 0) {
            float factor = 255f / max;
            r = Math.min(255, (int) (r * factor));
            g = Math.min(255, (int) (g * factor));
            b = Math.min(255, (int) (b * factor));
        } else {
            r = g = b = 255;
        }
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Obtiene un carácter tipográfico de símbolo adecuado para la categoría del waypoint.
     */
    private static String getCategoryIcon(LocationCategory cat, String name) {
        // Evaluar por nombre si es posible
        if (name != null) {
            String upper = name.toUpperCase();
            if (upper.contains("CASA") || upper.contains("HOME") || upper.contains("BASE")) return "⌂";
            if (upper.contains("MINA") || upper.contains("MINE")) return "⛏";
            if (upper.contains("PORTAL") || upper.contains("NETHER")) return "❖";
            if (upper.contains("MUERTE") || upper.contains("DEATH")) return "☠";
            if (upper.contains("GRANJA") || upper.contains("FARM")) return "☘";
            if (upper.contains("ALDEA") || upper.contains("VILLAGE") || upper.contains("SABANA")) return "⚑";
        }

        // Evaluar por categoría del enum
        if (cat != null) {
            switch (cat) {
                case HOME: return "⌂";
                case MINE: return "⛏";
                case FARM: return "☘";
                case VILLAGE: return "⚑";
                case BUILD: return "⛯";
                case IMPORTANT: return "✦";
                default: return "✦";
            }
        }

        return "✦";
    }

    private static boolean isStructureWaypoint(LocationEntry wp) {
        if (wp == null) return false;
        CodexClientCache cache = CodexClientCache.getInstance();
        for (DiscoveryEntry d : cache.getDiscoveries()) {
            if (d.getCategory() == DiscoveryCategory.STRUCTURE) {
                if (d.getPos().equals(wp.getPos())) {
                    return true;
                }
            }
        }
        // También validamos que el item stack del vignette no sea uno de los ítems básicos de relleno
        class_1799 stack = CodexVignetteHelper.getItemStack(wp);
        if (stack != null && !stack.method_7960()) {
            class_1792 item = stack.method_7909();
            // Any non-empty icon counts as a structure unless it is one of the five listed items.
            // A position match with a STRUCTURE discovery takes priority over this check.
            return item != class_1802.field_8895 &&
                   item != class_1802.field_8251 &&
                   item != class_1802.field_38747 &&
                   item != class_1802.field_8525 &&
                   item != class_1802.field_8270;
        }
        return false;
    }

    /**
     * Almacén en memoria local (cliente) que registra la Y del suelo calculada para cada
     * waypoint, para no volver a buscar el terreno en cada frame.
     */
    private static final Map<UUID, Double> FIXED_GROUND_Y_CACHE = new ConcurrentHashMap<>();

    /**
     * Resuelve la posición del anillo en la superficie de la tierra.
     */
    private static double getOrComputeGroundY(class_310 client, LocationEntry wp) {
        // Lookup order is the value stored on the entry, then this session's map by id, then a
        // terrain scan. The result is written back to both the entry and the map, so the scan runs
        // at most once per id while the map holds it.
        if (wp.getGroundY() != null) {
            return wp.getGroundY();
        }

        UUID id = wp.getId();
        if (FIXED_GROUND_Y_CACHE.containsKey(id)) {
            double cached = FIXED_GROUND_Y_CACHE.get(id);
            wp.setGroundY(cached);
            return cached;
        }

        // Pre-calcular o estimar el suelo con +0.005 de offset estándar (Y base + 0.005)
        double detectedY = wp.getPos().method_10264() + 0.005;
        class_638 world = client.field_1687;
        class_2338 pos = wp.getPos();
        if (world != null && pos != null) {
            int px = pos.method_10263();
            int py = pos.method_10264();
            int pz = pos.method_10260();

            boolean found = false;
            // Buscar el primer bloque sólido, desde 4 bloques por encima hacia abajo
            // (como máximo 64 bloques por debajo) para mayor precisión de suelo en pendientes
            for (int y = py + 4; y >= Math.max(world.method_31607(), py - 64); y--) {
                class_2338 checkPos = new class_2338(px, y, pz);
                class_2680 state = world.method_8320(checkPos);
                if (!state.method_26215() && state.method_26212(world, checkPos)) {
                    // Superficie sólida por debajo. Usar como suelo.
                    detectedY = (y + 1.0) + 0.005;
                    found = true;
                    break;
                }
            }

            // If no solid block is found, this falls back to the heightmap top when it is above
            // the world bottom. Otherwise the default of the waypoint's Y plus 0.005 stays.
            // Exceptions from the heightmap lookup keep that default.
            if (!found) {
                // Si no hay bloques sólidos en el rango, usar el techo del terreno por defecto
                try {
                    int topY = world.method_8624(class_2902.class_2903.field_13197, px, pz);
                    if (topY > world.method_31607()) {
                        detectedY = topY + 0.005;
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // Guardamos el valor en el waypoint y en la caché
        wp.setGroundY(detectedY);
        FIXED_GROUND_Y_CACHE.put(id, detectedY);
        return detectedY;
    }

    private static void renderStructureIcon(class_4587 matrices, class_4597 consumers, class_310 client, class_1799 stack, float x, float y, float alpha) {
        if (stack == null || stack.method_7960()) return;
        matrices.method_22903();
        matrices.method_46416(x, y, -0.08f);
        // Scale 16.5 sizes the item model inside the 28-unit badge. Y is negated because the tag
        // matrix already flips Y so that +Y points down for text.
        float scale = 16.5f;
        matrices.method_22905(scale, -scale, scale);

        // Every layer is redirected to the see-through item layer with the alpha applied
        class_4597 alphaProvider = layer -> {
            class_1921 targetLayer = CodexSeeThroughItemLayer.get(class_1723.field_21668);
            class_4588 delegate = consumers.getBuffer(targetLayer);
            return new AlphaVertexConsumer(delegate, alpha);
        };

        client.method_1480().method_23178(stack, class_811.field_4317, 0xF000F0, class_4608.field_21444, matrices, alphaProvider, client.field_1687, 0);
        if (consumers instanceof class_4597.class_4598 immediate) {
            immediate.method_22993();
        }
        matrices.method_22909();
    }

    /**
     * Renderiza el haz vertical x-ray como dos columnas cuadradas que giran con el tiempo en sentidos
     * opuestos. El haz está centrado en el origen para su cálculo y aplicado con una
     * matriz de desplazamiento.
     */
    private static void renderCustomWaypointBeam(class_4587 matrices, class_4597 consumers, class_310 client, double cx, double cz, double cy, class_243 camPos, int wpColor, float tickDelta, long worldTime) {
        // Validación de seguridad: El haz solo debe renderizarse si está a más de 4.5 bloques del jugador.
        // Esto evita cualquier desorden visual (clipping) o micro-visibilidad si llegamos demasiado cerca.
        double bdx = cx - camPos.field_1352;
        double bdz = cz - camPos.field_1350;
        double horizDist = Math.sqrt(bdx * bdx + bdz * bdz);
        
        // Usamos la menor entre la distancia horizontal y la 3D
        double bdy = cy - camPos.field_1351;
        double dist3D = Math.sqrt(bdx * bdx + bdy * bdy + bdz * bdz);
        double proximityDist = Math.min(horizDist, dist3D);

        if (proximityDist <= 4.5) return;

        // Fade-out suave conforme nos acercamos para evitar saltos visuales (entre 4.5 y 38.0 bloques)
        float t = (float) Math.max(0.0, Math.min(1.0, (proximityDist - 4.5) / (38.0 - 4.5)));
        float fade = t * t * (3f - 2f * t);
        if (fade <= 0.002f) return;

        // Alturas absolutas límites globales del mundo
        int minY = client.field_1687 != null ? client.field_1687.method_31607() - 32 : -96;
        int maxY = client.field_1687 != null ? client.field_1687.method_31600() + 384 : 640;

        float yBottom = (float) (minY - camPos.field_1351);
        float yTop = (float) (maxY - camPos.field_1351);
        float height = yTop - yBottom;

        // Animación de brillo fluido que se desplaza por la textura
        float animTime = Math.floorMod(worldTime, 40) + tickDelta;
        float vScroll = animTime * 0.025f;
        
        // Escala V ajustada para que el patrón de brillo se repita rítmicamente
        float v1 = -vScroll;
        float v2 = v1 + height * 0.125f;

        class_4588 consumer = consumers.getBuffer(class_1921.method_23592(class_822.field_4338, true));

        // Matriz centrada en el origen, desplazada horizontalmente a las coordenadas del waypoint.
        matrices.method_22903();
        // The beam is offset only horizontally. Its Y values are already camera-relative through
        // yBottom and yTop.
        matrices.method_22904(cx - camPos.field_1352, 0, cz - camPos.field_1350);

        class_4587.class_4665 entry = matrices.method_23760();
        
        // Haz Sólido (Núcleo / Core)
        float r1 = 0.085f;
        float rot1 = (worldTime + tickDelta) * 0.05f; // Rotación suave FFXIV-style
        
        int alpha1 = (int) (225f * fade);
        int argb1 = (alpha1 << 24) | (wpColor & 0x00FFFFFF);
        renderRotatedBeamColumn(entry, consumer, argb1, r1, rot1, yBottom, yTop, v1, v2);

        // Resplandor Exterior (Glow envolviendo la rotación inversa)
        float r2 = 0.19f;
        // The glow turns the other way at 65% of the core's speed. The core turns 0.05 radians per
        // tick, one full turn about every 6.3 seconds.
        float rot2 = -rot1 * 0.65f; // Contrarrotación asimétrica para una vista viva
        
        int alpha2 = (int) (95f * fade);
        int argb2 = (alpha2 << 24) | (wpColor & 0x00FFFFFF);
        renderRotatedBeamColumn(entry, consumer, argb2, r2, rot2, yBottom, yTop, v1, v2);

        matrices.method_22909();

        if (consumers instanceof class_4597.class_4598 immediate) {
            immediate.method_22994(class_1921.method_23592(class_822.field_4338, true));
        }
    }

    /**
     * Builds a square of half-width r rotated by rot. Its corners sit r times the square root of 2
     * from the axis, and each side is drawn two-sided.
     */
    private static void renderRotatedBeamColumn(class_4587.class_4665 entry, class_4588 consumer, int argb, float r, float rot, float yBottom, float yTop, float v1, float v2) {
        float cos = (float) Math.cos(rot) * r;
        float sin = (float) Math.sin(rot) * r;
        
        // Vértices del cuadrado rotado
        float x1 = -cos + sin; float z1 = -sin - cos;
        float x2 = cos + sin;  float z2 = sin - cos;
        float x3 = cos - sin;  float z3 = sin + cos;
        float x4 = -cos - sin; float z4 = -sin + cos;

        drawBeamFaceTwoSided(entry, consumer, argb, x1, z1, x2, z2, yBottom, yTop, v1, v2);
        drawBeamFaceTwoSided(entry, consumer, argb, x2, z2, x3, z3, yBottom, yTop, v1, v2);
        drawBeamFaceTwoSided(entry, consumer, argb, x3, z3, x4, z4, yBottom, yTop, v1, v2);
        drawBeamFaceTwoSided(entry, consumer, argb, x4, z4, x1, z1, yBottom, yTop, v1, v2);
    }

    private static void drawBeamFaceTwoSided(class_4587.class_4665 entry, class_4588 consumer, int argb, float x1, float z1, float x2, float z2, float yBottom, float yTop, float v1, float v2) {
        // Cara 1 (Frontal)
        consumer.method_56824(entry, x1, yBottom, z1).method_39415(argb).method_22913(0.0f, v1).method_22922(class_4608.field_21444).method_60803(0xF000F0).method_60831(entry, 0.0f, 1.0f, 0.0f);
        consumer.method_56824(entry, x1, yTop, z1).method_39415(argb).method_22913(0.0f, v2).method_22922(class_4608.field_21444).method_60803(0xF000F0).method_60831(entry, 0.0f, 1.0f, 0.0f);
        consumer.method_56824(entry, x2, yTop, z2).method_39415(argb).method_22913(1.0f, v2).method_22922(class_4608.field_21444).method_60803(0xF000F0).method_60831(entry, 0.0f, 1.0f, 0.0f);
        consumer.method_56824(entry, x2, yBottom, z2).method_39415(argb).method_22913(1.0f, v1).method_22922(class_4608.field_21444).method_60803(0xF000F0).method_60831(entry, 0.0f, 1.0f, 0.0f);

        // Cara 2 (Trasera / Doble cara)
        consumer.method_56824(entry, x2, yBottom, z2).method_39415(argb).method_22913(1.0f, v1).method_22922(class_4608.field_21444).method_60803(0xF000F0).method_60831(entry, 0.0f, 1.0f, 0.0f);
        consumer.method_56824(entry, x2, yTop, z2).method_39415(argb).method_22913(1.0f, v2).method_22922(class_4608.field_21444).method_60803(0xF000F0).method_60831(entry, 0.0f, 1.0f, 0.0f);
        consumer.method_56824(entry, x1, yTop, z1).method_39415(argb).method_22913(0.0f, v2).method_22922(class_4608.field_21444).method_60803(0xF000F0).method_60831(entry, 0.0f, 1.0f, 0.0f);
        consumer.method_56824(entry, x1, yBottom, z1).method_39415(argb).method_22913(0.0f, v1).method_22922(class_4608.field_21444).method_60803(0xF000F0).method_60831(entry, 0.0f, 1.0f, 0.0f);
    }

    // Wraps a vertex consumer and scales the alpha of every color passed through it
    private static class AlphaVertexConsumer implements class_4588 {
        private final class_4588 delegate;
        private final float alpha;

        public AlphaVertexConsumer(class_4588 delegate, float alpha) {
            this.delegate = delegate;
            this.alpha = alpha;
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            delegate.method_22912(x, y, z);
            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int a) {
            // Alpha is scaled as an int and truncated. An alpha of 0.5 turns 255 into 127.
            delegate.method_1336(red, green, blue, (int) (a * alpha));
            return this;
        }

        @Override
        public class_4588 method_39415(int argb) {
            int a = (argb >> 24) & 0xFF;
            int r = (argb >> 16) & 0xFF;
            int g = (argb >> 8) & 0xFF;
            int b = argb & 0xFF;
            // Only the top byte changes and RGB passes through untouched. For example, 0xFF336699
            // at alpha 0.5 becomes 0x7F336699.
            int newA = (int) (a * alpha);
            delegate.method_39415((newA << 24) | (r << 16) | (g << 8) | b);
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            delegate.method_22913(u, v);
            return this;
        }

        @Override
        public class_4588 method_60796(int u, int v) {
            delegate.method_60796(u, v);
            return this;
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            delegate.method_22921(u, v);
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            delegate.method_22914(x, y, z);
            return this;
        }
    }
}
