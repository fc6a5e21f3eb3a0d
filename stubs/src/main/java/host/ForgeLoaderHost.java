// Part of the stand-in hosts: Minecraft Forge's mod loading (FML). It reads META-INF/mods.toml's mod,
// constructs the @Mod class with its mod bus as the loading context, registers each
// @Mod.EventBusSubscriber class on the bus it names (client ones on the client only), runs the mod-bus
// lifecycle (registries, common setup; client setup, colour handlers and reload listeners when the client
// starts), and posts the game's events on MinecraftForge.EVENT_BUS where
// Forge's patches post them.
package host;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;

public class ForgeLoaderHost implements Loader {
    private static final String METADATA = "META-INF/mods.toml";
    private final Path gameDir;
    /**
     * One mod bus is shared by every mod here, where Forge gives each mod its own.
     */
    private final IEventBus modBus = IEventBus.create();
    private final Set<String> registeredSubscribers = new HashSet<>();
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private boolean clientStarted;

    public ForgeLoaderHost(Path gameDir) {
        this.gameDir = gameDir;
    }

    @Override
    public void loadMods(boolean client) {
        FMLPaths.setup(gameDir);
        for (ModScan.Annotated mod : ModScan.annotated(METADATA, Mod.class)) {
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
            try {
                Class.forName(mod.className()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct mod " + mod.values().get("value"), e);
            } finally {
                FMLJavaModLoadingContext.set(null);
            }
        }
        registerSubscribers(client ? "CLIENT" : "DEDICATED_SERVER");
        // One RegisterEvent is posted here, where Forge posts one per registry.
        modBus.post(new RegisterEvent());
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
    }

    /** Registers the @Mod.EventBusSubscriber classes for this side on the bus each names (once each). */
    private void registerSubscribers(String dist) {
        for (ModScan.Annotated subscriber : ModScan.annotated(METADATA, Mod.EventBusSubscriber.class)) {
            List<Object> dists = subscriber.list("value");
            if (dists != null && !dists.contains(dist) || !registeredSubscribers.add(subscriber.className())) {
                continue;
            }
            try {
                Class<?> type = Class.forName(subscriber.className());
                ("MOD".equals(subscriber.values().get("bus")) ? modBus : MinecraftForge.EVENT_BUS).register(type);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void startClient(Minecraft client) {
        if (!clientStarted) {
            clientStarted = true;
            registerSubscribers("CLIENT");
            modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
            modBus.post(new RegisterClientReloadListenersEvent(reloadListeners));
        }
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
        // Each listener is called with the manager alone, not through the game's staged reload
        // with its barrier and executors.
        reloadListeners.forEach(listener -> listener.reload(resourceManager));
    }

    @Override
    public void itemTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {
        // The tooltip flag and context are dropped and no player is passed; Forge's event carries
        // the player and the flag.
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
    }

    @Override
    public void clientTickEnd(Minecraft client) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    @Override
    public void hudRendered(GuiGraphics graphics, DeltaTracker deltaTracker) {
        // Only the chat-overlay event is posted for a HUD frame; Forge also posts its render-GUI
        // pre and post events.
        MinecraftForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.Chat(graphics));
    }

    @Override
    public void clientPayloadReceived(ClientPacketListener connection, ClientboundCustomPayloadPacket packet) {
        SimpleChannel channel = SimpleChannel.find(packet.id());
        if (channel != null) {
            channel.receive(packet.data(), new CustomPayloadEvent.Context(Minecraft.getInstance()::execute));
        }
    }

    @Override
    public void clientDisconnected(ClientPacketListener connection, Minecraft client) {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(connection));
    }

    @Override
    public void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection selection) {
        // The command selection is dropped; Forge's event also carries it and the build context.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /**
     * Nothing is posted here, where Forge posts ServerStartingEvent.
     */
    @Override
    public void serverStarting(MinecraftServer server) {
    }

    @Override
    public void serverStarted(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    @Override
    public void levelTickStart(ServerLevel level) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
    }

    @Override
    public void levelTickEnd(ServerLevel level) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
    }

    @Override
    public void playerJoined(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(player.getServer().getPlayerList(), player));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    @Override
    public void dataPackReloaded(MinecraftServer server, boolean success) {
        if (success) {
            MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), null));
        }
    }

    /**
     * Nothing is posted here, where Forge posts ServerStoppingEvent.
     */
    @Override
    public void serverStopping(MinecraftServer server) {
    }
}
