package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

/**
 * Host glue with no single Minecraft counterpart: what the game does around the mod once it is
 * loaded. It opens a singleplayer world (an integrated server that runs the mod) or joins a
 * remote server that does not have the mod, joins the player, runs the ticks (server,
 * connection, client, one frame per tick), and carries out the player's actions.
 */
public class Game {
    public static final String PLAYER_NAME = "Player";
    public static final int WINDOW_WIDTH = 640;
    public static final int WINDOW_HEIGHT = 360;
    public static final int GUI_SCALE = 2;
    /** Key codes of the keys the host can press (GLFW's numbers, as the game uses). */
    public static final Map<String, Integer> KEYS = Map.of("M", 77, "ENTER", 257, "ESCAPE", 256,
            "BACKSPACE", 259, "TAB", 258, "F1", 290);
    /** Entities the host can summon, by the stand-in's id. */
    public static final Map<String, Function<World, Entity>> ENTITIES = Map.of(
            "villager", class_1646::new, "blaze", class_1545::new, "guardian", class_1577::new,
            "pillager", class_1604::new, "wither_skeleton", class_1639::new, "witch", class_1640::new,
            "piglin_brute", class_5419::new);

    private final class_310 client;
    private final IntegratedServer server;
    private final WorldModel world;
    private final ClientConnection connection;
    private final class_746 player;
    private class_3222 serverPlayer;
    private boolean realTime;
    private long lastTickNanos;

    private Game(class_310 client, IntegratedServer server, WorldModel world, ClientConnection connection,
                 class_746 player) {
        this.client = client;
        this.server = server;
        this.world = world;
        this.connection = connection;
        this.player = player;
    }

    /** The profile the player plays with: an offline-mode player, as without a sign-in service. */
    public static GameProfile playerProfile() {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));
        return new GameProfile(id, PLAYER_NAME);
    }

    /** Opens the world <gameDir>/saves/<levelName> in an integrated server and joins it. */
    public static Game singleplayer(Path gameDir, String levelName, int opLevel) {
        WorldModel world = WorldModel.overworld();
        IntegratedServer server = new IntegratedServer(gameDir.resolve("saves").resolve(levelName), levelName, world);
        server.setOpLevel(opLevel);
        SocketAddress local = new SocketAddress() {
            @Override
            public String toString() { return "local:E:" + levelName; }
        };
        ClientConnection connection = new ClientConnection(local, server);
        return join(world, server, connection, null);
    }

    /** Joins a server at the address that does not run the mod: only the client side runs. */
    public static Game remote(String address) {
        return remote(address, WorldModel.overworld());
    }

    /** As {@link #remote(String)}, with the player in the given world (another dimension). */
    public static Game remote(String address, WorldModel world) {
        String host = address;
        int port = 25565;
        int colon = address.lastIndexOf(':');
        if (colon > 0) {
            host = address.substring(0, colon);
            port = Integer.parseInt(address.substring(colon + 1));
        }
        ClientConnection connection = new ClientConnection(InetSocketAddress.createUnresolved(host, port), null);
        return join(world, null, connection, new ServerInfo("Minecraft Server", address));
    }

    private static Game join(WorldModel world, IntegratedServer server, ClientConnection connection, ServerInfo entry) {
        class_310 client = new class_310(new Window(WINDOW_WIDTH, WINDOW_HEIGHT, GUI_SCALE));
        GameProfile profile = playerProfile();
        class_638 clientWorld = new class_638(client, world);
        class_746 player = new class_746(clientWorld, profile);
        class_2338 spawn = world.getSpawnPos();
        player.setPos(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
        Game game = new Game(client, server, world, connection, player);
        ClientPlayNetworkHandler handler = new ClientPlayNetworkHandler(connection, profile, entry);
        client.joinWorld(handler, clientWorld, player, server, entry);
        if (server != null) {
            game.serverPlayer = server.connect(connection, profile);
        }
        connection.bind(client, game.serverPlayer != null ? game.serverPlayer.networkHandler : null);
        game.pump();
        return game;
    }

    public class_310 client() { return client; }

    public IntegratedServer server() { return server; }

    public WorldModel world() { return world; }

    public class_746 player() { return player; }

    public class_3222 serverPlayer() { return serverPlayer; }

    /** Paces ticks at 20 a second of wall time, as the game runs. */
    public void setRealTime(boolean realTime) { this.realTime = realTime; }

    /** Runs what is queued on both sides and delivers what is in flight, then draws a frame. */
    public void pump() {
        if (server != null) server.runTasks();
        connection.flush();
        if (server != null) server.runTasks();
        client.runTasks();
        connection.flush();
        client.runTasks();
        client.render(0.0f);
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            if (realTime) waitForNextTick();
            if (server != null) {
                server.tick();
            } else {
                world.tick();
            }
            connection.flush();
            client.tick();
            connection.flush();
            client.render(0.0f);
        }
    }

    private void waitForNextTick() {
        long next = lastTickNanos + 50_000_000L;
        long now = System.nanoTime();
        if (now < next) {
            try {
                Thread.sleep((next - now) / 1_000_000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTickNanos = System.nanoTime();
    }

    /** A chat command: the client's commands first, then the server's; unknown ones are reported. */
    public void command(String command) {
        FabricClientCommandSource source = new FabricClientCommandSource() {
            @Override
            public class_310 getClient() { return client; }

            @Override
            public void sendFeedback(class_2561 message) { client.receiveChat(message); }
        };
        if (!ClientCommandManager.execute(command, source)) {
            if (server != null) {
                class_3222 sender = serverPlayer;
                server.execute(() -> server.getCommandManager().execute(sender.getCommandSource(), command));
            } else {
                client.receiveChat(class_2561.method_43470("Unknown or incomplete command"));
            }
        }
        pump();
    }

    public void teleport(double x, double y, double z, float yaw) {
        player.setPos(x, y, z);
        player.setRotation(yaw, player.getPitch());
        if (serverPlayer != null) {
            serverPlayer.setPos(x, y, z);
            serverPlayer.setRotation(yaw, serverPlayer.getPitch());
        }
        pump();
    }

    public void setBiome(class_2960 biome) {
        world.setBiome(player.method_31477() >> 4, player.method_31479() >> 4, biome);
        pump();
    }

    public void setBlock(int x, int y, int z, String blockId) {
        world.setBlock(new class_2338(x, y, z), class_2246.byId(blockId));
        pump();
    }

    public Entity summon(String entityId, double x, double y, double z) {
        Function<World, Entity> factory = ENTITIES.get(entityId);
        if (factory == null) throw new IllegalArgumentException("Unknown entity: " + entityId);
        Entity entity = factory.apply(player.method_37908());
        entity.setPos(x, y, z);
        world.addEntity(entity);
        pump();
        return entity;
    }

    public void placeStructure(class_2960 id, class_3341 box) {
        world.placeStructure(id, box);
        pump();
    }

    public void setTime(long ticks) {
        world.setTimeOfDay(ticks);
        pump();
    }

    /** The player dies with the given death message, then respawns at the world spawn. */
    public void die(String deathMessage) {
        class_2338 spawn = world.getSpawnPos();
        if (serverPlayer != null) {
            if (!serverPlayer.damageFatally(new DamageSource(deathMessage))) {
                pump();
                return;
            }
            serverPlayer = server.respawn(serverPlayer);
        }
        client.receiveChat(class_2561.method_43470(deathMessage));
        player.setPos(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
        pump();
    }

    public void key(String name) {
        Integer code = KEYS.get(name.toUpperCase());
        if (code == null) throw new IllegalArgumentException("Unknown key: " + name);
        client.pressKey(code);
        pump();
    }

    public void type(String text) {
        for (char c : text.toCharArray()) {
            client.typeChar(c);
        }
        pump();
    }

    public void click(int x, int y) {
        client.click(x, y);
        pump();
    }

    /** Writes the last frame as a PNG, scaled to the window, and returns it. */
    public class_310.Frame screenshot(Path file) throws IOException {
        class_310.Frame frame = client.getLastFrame();
        if (file.getParent() != null) java.nio.file.Files.createDirectories(file.getParent());
        ImageIO.write(frame.image(), "png", file.toFile());
        return frame;
    }

    /** Disconnects, stops the client, and stops (and so saves) the integrated server. */
    public void quit() {
        client.disconnect();
        if (server != null && serverPlayer != null) {
            server.disconnect(serverPlayer);
            serverPlayer = null;
        }
        client.stop();
        if (server != null) server.stop();
    }
}
