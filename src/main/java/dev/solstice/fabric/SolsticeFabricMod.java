/*
 * Common Fabric entry point, run on both client and server. It supplies the shared code with a
 * config directory and a network bridge, registers the two server-to-client payload types and the
 * mod's sound events, and adds commands. It also ties season ticking, player joins, server start
 * and data-pack reloads to Fabric events. On server start and on each successful data-pack reload,
 * the biome category caches are cleared. Every loaded level is then rescanned, and seasonal trades
 * are refreshed for villagers and wandering traders already loaded.
 */
package dev.solstice.fabric;

import dev.solstice.SolsticeMod;
import dev.solstice.command.SolsticeCommands;
import dev.solstice.platform.SolsticePlatform;
import dev.solstice.season.BiomeCategoryResolver;
import dev.solstice.season.SeasonTickSystem;
import dev.solstice.season.net.S2CConfigPacket;
import dev.solstice.season.net.S2CSeasonPacket;
import dev.solstice.trade.SeasonalTradeRegistry;
import dev.solstice.trade.SeasonalWanderingTraderTrades;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class SolsticeFabricMod implements ModInitializer {
    @Override
    public void onInitialize() {
        // The supplier is evaluated when called, and it returns the loader's config directory as
        // an absolute path.
        SolsticePlatform.setConfigDirSupplier(() -> FabricLoader.getInstance().getConfigDir().toAbsolutePath());
        // Both payload types are registered with their codecs before the bridge below can send
        // them.
        PayloadTypeRegistry.playS2C().register(S2CSeasonPacket.ID, S2CSeasonPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(S2CConfigPacket.ID, S2CConfigPacket.CODEC);
        FabricSoundEvents.bootstrap();
        // Bridges shared code to Fabric networking; both methods send the packet to a single
        // player through ServerPlayNetworking.
        SolsticePlatform.setNetworkBridge(new FabricNetworkBridge());
        registerCommands();
        registerLifecycleHooks();
        BiomeCategoryResolver.bootstrap();
        // Common bootstrap runs last, after the config directory, payloads, sounds, network bridge
        // and biome resolver are all in place.
        SolsticeMod.bootstrapCommon();
    }

    private static void registerCommands() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> SolsticeCommands.register(dispatcher));
    }

    private static void registerLifecycleHooks() {
        // Runs once per level at the end of that level's server tick.
        ServerTickEvents.END_WORLD_TICK.register(SeasonTickSystem::tickWorld);
        // Only the joining player is passed on; the packet sender and server are not used.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> SeasonTickSystem.onPlayerJoin(handler.player));
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Caches are cleared before the loop, so each level is scanned against an empty cache.
            BiomeCategoryResolver.clearCaches();
            for (ServerLevel world : server.getAllLevels()) {
                BiomeCategoryResolver.scanWorld(world);
                SeasonalTradeRegistry.ensureLoadedVillagers(world);
                SeasonalWanderingTraderTrades.refreshLoadedTraders(world);
            }
        });
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> {
            // A failed reload returns early, leaving the caches and trades built from the last
            // successful load unchanged.
            if (!success) {
                return;
            }
            // Does the same cache clear, level scan and trade refresh as on server start, so that
            // changed data-pack content is picked up.
            BiomeCategoryResolver.clearCaches();
            for (ServerLevel world : server.getAllLevels()) {
                BiomeCategoryResolver.scanWorld(world);
                SeasonalTradeRegistry.ensureLoadedVillagers(world);
                SeasonalWanderingTraderTrades.refreshLoadedTraders(world);
            }
        });
    }

    private static final class FabricNetworkBridge implements SolsticePlatform.NetworkBridge {
        @Override
        public void sendSeasonUpdate(ServerPlayer player, S2CSeasonPacket packet) {
            ServerPlayNetworking.send(player, packet);
        }

        @Override
        public void sendConfigSync(ServerPlayer player, S2CConfigPacket packet) {
            ServerPlayNetworking.send(player, packet);
        }
    }
}
