/*
 * Routes Forge server events into the mod's season, biome and trade systems. Commands are
 * registered when a dispatcher is offered, and each server world runs its season tick once per
 * level tick. A joining server player is handed to the season system. Server start and datapack
 * sync share one routine that rebuilds biome caches and refreshes loaded villagers and wandering
 * traders in every level.
 */
package dev.solstice.forge;

import dev.solstice.command.SolsticeCommands;
import dev.solstice.season.BiomeCategoryResolver;
import dev.solstice.season.SeasonTickSystem;
import dev.solstice.trade.SeasonalTradeRegistry;
import dev.solstice.trade.SeasonalWanderingTraderTrades;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "solstice", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ForgeCommonEvents {
    private ForgeCommonEvents() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        SolsticeCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Level ticks fire in both START and END phases and on both logical sides, so filtering to
        // END on the server makes the season tick run exactly once per world tick.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) {
            return;
        }
        if (event.level instanceof ServerLevel serverWorld) {
            SeasonTickSystem.tickWorld(serverWorld);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            SeasonTickSystem.onPlayerJoin(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        refreshServerState(event.getServer());
    }

    @SubscribeEvent
    public static void onDataPackSync(OnDatapackSyncEvent event) {
        refreshServerState(event.getPlayerList().getServer());
    }

    private static void refreshServerState(MinecraftServer server) {
        if (server == null) {
            return;
        }
        // Caches are cleared once, before any level is scanned, so no entry from an earlier start
        // or reload survives into the rescan.
        BiomeCategoryResolver.clearCaches();
        for (ServerLevel world : server.getAllLevels()) {
            BiomeCategoryResolver.scanWorld(world);
            SeasonalTradeRegistry.ensureLoadedVillagers(world);
            SeasonalWanderingTraderTrades.refreshLoadedTraders(world);
        }
    }
}
