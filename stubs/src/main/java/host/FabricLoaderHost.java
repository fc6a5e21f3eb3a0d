// Part of the stand-in hosts: Fabric Loader. It reads each fabric.mod.json on the class path, creates the
// entrypoints it names ("main", then "client" on the client) and calls them, gives the config dir, and fires
// the Fabric API events at the points where Fabric API's own hooks fire them in the game.
package host;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.CloseableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Starts as SERVER and is set again by loadMods and startClient, so a process that loads as a
 * server and then starts the client reports CLIENT afterwards; Fabric Loader fixes the environment
 * once at launch.
 */
public class FabricLoaderHost implements Loader, FabricLoader {
    private static FabricLoaderHost instance;

    private final Path gameDir;
    private final Set<String> modIds = new LinkedHashSet<>();
    private final List<JsonObject> mods = new ArrayList<>();
    private EnvType environment = EnvType.SERVER;
    private boolean clientStarted;

    public FabricLoaderHost(Path gameDir) {
        this.gameDir = gameDir.toAbsolutePath();
        instance = this;
    }

    public static FabricLoaderHost instance() {
        if (instance == null) {
            throw new IllegalStateException("Fabric Loader is not running");
        }
        return instance;
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    @Override
    public boolean isModLoaded(String id) {
        // Only ids read from fabric.mod.json files count here, so ids that Fabric Loader adds
        // itself, such as minecraft and java, give false.
        return modIds.contains(id);
    }

    @Override
    public EnvType getEnvironmentType() {
        return environment;
    }

    @Override
    public void loadMods(boolean client) {
        environment = client ? EnvType.CLIENT : EnvType.SERVER;
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    mods.add(mod);
                    modIds.add(mod.get("id").getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ModInitializer entrypoint : entrypoints("main", ModInitializer.class)) {
            entrypoint.onInitialize();
        }
    }

    /** Creates the entrypoints of one kind, in mod order, as Fabric Loader does. */
    public <T> List<T> entrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) {
                continue;
            }
            for (JsonElement entry : all.getAsJsonArray(key)) {
                // The adapter field of an object entry is ignored and the value is taken as a
                // class built with its no-argument constructor, whereas Fabric Loader's default
                // adapter also accepts Class::member references.
                String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                try {
                    entrypoints.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + className + " of mod " + mod.get("id"), e);
                }
            }
        }
        return entrypoints;
    }

    @Override
    public void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection selection) {
        // The build context handed to command callbacks is an empty one, not the registry-backed
        // context that Fabric API passes.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() { }, selection);
    }

    @Override
    public void serverStarting(MinecraftServer server) {
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
    }

    @Override
    public void serverStarted(MinecraftServer server) {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    @Override
    public void levelTickStart(ServerLevel level) {
        ServerTickEvents.START_WORLD_TICK.invoker().onStartTick(level);
    }

    @Override
    public void levelTickEnd(ServerLevel level) {
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(level);
    }

    @Override
    public void playerJoined(ServerPlayer player) {
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, payload -> ServerPlayNetworking.send(player, payload), player.getServer());
    }

    @Override
    public void dataPackReloaded(MinecraftServer server, boolean success) {
        // Listeners get a new resource manager that reads through CLASSPATH, not the server's
        // reloaded resource manager as in Fabric API.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(server, new CloseableResourceManager() {
            @Override
            public java.util.Optional<java.io.InputStream> open(String root, net.minecraft.resources.ResourceLocation id) throws IOException {
                return CLASSPATH.open(root, id);
            }
        }, success);
    }

    @Override
    public void serverStopping(MinecraftServer server) {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }

    @Override
    public void startClient(Minecraft client) {
        if (clientStarted) {
            return;
        }
        clientStarted = true;
        environment = EnvType.CLIENT;
        for (ClientModInitializer entrypoint : entrypoints("client", ClientModInitializer.class)) {
            entrypoint.onInitializeClient();
        }
    }

    @Override
    public void blockColorsCreated(BlockColors blockColors) {
        ColorProviderRegistry.BLOCK.initialize(blockColors::register);
    }

    @Override
    public void itemColorsCreated(ItemColors itemColors, BlockColors blockColors) {
        ColorProviderRegistry.ITEM.initialize(itemColors::register);
    }

    @Override
    public void clientResourcesReloaded(ResourceManager resourceManager) {
        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).reload(resourceManager);
    }

    @Override
    public void clientTickEnd(Minecraft client) {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    @Override
    public void hudRendered(GuiGraphics graphics, DeltaTracker deltaTracker) {
        HudRenderCallback.EVENT.invoker().onHudRender(graphics, deltaTracker);
    }

    @Override
    public void clientPayloadReceived(ClientPacketListener connection, ClientboundCustomPayloadPacket packet) {
        ClientPlayNetworking.receive(packet, Minecraft.getInstance());
    }

    @Override
    public void clientDisconnected(ClientPacketListener connection, Minecraft client) {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, client);
    }

    @Override
    public void itemTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, context, flag, lines);
    }
}
