/*
 * Client-only entry point for the "solstice" mod on NeoForge. The constructor bootstraps the
 * shared client code, subscribes this class's static handlers to the mod bus, and adds the
 * game-bus listeners. The mod-bus handlers pass the seasonal plant color providers into the block
 * and item color events. They also add a reload listener that clears cached illager and trader
 * appearances after each client resource reload.
 */
package dev.solstice.neoforge;

import dev.solstice.SolsticeClient;
import dev.solstice.client.SeasonalIllagerAppearances;
import dev.solstice.client.SeasonalPlantColors;
import dev.solstice.client.SeasonalTraderAppearances;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

@Mod(value = "solstice", dist = Dist.CLIENT)
public final class NeoForgeClientModBusEvents {
    /**
     * The bootstrap runs before any handler on either bus is registered.
     */
    public NeoForgeClientModBusEvents(IEventBus modEventBus, ModContainer container) {
        SolsticeClient.bootstrap();
        // Registering the class object rather than an instance makes the bus pick up only the
        // static @SubscribeEvent methods below.
        modEventBus.register(NeoForgeClientModBusEvents.class);
        NeoForgeClientRuntimeEvents.register();
    }

    @SubscribeEvent
    public static void onRegisterBlockColors(RegisterColorHandlersEvent.Block event) {
        // The lambda adapts the event's register method into the callback that SeasonalPlantColors
        // invokes once per provider with its blocks; the item handler below does the same for
        // items.
        SeasonalPlantColors.registerBlockColors((provider, blocks) -> event.register(provider, blocks));
    }

    @SubscribeEvent
    public static void onRegisterItemColors(RegisterColorHandlersEvent.Item event) {
        SeasonalPlantColors.registerItemColors((provider, items) -> event.register(provider, items));
    }

    @SubscribeEvent
    public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(createReloadListener());
    }

    private static PreparableReloadListener createReloadListener() {
        // prepare does no work and returns null. The invalidation happens in apply, which runs on
        // the game thread after prepare has finished, once per resource reload.
        return new SimplePreparableReloadListener<Void>() {
            @Override
            protected Void prepare(ResourceManager resourceManager, ProfilerFiller profiler) {
                return null;
            }

            @Override
            protected void apply(Void nothing, ResourceManager resourceManager, ProfilerFiller profiler) {
                SeasonalIllagerAppearances.invalidate();
                SeasonalTraderAppearances.invalidate();
            }
        };
    }
}
