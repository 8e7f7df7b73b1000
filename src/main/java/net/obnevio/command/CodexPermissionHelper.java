/*
 * Decides whether a command source holds a permission by trying fabric-permissions-api and then
 * LuckPerms, both through reflection, before falling back to the source's own op-level check.
 * Neither library is referenced at compile time. Each is probed on its first use, and the Method
 * handles it finds are kept in static fields shared by all later calls. A failed probe is also
 * cached, so that library is never looked up again while the class stays loaded.
 */
package net.obnevio.command;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2561;

public class CodexPermissionHelper {

    /**
     * null means not yet probed; true or false is the cached probe result.
     */
    private static Boolean fabricPermissionsAvailable = null;
    private static Method fabricPermissionsCheckMethod = null;

    /**
     * Uses the same three-state cache. The Method fields below are filled in order during the
     * probe and form the call chain from the LuckPerms instance down to a Tristate.
     */
    private static Boolean luckpermsApiAvailable = null;
    private static Object luckpermsInstance = null;
    private static Method getUserManagerMethod = null;
    private static Method getUserMethod = null;
    private static Method getCachedDataMethod = null;
    private static Method getPermissionDataMethod = null;
    private static Method checkPermissionMethod = null;
    private static Method resultAsBooleanMethod = null;

    /**
     * codex.admin is always tried before the requested node, so holding it grants every permission
     * checked here; when permission is codex.admin itself, each library is asked about the same
     * node twice. A null source gives false. Otherwise the method returns true at the first step
     * that grants, so a LuckPerms deny never blocks the later op-level fallback.
     */
    public static boolean check(class_2168 source, String permission, int defaultOpLevel) {
        if (source == null) return false;

        // 1. Permiso global codex.admin
        if (checkFabricPermissions(source, "codex.admin", defaultOpLevel)) {
            return true;
        }

        // 2. Verificación usando fabric-permissions-api global
        if (checkFabricPermissions(source, permission, defaultOpLevel)) {
            return true;
        }

        // 3. Consulta directa a LuckPerms por reflexión
        Boolean lpAdmin = checkDirectLuckPerms(source, "codex.admin");
        if (lpAdmin != null && lpAdmin) {
            return true;
        }

        Boolean lpResult = checkDirectLuckPerms(source, permission);
        if (lpResult != null && lpResult) {
            return true;
        }

        // 4. Fallback nativo a nivel de operador del servidor
        return source.method_9259(defaultOpLevel);
    }

    public static void sendDenied(class_2168 source) {
        if (source != null) {
            source.method_9226(() -> class_2561.method_43470("§c[CODEX] Acceso denegado: No tienes permiso para ejecutar este comando."), false);
        }
    }

    /**
     * Returns false, never throws, when the Permissions class or its check(source, String, int)
     * method is missing or the call fails. defaultOpLevel is passed through unchanged.
     */
    private static boolean checkFabricPermissions(class_2168 source, String permission, int defaultOpLevel) {
        if (fabricPermissionsAvailable == null) {
            try {
                Class<?> permClass = Class.forName("me.lucko.fabric.api.permissions.v0.Permissions");
                fabricPermissionsCheckMethod = permClass.getMethod("check", class_2168.class, String.class, int.class);
                fabricPermissionsAvailable = true;
            } catch (Throwable t) {
                fabricPermissionsAvailable = false;
            }
        }

        if (!Boolean.TRUE.equals(fabricPermissionsAvailable) || fabricPermissionsCheckMethod == null) {
            return false;
        }

        try {
            Object res = fabricPermissionsCheckMethod.invoke(null, source, permission, defaultOpLevel);
            return res instanceof Boolean b && b;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns null instead of false whenever there is no answer: the API is absent, the source has
     * no player or method_43737 is false, the user is null, or any reflective call throws. check
     * treats null like a deny and moves on either way.
     */
    private static Boolean checkDirectLuckPerms(class_2168 source, String permission) {
        if (luckpermsApiAvailable == null) {
            try {
                Class<?> providerClass = Class.forName("net.luckperms.api.LuckPermsProvider");
                Method getMethod = providerClass.getMethod("get");
                // The instance is fetched once and reused for every later check. If get throws
                // here, the whole API is cached as unavailable.
                luckpermsInstance = getMethod.invoke(null);

                Class<?> lpClass = Class.forName("net.luckperms.api.LuckPerms");
                getUserManagerMethod = lpClass.getMethod("getUserManager");

                Class<?> userManagerClass = Class.forName("net.luckperms.api.model.user.UserManager");
                getUserMethod = userManagerClass.getMethod("getUser", UUID.class);

                Class<?> userClass = Class.forName("net.luckperms.api.model.user.User");
                getCachedDataMethod = userClass.getMethod("getCachedData");

                Class<?> cachedDataClass = Class.forName("net.luckperms.api.cacheddata.CachedDataManager");
                getPermissionDataMethod = cachedDataClass.getMethod("getPermissionData");

                Class<?> permissionDataClass = Class.forName("net.luckperms.api.cacheddata.CachedPermissionData");
                checkPermissionMethod = permissionDataClass.getMethod("checkPermission", String.class);

                Class<?> triStateResultClass = Class.forName("net.luckperms.api.util.Tristate");
                resultAsBooleanMethod = triStateResultClass.getMethod("asBoolean");

                luckpermsApiAvailable = true;
            } catch (Throwable t) {
                luckpermsApiAvailable = false;
            }
        }

        if (!Boolean.TRUE.equals(luckpermsApiAvailable) || luckpermsInstance == null) {
            return null;
        }

        if (source.method_43737() && source.method_44023() != null) {
            try {
                UUID uuid = source.method_44023().method_5667();
                Object userManager = getUserManagerMethod.invoke(luckpermsInstance);
                Object user = getUserMethod.invoke(userManager, uuid);

                if (user == null) {
                    return null;
                }

                Object cachedData = getCachedDataMethod.invoke(user);
                Object permData = getPermissionDataMethod.invoke(cachedData);
                Object triState = checkPermissionMethod.invoke(permData, permission);
                // LuckPerms' Tristate.asBoolean maps UNDEFINED to false, so an unset node reads
                // here as a deny, not as no answer.
                Object asBool = resultAsBooleanMethod.invoke(triState);

                return asBool instanceof Boolean b ? b : null;
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }
}
