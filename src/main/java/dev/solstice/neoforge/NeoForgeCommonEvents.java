/*
 * Connects the mod's server-side logic to NeoForge's game bus: command registration, per-level
 * season ticking and a hook for joining players. refreshServerState is shared by the
 * server-started and datapack-sync events. It clears the biome category caches once, then walks
 * every level of the server. For each level it rescans biomes and updates the trades of its
 * villagers and wandering traders.
 */
package dev.solstice.neoforge;

import dev.solstice.command.SolsticeCommands;
import dev.solstice.season.BiomeCategoryResolver;
import dev.solstice.season.SeasonTickSystem;
import dev.solstice.trade.SeasonalTradeRegistry;
import dev.solstice.trade.SeasonalWanderingTraderTrades;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class NeoForgeCommonEvents {
    private NeoForgeCommonEvents() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(NeoForgeCommonEvents::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(NeoForgeCommonEvents::onLevelTick);
        NeoForge.EVENT_BUS.addListener(NeoForgeCommonEvents::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(NeoForgeCommonEvents::onServerStarted);
        NeoForge.EVENT_BUS.addListener(NeoForgeCommonEvents::onDataPackSync);
    }

    public static void onRegisterCommands(RegisterCommandsEvent event) {
        SolsticeCommands.register(event.getDispatcher());
    }

    /**
     * Level ticks fire on both logical sides. The pattern match limits season ticking to server
     * levels, once per level per tick, after the level's own tick.
     */
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (event.getLevel() instanceof ServerLevel serverWorld) {
            SeasonTickSystem.tickWorld(serverWorld);
        }
    }

    /**
     * The event exposes the entity as a Player; only a ServerPlayer is passed on, and anything
     * else is skipped.
     */
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            SeasonTickSystem.onPlayerJoin(serverPlayer);
        }
    }

    public static void onServerStarted(ServerStartedEvent event) {
        refreshServerState(event.getServer());
    }

    /**
     * This event fires for a datapack reload and also for a single joining player, so the full
     * refresh runs in both cases.
     */
    public static void onDataPackSync(OnDatapackSyncEvent event) {
        refreshServerState(event.getPlayerList().getServer());
    }

    /**
     * A null server makes the refresh a no-op. Otherwise the caches are cleared once before the
     * loop, and each level is then handled in order: biome scan, villager trades, wandering trader
     * trades.
     */
    private static void refreshServerState(MinecraftServer server) {
        if (server == null) {
            return;
        }
        BiomeCategoryResolver.clearCaches();
        for (ServerLevel world : server.getAllLevels()) {
            BiomeCategoryResolver.scanWorld(world);
            SeasonalTradeRegistry.ensureLoadedVillagers(world);
            SeasonalWanderingTraderTrades.refreshLoadedTraders(world);
        }
    }
}
