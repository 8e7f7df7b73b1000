/*
 * Both factories run the character checks before the private constructor, so every instance holds
 * a namespace and a path that are not null.
 */
package net.minecraft;

import java.util.Objects;

/**
 * Stand-in for net.minecraft.util.Identifier (Minecraft 1.21.1, intermediary class_2960): a
 * namespaced id "namespace:path". Here it holds the two checked parts, builds from the parts or
 * parses "ns:path" (namespace "minecraft" when left out), and compares by value.
 */
public final class class_2960 {
    private static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Identifier.of(namespace, path): both parts are checked for the allowed characters. */
    public static class_2960 method_60655(String namespace, String path) {
        // In this stub a bad part throws IllegalArgumentException, whereas Minecraft throws its
        // own InvalidIdentifierException, a RuntimeException, so a catch for that type never fires
        // here.
        checkNamespace(namespace, path);
        checkPath(namespace, path);
        return new class_2960(namespace, path);
    }

    /** Identifier.of("ns:path"); without a colon the namespace is "minecraft". */
    public static class_2960 of(String id) {
        Objects.requireNonNull(id, "id");
        int colon = id.indexOf(':');
        if (colon < 0) {
            return method_60655(DEFAULT_NAMESPACE, id);
        }
        String namespace = colon == 0 ? DEFAULT_NAMESPACE : id.substring(0, colon);
        return method_60655(namespace, id.substring(colon + 1));
    }

    /** getPath */
    public String method_12832() {
        return path;
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_2960 other)) return false;
        return namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    private static void checkNamespace(String namespace, String path) {
        if (namespace == null || namespace.isEmpty()) {
            throw new IllegalArgumentException("Empty namespace in identifier: " + namespace + ":" + path);
        }
        for (int i = 0; i < namespace.length(); i++) {
            char c = namespace.charAt(i);
            boolean ok = c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9');
            if (!ok) {
                throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of identifier: " + namespace + ":" + path);
            }
        }
    }

    private static void checkPath(String namespace, String path) {
        if (path == null) {
            throw new IllegalArgumentException("Null path in identifier: " + namespace + ":null");
        }
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            boolean ok = c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9');
            if (!ok) {
                throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of identifier: " + namespace + ":" + path);
            }
        }
    }
}
