// Part of the stand-in hosts: NeoForge's mod loading (FML). It reads META-INF/neoforge.mods.toml's mod,
// constructs each @Mod class (those with dist = CLIENT when the client starts) with its mod bus and container,
// runs the mod-bus lifecycle (registries, payload handlers, common setup), and posts the game's events on
// NeoForge.EVENT_BUS where NeoForge's patches post them. Both buses are NeoForge's real event bus.
package host;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.CommandDispatcher;

import io.netty.buffer.Unpooled;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class NeoForgeLoaderHost implements Loader {
    private static final String METADATA = "META-INF/neoforge.mods.toml";
    private final Path gameDir;
    /**
     * One mod bus is shared by every mod here, where NeoForge gives each mod its own.
     */
    private final IEventBus modBus = BusBuilder.builder().build();
    private final Set<String> constructed = new HashSet<>();
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();

    public NeoForgeLoaderHost(Path gameDir) {
        this.gameDir = gameDir;
    }

    @Override
    public void loadMods(boolean client) {
        FMLPaths.setup(gameDir);
        constructMods(client ? "CLIENT" : "DEDICATED_SERVER");
        // One RegisterEvent is posted here, where NeoForge posts one per registry.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
    }

    /** Constructs the @Mod classes for this side (once each) with the mod bus and container. */
    private void constructMods(String dist) {
        for (ModScan.Annotated mod : ModScan.annotated(METADATA, Mod.class)) {
            List<Object> dists = mod.list("dist");
            if (dists != null && !dists.contains(dist) || !constructed.add(mod.className())) {
                continue;
            }
            ModContainer container = new ModContainer((String) mod.values().get("value"), modBus);
            try {
                // Only a constructor taking the bus and then the container is looked up; NeoForge
                // also accepts other orders and sets of these parameters, or none.
                Class.forName(mod.className()).getDeclaredConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct mod class " + mod.className(), e);
            }
        }
    }

    @Override
    public void startClient(Minecraft client) {
        // No FMLClientSetupEvent is posted when the client starts, unlike NeoForge.
        constructMods("CLIENT");
        modBus.post(new RegisterClientReloadListenersEvent(reloadListeners));
    }

    @Override
    public void blockColorsCreated(BlockColors blockColors) {
        modBus.post(new RegisterColorHandlersEvent.Block(blockColors));
    }

    @Override
    public void itemColorsCreated(ItemColors itemColors, BlockColors blockColors) {
        modBus.post(new RegisterColorHandlersEvent.Item(itemColors));
    }

    @Override
    public void clientResourcesReloaded(ResourceManager resourceManager) {
        reloadListeners.forEach(listener -> listener.reload(resourceManager));
    }

    @Override
    public void itemTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {
        // The tooltip flag and context are dropped and no player is passed, where NeoForge's event
        // carries the flag and the player.
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
    }

    @Override
    public void clientTickEnd(Minecraft client) {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    @Override
    public void hudRendered(GuiGraphics graphics, DeltaTracker deltaTracker) {
        // Only the post event is fired; NeoForge also fires RenderGuiEvent.Pre before the HUD.
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void clientPayloadReceived(ClientPacketListener connection, ClientboundCustomPayloadPacket packet) {
        RegisterPayloadHandlersEvent.Registration<CustomPacketPayload> registration =
            (RegisterPayloadHandlersEvent.Registration<CustomPacketPayload>) RegisterPayloadHandlersEvent.PLAY_TO_CLIENT.get(packet.id());
        Minecraft client = Minecraft.getInstance();
        CustomPacketPayload payload = registration.codec().decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(packet.data()),
            client.getSingleplayerServer().registryAccess()));
        registration.handler().handle(payload, work -> CompletableFuture.runAsync(work, client::execute));
    }

    @Override
    public void clientDisconnected(ClientPacketListener connection, Minecraft client) {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(connection));
    }

    @Override
    public void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection selection) {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /**
     * Nothing is posted here, where NeoForge posts ServerStartingEvent; the same holds for
     * serverStopping below and ServerStoppingEvent.
     */
    @Override
    public void serverStarting(MinecraftServer server) {
    }

    @Override
    public void serverStarted(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    @Override
    public void levelTickStart(ServerLevel level) {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
    }

    @Override
    public void levelTickEnd(ServerLevel level) {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
    }

    @Override
    public void playerJoined(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(player.getServer().getPlayerList(), player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    @Override
    public void dataPackReloaded(MinecraftServer server, boolean success) {
        if (success) {
            NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), null));
        }
    }

    @Override
    public void serverStopping(MinecraftServer server) {
    }
}
