package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.ClientConnection;
import net.minecraft.PersistentStateManager;
import net.minecraft.PlayerManager;
import net.minecraft.SaveProperties;
import net.minecraft.ServerPlayNetworkHandler;
import net.minecraft.WorldModel;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Stand-in for net.minecraft.server.MinecraftServer: one overworld, its players, a task queue run
 * on each tick, the commands, and the world's saved data under <world>/data, written on save
 * and stop. Each tick runs the queued tasks, moves the world's clock on and fires Fabric's
 * END_SERVER_TICK.
 */
public class MinecraftServer {
    private final SaveProperties saveProperties;
    private final class_3218 overworld;
    private final PlayerManager playerManager = new PlayerManager();
    private final PersistentStateManager persistentStateManager;
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private final class_2170 commandManager;
    private int opLevel;
    private boolean stopped;

    public MinecraftServer(Path worldDir, String levelName, WorldModel overworldModel, class_2170.class_5364 environment) {
        this.saveProperties = new SaveProperties(levelName);
        this.persistentStateManager = new PersistentStateManager(worldDir.resolve("data"));
        this.overworld = new class_3218(this, overworldModel);
        this.commandManager = new class_2170(environment);
    }

    public class_3218 method_30002() { return overworld; }

    public PlayerManager method_3760() { return playerManager; }

    public SaveProperties method_27728() { return saveProperties; }

    public PersistentStateManager getPersistentStateManager() { return persistentStateManager; }

    public class_2170 getCommandManager() { return commandManager; }

    /** The op level every player of this server has (set by the host). */
    public int getPermissionLevel(GameProfile profile) { return opLevel; }

    /**
     * getPermissionLevel returns this for any profile, unlike Minecraft, which checks its operator
     * list.
     */
    public void setOpLevel(int opLevel) { this.opLevel = opLevel; }

    public synchronized void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        Runnable task;
        while ((task = pollTask()) != null) task.run();
    }

    private synchronized Runnable pollTask() {
        return tasks.poll();
    }

    public void tick() {
        runTasks();
        overworld.getModel().tick();
        // Unlike a real server, no START_SERVER_TICK fires before the tick.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** A player joins: their entity is placed at the world spawn and JOIN fires. */
    public class_3222 connect(ClientConnection connection, GameProfile profile) {
        class_3222 player = new class_3222(this, overworld, profile);
        placeAtSpawn(player);
        playerManager.add(player);
        ServerPlayNetworkHandler handler = new ServerPlayNetworkHandler(connection, player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, connection::sendToClient, this);
        return player;
    }

    public void disconnect(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.networkHandler, this);
        playerManager.remove(player);
    }

    /** A dead player comes back as a new entity at the world spawn, then AFTER_RESPAWN fires. */
    public class_3222 respawn(class_3222 oldPlayer) {
        // Unlike Minecraft, no bed or respawn point is tried first.
        class_3222 newPlayer = new class_3222(this, overworld, oldPlayer.getGameProfile());
        placeAtSpawn(newPlayer);
        ServerPlayNetworkHandler handler = oldPlayer.networkHandler;
        handler.field_14140 = newPlayer;
        newPlayer.networkHandler = handler;
        playerManager.replace(oldPlayer, newPlayer);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(oldPlayer, newPlayer, false);
        return newPlayer;
    }

    private void placeAtSpawn(class_3222 player) {
        class_2338 spawn = overworld.method_43126();
        player.setPos(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
    }

    public void save() {
        persistentStateManager.save();
    }

    /** Disconnects whoever is left and saves. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        runTasks();
        for (class_3222 player : playerManager.method_14571()) {
            disconnect(player);
        }
        save();
    }
}
