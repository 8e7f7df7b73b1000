package net.minecraft;

import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

/**
 * Stand-in for net.minecraft.client.MinecraftClient (intermediary class_310): the one client, with
 * its player, world, options, window, open screen, task queue, sounds and connection. Each tick
 * runs the queued tasks and fires END_CLIENT_TICK; each frame draws the world pass, the HUD and
 * the open screen into an image. Keys and clicks reach the open screen, or the key bindings when
 * no screen is open.
 */
public class class_310 {
    public static final int KEY_F1 = 290;
    public static final double FOV_DEGREES = 70.0;

    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public final GameOptions field_1690 = new GameOptions();
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();

    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderTickCounter renderTickCounter = new RenderTickCounter(0.0f);
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private final List<String> chat = new CopyOnWriteArrayList<>();
    private ClientPlayNetworkHandler networkHandler;
    private IntegratedServer integratedServer;
    private ServerInfo currentServerEntry;
    private int mouseX = -1;
    private int mouseY = -1;
    private Frame lastFrame;

    /** What one drawn frame holds: the image, the texts drawn on it and the world pass's counts. */
    public record Frame(BufferedImage image, List<String> texts, List<String> worldLabels,
                        java.util.Map<String, Integer> worldVertices) {
    }

    public class_310(Window window) {
        this.window = window;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public Window method_22683() { return window; }

    public SoundManager method_1483() { return soundManager; }

    public ItemRenderer method_1480() { return itemRenderer; }

    public EntityRenderDispatcher method_1561() { return entityRenderDispatcher; }

    public RenderTickCounter method_60646() { return renderTickCounter; }

    public ClientPlayNetworkHandler method_1562() { return networkHandler; }

    public boolean method_1496() { return integratedServer != null; }

    public IntegratedServer method_1576() { return integratedServer; }

    public ServerInfo method_1558() { return currentServerEntry; }

    public synchronized void execute(Runnable task) {
        tasks.add(task);
    }

    private synchronized Runnable pollTask() {
        return tasks.poll();
    }

    public void runTasks() {
        Runnable task;
        while ((task = pollTask()) != null) task.run();
    }

    /** Shows a screen, inited at the window's scaled size; null closes the open one. */
    public void method_1507(class_437 screen) {
        // The replaced screen is not told here, where the game calls its removed() first; null
        // also stays null, where the game opens the title screen when no world is loaded.
        this.field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.method_4486(), window.method_4502());
        }
    }

    /** The window changed size: the open screen is told, as the game does. */
    public void resizeWindow(int scaledWidth, int scaledHeight) {
        window.setScaledSize(scaledWidth, scaledHeight);
        if (field_1755 != null) {
            field_1755.method_25410(this, scaledWidth, scaledHeight);
        }
    }

    /** The client enters a world: client commands are rebuilt, then JOIN fires. */
    public void joinWorld(ClientPlayNetworkHandler handler, class_638 world, class_746 player,
                          IntegratedServer server, ServerInfo serverEntry) {
        this.networkHandler = handler;
        this.field_1687 = world;
        this.field_1724 = player;
        this.integratedServer = server;
        this.currentServerEntry = serverEntry;
        ClientCommandManager.createDispatcher();
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, payload -> handler.method_48296().sendToServer(payload), this);
    }

    public void disconnect() {
        if (networkHandler == null) return;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        method_1507(null);
        networkHandler = null;
        field_1687 = null;
        field_1724 = null;
        integratedServer = null;
        currentServerEntry = null;
    }

    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
    }

    public void tick() {
        runTasks();
        // Only END_CLIENT_TICK fires here; the game also fires START_CLIENT_TICK at the start of
        // each tick.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** A key goes to the open screen, else F1 toggles the HUD and bound keys are pressed. */
    public void pressKey(int keyCode) {
        if (field_1755 != null) {
            field_1755.method_25404(keyCode, 0, 0);
            return;
        }
        if (keyCode == KEY_F1) {
            field_1690.field_1842 = !field_1690.field_1842;
        }
        for (class_304 binding : KeyBindingHelper.getRegistered()) {
            if (binding.getCode() == keyCode) binding.press();
        }
    }

    public void typeChar(char chr) {
        if (field_1755 != null) {
            field_1755.method_25400(chr, 0);
        }
    }

    public void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (field_1755 != null) {
            field_1755.method_25402(x, y, 0);
        }
    }

    public void receiveChat(class_2561 message) {
        chat.add(message.getString());
        System.out.println("[chat] " + message.getString());
    }

    public List<String> getChat() { return chat; }

    public Frame getLastFrame() { return lastFrame; }

    /**
     * Puts the in-world labels of the world pass onto the frame: each label that faces the camera
     * (not its see-through copy) is projected with a 70 degree field of view.
     */
    private void drawWorldLabels(class_332 context, Camera camera, class_4597.class_4598 immediate) {
        org.joml.Quaternionf toView = new org.joml.Quaternionf(camera.getRotation()).conjugate();
        float halfW = window.method_4486() / 2.0f;
        float halfH = window.method_4502() / 2.0f;
        float focal = halfH / (float) Math.tan(Math.toRadians(FOV_DEGREES / 2.0));
        for (class_4597.class_4598.Label label : immediate.getLabelRecords()) {
            if (label.layerType() == class_327.class_6415.field_33994) continue;
            org.joml.Vector3f v = toView.transform(new org.joml.Vector3f(label.position()));
            if (v.z > -0.05f) continue;
            int x = (int) (halfW + v.x / -v.z * focal);
            int y = (int) (halfH - v.y / -v.z * focal);
            context.method_51439(field_1772, class_2561.method_43470(label.text()), x, y, label.color(), true);
        }
    }

    /** Draws a frame: the world pass, the HUD and the open screen, at the window's GUI scale. */
    public Frame render(float tickDelta) {
        int scale = window.getScaleFactor();
        BufferedImage image = new BufferedImage(window.method_4486() * scale, window.method_4502() * scale,
                BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(image);
        context.method_25294(0, 0, image.getWidth(), image.getHeight(), 0xFF6B8FB8);
        context.method_51448().method_22905(scale, scale, 1.0f);
        renderTickCounter.setTickDelta(tickDelta);
        class_4597.class_4598 immediate = new class_4597.class_4598();
        if (field_1687 != null && field_1724 != null) {
            Camera camera = new Camera(field_1724.method_19538().add(0, field_1724.getEyeHeight(), 0),
                    field_1724.method_36454(), field_1724.getPitch());
            entityRenderDispatcher.configure(camera);
            class_4587 matrices = new class_4587();
            WorldRenderContext worldContext = new WorldRenderContext() {
                @Override
                public class_4587 matrixStack() { return matrices; }

                @Override
                public class_4597 consumers() { return immediate; }

                @Override
                public Camera camera() { return camera; }
            };
            // Only AFTER_TRANSLUCENT fires here; the game fires the other WorldRenderEvents before
            // and after it in each frame.
            WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(worldContext);
            immediate.method_22993();
            drawWorldLabels(context, camera, immediate);
            HudRenderCallback.EVENT.invoker().onHudRender(context, renderTickCounter);
        }
        if (field_1755 != null) {
            field_1755.method_25394(context, mouseX, mouseY, tickDelta);
        }
        lastFrame = new Frame(image, List.copyOf(context.getDrawnTexts()), List.copyOf(immediate.getLabels()),
                java.util.Map.copyOf(immediate.getDrawnVertices()));
        return lastFrame;
    }
}
