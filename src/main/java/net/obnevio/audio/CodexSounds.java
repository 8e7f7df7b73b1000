/*
 * Declares nine sound events under the "codex" namespace, registers them in register(), and offers
 * helpers that play five of them on the client. The fields are created at class load but enter the
 * registry only when register() runs, which CodexMod.onInitialize calls. Each helper fetches the
 * client instance and silently does nothing if that instance or its method_1483() result is null.
 */
package net.obnevio.audio;

import net.obnevio.CodexMod;
import net.minecraft.class_1109;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class CodexSounds {

    /**
     * Each id pairs with the event built from it, e.g. "codex:discovery"; register() must pass the
     * same pair, or the event would be filed under a different id.
     */
    public static final class_2960 DISCOVERY_ID = class_2960.method_60655(CodexMod.MOD_ID, "discovery");
    public static final class_3414 DISCOVERY = class_3414.method_47908(DISCOVERY_ID);

    public static final class_2960 DISCOVERY_RARE_ID = class_2960.method_60655(CodexMod.MOD_ID, "discovery_rare");
    public static final class_3414 DISCOVERY_RARE = class_3414.method_47908(DISCOVERY_RARE_ID);

    public static final class_2960 LOCATION_CREATED_ID = class_2960.method_60655(CodexMod.MOD_ID, "location_created");
    public static final class_3414 LOCATION_CREATED = class_3414.method_47908(LOCATION_CREATED_ID);

    public static final class_2960 WAYPOINT_ID = class_2960.method_60655(CodexMod.MOD_ID, "waypoint");
    public static final class_3414 WAYPOINT = class_3414.method_47908(WAYPOINT_ID);

    public static final class_2960 EVENT_ID = class_2960.method_60655(CodexMod.MOD_ID, "event");
    public static final class_3414 EVENT = class_3414.method_47908(EVENT_ID);

    public static final class_2960 PAGE_TURN_ID = class_2960.method_60655(CodexMod.MOD_ID, "page_turn");
    public static final class_3414 PAGE_TURN = class_3414.method_47908(PAGE_TURN_ID);

    public static final class_2960 CLICK_ID = class_2960.method_60655(CodexMod.MOD_ID, "click");
    public static final class_3414 CLICK = class_3414.method_47908(CLICK_ID);

    public static final class_2960 WAYPOINT_DELETE_ID = class_2960.method_60655(CodexMod.MOD_ID, "waypoint_delete");
    public static final class_3414 WAYPOINT_DELETE = class_3414.method_47908(WAYPOINT_DELETE_ID);

    public static final class_2960 RESET_ID = class_2960.method_60655(CodexMod.MOD_ID, "reset");
    public static final class_3414 RESET = class_3414.method_47908(RESET_ID);

    /**
     * Registers all nine id/event pairs into field_41172; DISCOVERY and DISCOVERY_RARE are played
     * by CodexClientMod's discovery receiver rather than by a helper here.
     */
    public static void register() {
        class_2378.method_10230(class_7923.field_41172, DISCOVERY_ID, DISCOVERY);
        class_2378.method_10230(class_7923.field_41172, DISCOVERY_RARE_ID, DISCOVERY_RARE);
        class_2378.method_10230(class_7923.field_41172, LOCATION_CREATED_ID, LOCATION_CREATED);
        class_2378.method_10230(class_7923.field_41172, WAYPOINT_ID, WAYPOINT);
        class_2378.method_10230(class_7923.field_41172, EVENT_ID, EVENT);
        class_2378.method_10230(class_7923.field_41172, PAGE_TURN_ID, PAGE_TURN);
        class_2378.method_10230(class_7923.field_41172, CLICK_ID, CLICK);
        class_2378.method_10230(class_7923.field_41172, WAYPOINT_DELETE_ID, WAYPOINT_DELETE);
        class_2378.method_10230(class_7923.field_41172, RESET_ID, RESET);
    }

    /**
     * Only the click helper passes 0.9f as the second argument; the other helpers pass 1.0f for
     * both arguments.
     */
    public static void playClickSound() {
        class_310 client = class_310.method_1551();
        if (client != null && client.method_1483() != null) {
            client.method_1483().method_4873(class_1109.method_4757(CodexSounds.CLICK, 1.0f, 0.9f));
        }
    }

    /**
     * Same null guards as the click helper, so calling it with no client available is a no-op.
     */
    public static void playResetSound() {
        class_310 client = class_310.method_1551();
        if (client != null && client.method_1483() != null) {
            client.method_1483().method_4873(class_1109.method_4757(CodexSounds.RESET, 1.0f, 1.0f));
        }
    }

    /**
     * Plays WAYPOINT with both arguments 1.0f.
     */
    public static void playWaypointSound() {
        class_310 client = class_310.method_1551();
        if (client != null && client.method_1483() != null) {
            client.method_1483().method_4873(class_1109.method_4757(CodexSounds.WAYPOINT, 1.0f, 1.0f));
        }
    }

    /**
     * Plays WAYPOINT_DELETE the same way as WAYPOINT.
     */
    public static void playWaypointDeleteSound() {
        class_310 client = class_310.method_1551();
        if (client != null && client.method_1483() != null) {
            client.method_1483().method_4873(class_1109.method_4757(CodexSounds.WAYPOINT_DELETE, 1.0f, 1.0f));
        }
    }

    /**
     * Plays PAGE_TURN with both arguments 1.0f.
     */
    public static void playPageTurnSound() {
        class_310 client = class_310.method_1551();
        if (client != null && client.method_1483() != null) {
            client.method_1483().method_4873(class_1109.method_4757(CodexSounds.PAGE_TURN, 1.0f, 1.0f));
        }
    }
}
