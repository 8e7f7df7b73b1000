package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for net.minecraft.entity.Entity (with the EntityLike members the mod calls): a uuid, a
 * position, a facing and the world it is in, with a box of the entity's width and height.
 */
public class Entity {
    private final UUID uuid;
    private World world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private final float width;
    private final float height;

    public Entity(World world, UUID uuid, float width, float height) {
        this.world = world;
        this.uuid = uuid != null ? uuid : UUID.randomUUID();
        this.width = width;
        this.height = height;
    }

    public UUID method_5667() { return uuid; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public class_2338 method_24515() { return class_2338.ofFloored(x, y, z); }

    public double method_23317() { return x; }

    public double method_23321() { return z; }

    public double getY() { return y; }

    public int method_31477() { return (int) Math.floor(x); }

    public int method_31478() { return (int) Math.floor(y); }

    public int method_31479() { return (int) Math.floor(z); }

    public float method_36454() { return yaw; }

    public float getPitch() { return pitch; }

    public World method_37908() { return world; }

    public class_238 method_5829() {
        double half = width / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + height, z + half);
    }

    /** Unit vector of where the entity looks, from its pitch and yaw. */
    public class_243 method_5828(float tickDelta) {
        // tickDelta is ignored here; the game blends the previous and current angles by it.
        double pitchRad = Math.toRadians(pitch);
        double yawRad = Math.toRadians(-yaw);
        double cosYaw = Math.cos(yawRad);
        double sinYaw = Math.sin(yawRad);
        double cosPitch = Math.cos(pitchRad);
        double sinPitch = Math.sin(pitchRad);
        return new class_243(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    /** The server the entity lives on; null for entities of the client world. */
    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.getServer() : null;
    }

    public float getEyeHeight() { return height * 0.85f; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
