package net.minecraft;

/**
 * Stand-in for net.minecraft.nbt.NbtSizeTracker (Minecraft 1.21.1, intermediary class_2505): the
 * guard that NBT reading reports to, so a hostile file or packet cannot claim endless memory or
 * nest endlessly. Here it counts the bytes read against a limit and refuses nesting deeper than
 * 512 levels; the unlimited tracker only checks the depth.
 */
public final class class_2505 {
    private static final int MAX_DEPTH = 512;

    private final long maxBytes;
    private long allocatedBytes;

    class_2505(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    /** ofUnlimitedBytes: no byte limit (files on disk). */
    public static class_2505 method_53898() {
        return new class_2505(Long.MAX_VALUE);
    }

    /** Counts {@code bytes} more; throws when the limit is passed. */
    void add(long bytes) {
        if (bytes < 0) {
            throw new IllegalArgumentException("Tried to account NBT tag with negative size: " + bytes);
        }
        allocatedBytes += bytes;
        if (allocatedBytes < 0 || allocatedBytes > maxBytes) {
            // This stub throws IllegalStateException; the game throws its own NBT size exception.
            throw new IllegalStateException("Tried to read NBT tag that was too big; tried to allocate: "
                + allocatedBytes + " bytes where max allowed: " + maxBytes);
        }
    }

    /** Throws when a tag at {@code depth} (the root is 0) is nested too deep. */
    void checkDepth(int depth) {
        if (depth > MAX_DEPTH) {
            throw new IllegalStateException("Tried to read NBT tag with too high complexity, depth > " + MAX_DEPTH);
        }
    }
}
