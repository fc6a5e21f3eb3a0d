/*
 * Client-side setup for the Fabric loader: it bootstraps the shared client code, then hooks it
 * into Fabric's client events. Season and config packets from the server are moved onto the client
 * thread and written into client state. Per-tick managers then read that state, and the HUD draws
 * the season announcement. A resource reload clears the cached illager and trader appearances, and
 * a disconnect resets the sound manager and the shared client state so that nothing carries over
 * to the next connection.
 */
package dev.solstice.fabric;

import dev.solstice.SolsticeClient;
import dev.solstice.client.SeasonClientRenderState;
import dev.solstice.client.SeasonParticleManager;
import dev.solstice.client.SeasonalGrowthTooltipHelper;
import dev.solstice.client.SeasonalIllagerAppearances;
import dev.solstice.client.SeasonalPlantColors;
import dev.solstice.client.SeasonalSeasonAnnouncementManager;
import dev.solstice.client.SeasonalSoundManager;
import dev.solstice.client.SeasonalTraderAppearances;
import dev.solstice.client.SolsticeClientConfigState;
import dev.solstice.season.net.S2CConfigPacket;
import dev.solstice.season.net.S2CSeasonPacket;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;

public final class SolsticeFabricClient implements ClientModInitializer {
    private static final ResourceLocation RELOAD_ID = ResourceLocation.fromNamespaceAndPath("solstice", "client_cache_invalidation");

    @Override
    public void onInitializeClient() {
        // Shared client bootstrap runs first, before any listener or receiver registered below can
        // call into the client classes.
        SolsticeClient.bootstrap();
        registerResourceReloadListener();
        registerPlantColors();
        registerNetworking();
        registerClientTickHandlers();
        registerHud();
        registerDisconnectReset();
        // Adds growth lines to item tooltips; the helper receives the tooltip list's add method as
        // its sink rather than the list itself.
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> SeasonalGrowthTooltipHelper.appendTooltip(stack, lines::add));
    }

    private static void registerPlantColors() {
        // Each method gets a register function from Fabric's color provider registry, so the
        // shared color code never touches the Fabric API directly.
        SeasonalPlantColors.registerBlockColors(ColorProviderRegistry.BLOCK::register);
        SeasonalPlantColors.registerItemColors(ColorProviderRegistry.ITEM::register);
    }

    private static void registerResourceReloadListener() {
        // Registered for client resources only, so it fires when resource packs reload, not when
        // data packs do.
        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).registerReloadListener(new SimpleSynchronousResourceReloadListener() {
            @Override
            public ResourceLocation getFabricId() {
                // Fabric uses this fixed id to tell this listener apart from other reload
                // listeners.
                return RELOAD_ID;
            }

            @Override
            public void onResourceManagerReload(ResourceManager resourceManager) {
                // Appearance caches are cleared so that the next lookup rebuilds them from the
                // newly loaded resources.
                SeasonalIllagerAppearances.invalidate();
                SeasonalTraderAppearances.invalidate();
            }
        });
    }

    private static void registerNetworking() {
        ClientPlayNetworking.registerGlobalReceiver(
                S2CSeasonPacket.ID,
                (payload, context) -> context.client().execute(() -> {
                    // Render state is updated before the announcement manager is told about the
                    // change, so both see the same season index and progress.
                    SeasonClientRenderState.setFromNetwork(
                            payload.seasonIndex(),
                            payload.seasonProgress(),
                            payload.surfaceNoiseSeed(),
                            payload.suppressOpeningSpringSurface()
                    );
                    SeasonalSeasonAnnouncementManager.onSeasonUpdate(payload.seasonIndex(), payload.seasonProgress());
                })
        );
        ClientPlayNetworking.registerGlobalReceiver(
                S2CConfigPacket.ID,
                (payload, context) -> context.client().execute(() -> SolsticeClientConfigState.apply(payload.snapshot()))
        );
    }

    private static void registerClientTickHandlers() {
        // All three managers run at the end of each client tick and are registered in this order:
        // announcements, then sound, then particles.
        ClientTickEvents.END_CLIENT_TICK.register(SeasonalSeasonAnnouncementManager::tick);
        ClientTickEvents.END_CLIENT_TICK.register(SeasonalSoundManager::tick);
        ClientTickEvents.END_CLIENT_TICK.register(SeasonParticleManager::tick);
    }

    private static void registerHud() {
        // Only the draw context is passed on; the tick counter is not used here.
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> SeasonalSeasonAnnouncementManager.render(drawContext));
    }

    private static void registerDisconnectReset() {
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // The sound manager is reset first, with the client instance, and then the shared
            // client state is cleared.
            SeasonalSoundManager.resetState(client);
            SolsticeClient.resetState();
        });
    }
}
