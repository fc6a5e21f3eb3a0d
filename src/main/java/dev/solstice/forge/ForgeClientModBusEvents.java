/*
 * Connects the client-side mod lifecycle events on Forge's mod bus to the shared client code, and
 * only on the client dist. Client setup runs the client bootstrap. The two color-handler events
 * pass Forge's register methods to the seasonal plant color code. A resource reload listener calls
 * the illager and trader appearance invalidators after each reload.
 */
package dev.solstice.forge;

import dev.solstice.SolsticeClient;
import dev.solstice.client.SeasonalIllagerAppearances;
import dev.solstice.client.SeasonalPlantColors;
import dev.solstice.client.SeasonalTraderAppearances;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "solstice", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ForgeClientModBusEvents {
    private ForgeClientModBusEvents() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the bootstrap on the main thread instead of the parallel setup worker
        // that dispatches this event.
        event.enqueueWork(SolsticeClient::bootstrap);
    }

    @SubscribeEvent
    public static void onRegisterBlockColors(RegisterColorHandlersEvent.Block event) {
        // Only the event's register method is passed, so SeasonalPlantColors adds its handlers
        // without depending on the Forge event type.
        SeasonalPlantColors.registerBlockColors(event::register);
    }

    @SubscribeEvent
    public static void onRegisterItemColors(RegisterColorHandlersEvent.Item event) {
        SeasonalPlantColors.registerItemColors(event::register);
    }

    @SubscribeEvent
    public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(createReloadListener());
    }

    private static PreparableReloadListener createReloadListener() {
        // The listener loads nothing; it exists so that apply runs once per client resource
        // reload.
        return new SimplePreparableReloadListener<Void>() {
            @Override
            protected Void prepare(ResourceManager resourceManager, ProfilerFiller profiler) {
                // Null is the only value of Void, and apply ignores it.
                return null;
            }

            @Override
            protected void apply(Void nothing, ResourceManager resourceManager, ProfilerFiller profiler) {
                // The invalidators are called in apply, which runs after the prepare stage has
                // finished for the reload.
                SeasonalIllagerAppearances.invalidate();
                SeasonalTraderAppearances.invalidate();
            }
        };
    }
}
