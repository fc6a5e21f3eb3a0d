// Stand-in for Minecraft 1.21.1 (Mojang names): the client. It loads the loader's client mods and the
// resources (from the class path; en_us language files translate components, sounds.json files define the sound
// events), opens a singleplayer world on an integrated server, and runs game ticks: the server's, then the
// client's (its queued work and packets on this main thread, the client tick, one frame of HUD and the open screen
// into an image). It does not run in real time: the host steps it (/tick step), and its clock (Util.getMillis)
// advances 50 ms a tick. The mouse and keyboard handlers pass their input to the open screen.
package net.minecraft.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;

import host.GameTextures;
import host.Loader;

import net.minecraft.Util;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Path gameDirectory;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    private final Loader loader;
    private final PrintStream out;
    private final Thread mainThread = Thread.currentThread();
    private final Window window = new Window(854, 480);
    private final TextureManager textureManager = new TextureManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final SoundManager soundManager = new SoundManager();
    private final ChatComponent chat;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Camera camera = new Camera();
    private final BlockColors blockColors;
    private final ItemColors itemColors;
    private final ResourceManager resourceManager = new ResourceManager() {
        @Override
        public Optional<InputStream> open(String root, ResourceLocation id) throws IOException {
            Optional<InputStream> stream = CLASSPATH.open(root, id);
            return stream.isPresent() ? stream : GameTextures.open(id);
        }

        @Override
        public PackType type() {
            return PackType.CLIENT_RESOURCES;
        }
    };
    private IntegratedServer singleplayerServer;
    private ClientPacketListener connection;
    private GuiGraphics lastFrame;
    private int runningTasks;
    private boolean pause;
    private long clockNanos;

    /** Starts the client: the loader's client mods, then the first resource load. One per process. */
    public Minecraft(Loader loader, Path gameDirectory, PrintStream out) {
        if (instance != null) {
            throw new IllegalStateException("The client is already running");
        }
        instance = this;
        this.loader = loader;
        this.gameDirectory = gameDirectory;
        this.out = out;
        this.chat = new ChatComponent(out);
        Util.timeSource = () -> clockNanos;
        loader.startClient(this);
        blockColors = BlockColors.createDefault();
        itemColors = ItemColors.createDefault(blockColors);
        reloadResourcePacks();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Loader loader() {
        return loader;
    }

    public Window getWindow() {
        return window;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ChatComponent getChat() {
        return chat;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public boolean isPaused() {
        return pause;
    }

    /** Opens the pause menu: a singleplayer game pauses (its server stops ticking; the client ticks on, paused). */
    public void pauseGame(boolean pauseOnly) {
        pause = singleplayerServer != null;
    }

    /** Closes the pause menu. */
    public void resumeGame() {
        pause = false;
    }

    /** Runs the task on the main thread: now when called there outside a task, else with the queued work. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == mainThread && runningTasks == 0) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    /** Queues the task for the main thread, as packets arriving from the connection are. */
    public void tell(Runnable task) {
        tasks.add(task);
    }

    private void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            runningTasks++;
            try {
                task.run();
            } finally {
                runningTasks--;
            }
        }
    }

    /** Reloads the resource packs (as F3+T does): the language and the sounds, then the registered reload listeners. */
    public void reloadResourcePacks() {
        Map<String, String> language = new HashMap<>();
        List<String> soundNamespaces = new ArrayList<>();
        try {
            for (URL assets : Collections.list(getClass().getClassLoader().getResources("assets"))) {
                assetFiles(assets, "sounds.json").forEach(file -> soundNamespaces.add(file.split("/")[1]));
                for (String file : assetFiles(assets, "lang/en_us.json")) {
                    try (InputStream in = getClass().getClassLoader().getResourceAsStream(file)) {
                        JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                            .entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            }
            soundManager.reload(resourceManager, soundNamespaces);
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the language and sound files", e);
        }
        Component.TRANSLATOR.lookup = key -> language.getOrDefault(key, key);
        loader.clientResourcesReloaded(resourceManager);
    }

    /** The files assets/NAMESPACE/NAME (such as lang/en_us.json) under one "assets" root of the class path. */
    private static List<String> assetFiles(URL assets, String name) throws IOException, URISyntaxException {
        List<String> files = new ArrayList<>();
        URLConnection connection = assets.openConnection();
        if (connection instanceof JarURLConnection jar) {
            jar.getJarFile().stream().map(entry -> entry.getName())
                .filter(entry -> entry.matches("assets/[^/]+/" + Pattern.quote(name))).forEach(files::add);
        } else if (assets.getProtocol().equals("file")) {
            try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                namespaces.filter(dir -> Files.isRegularFile(dir.resolve(name)))
                    .forEach(dir -> files.add("assets/" + dir.getFileName() + "/" + name));
            }
        }
        return files;
    }

    /** Opens a screen (null closes it), fitted to the window's GUI size. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /**
     * The player trades with a merchant of the integrated server (a right click on it): the merchant trades with the
     * player's server side and the merchant screen opens. Its menu reads the merchant's offers, which the game sends.
     */
    public void startTrading(AbstractVillager merchant) {
        ServerPlayer trader = singleplayerServer.getPlayerList().getPlayers().stream()
            .filter(serverPlayer -> serverPlayer.getScoreboardName().equals(player.getScoreboardName())).findFirst().orElseThrow();
        if (merchant instanceof Villager villager) {
            villager.startTrading(trader);
        } else {
            merchant.setTradingPlayer(trader);
        }
        setScreen(new MerchantScreen(new MerchantMenu(merchant), Component.translatable("entity.minecraft." + EntityType.of(merchant).getKey().getPath())));
    }

    /** Opens a singleplayer world: its integrated server starts and the player joins it. */
    public void loadLevel(Path worldFolder, long seed, String playerName) {
        singleplayerServer = new IntegratedServer(loader, worldFolder, seed, this);
        singleplayerServer.start();
        singleplayerServer.placeNewPlayer(playerName);
    }

    /** The integrated server's player joins: the connection between the two, the client's level and player. */
    public void connectTo(IntegratedServer server, ServerPlayer serverPlayer) {
        connection = new ClientPacketListener(this, command -> server.getCommands()
            .performPrefixedCommand(server.createCommandSourceStack(serverPlayer), command));
        serverPlayer.connection.connectTo(connection::handleCustomPayload, connection::handleSystemChat);
        level = new ClientLevel(serverPlayer.serverLevel(), this);
        player = new LocalPlayer(level, connection, serverPlayer.getScoreboardName());
        player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
    }

    /** One game tick: the integrated server's (unless paused), then the client's, then a frame. */
    public void runTick() {
        if (singleplayerServer != null && !pause) {
            singleplayerServer.tickServer();
        }
        clockNanos += 50_000_000L;
        runAllTasks();
        if (level != null) {
            level.tick();
        }
        loader.clientTickEnd(this);
        render();
    }

    /**
     * Draws a frame: the level's blocks are not drawn (the frame is cleared to the sky's colour at the camera, black
     * outside a level; its fog colour is set up), its entities are (recorded), then the HUD over it, then the open screen.
     */
    private void render() {
        NativeImage image = new NativeImage(window.getGuiScaledWidth(), window.getGuiScaledHeight(), true);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setPixelRGBA(x, y, 0xFF000000);
            }
        }
        lastFrame = new GuiGraphics(image);
        if (level != null) {
            renderLevel();
            loader.hudRendered(lastFrame, DeltaTracker.ONE);
        }
        if (screen != null) {
            screen.render(lastFrame, (int) mouseHandler.xpos(), (int) mouseHandler.ypos(), 1.0F);
        }
    }

    private void renderLevel() {
        camera.setup(level, player, false, false, 1.0F);
        FogRenderer.setupColor(camera, 1.0F, level, 12, 0.0F);
        FogRenderer.levelFogColor();
        Vec3 sky = level.getSkyColor(camera.getPosition(), 1.0F);
        lastFrame.fill(0, 0, window.getGuiScaledWidth(), window.getGuiScaledHeight(), 0xFF000000
            | Math.round((float) sky.x * 255.0F) << 16 | Math.round((float) sky.y * 255.0F) << 8 | Math.round((float) sky.z * 255.0F));
        entityRenderDispatcher.renderAll(level.entitiesForRendering());
    }

    /** The last frame drawn. */
    public GuiGraphics lastFrame() {
        return lastFrame;
    }

    /** Saves the last frame as a PNG under screenshots/, at the window's size, as the screenshot key does. */
    public Path grabScreenshot(String name) {
        Path file = gameDirectory.resolve("screenshots").resolve(name);
        try {
            lastFrame.image().writeToFile(file, (int) window.getGuiScale());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        chat.addMessage(Component.literal("Saved screenshot as " + name));
        return file;
    }

    /** Leaves the world: the loader's disconnect event, then the integrated server stops (and saves). */
    public void disconnect() {
        if (connection == null) {
            return;
        }
        loader.clientDisconnected(connection, this);
        singleplayerServer.stopServer();
        singleplayerServer = null;
        connection = null;
        level = null;
        player = null;
        pause = false;
        screen = null;
    }

    public void log(String line) {
        out.println(line);
    }
}
