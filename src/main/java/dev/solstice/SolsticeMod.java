package dev.solstice;

import dev.solstice.api.SeasonAPI;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.season.BiomeCategoryResolver;
import dev.solstice.season.SeasonDaylightController;
import dev.solstice.season.SeasonTickSystem;
import dev.solstice.season.SeasonWeatherController;
import dev.solstice.sound.SolsticeSoundEvents;
import dev.solstice.trade.SeasonalTradeRegistry;
import dev.solstice.trade.SeasonalWanderingTraderTrades;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common-safe Solstice bootstrap.
 *
 * <p>This class wires shared state, registries, and tick controllers. Client-only render hooks
 * live in {@link SolsticeClient}.</p>
 */
public final class SolsticeMod {
    public static final String MOD_ID = "solstice";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private SolsticeMod() {
    }

    /**
     * Initializes common-safe state and registries.
     */
    public static void bootstrapCommon() {
        // Loaded first, so every step below runs after the config is in place.
        SolsticeConfig.load();

        BiomeCategoryResolver.bootstrap();
        SolsticeSoundEvents.bootstrap();

        // Server-side tick systems.
        SeasonTickSystem.init();
        SeasonWeatherController.init();
        SeasonDaylightController.init();

        // Walks the block registry as it stands at this call. Blocks registered afterwards are not
        // picked up.
        registerDefaultClimateBlocks();
        registerDefaultSeasonHooks();

        LOGGER.info("Solstice core initialized");
    }

    private static void registerDefaultClimateBlocks() {
        for (Block block : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            // Only vanilla blocks get default climate control. A block with no registry key is
            // skipped.
            if (id == null || !"minecraft".equals(id.getNamespace())) {
                continue;
            }
            String path = id.getPath();
            // endsWith("glass") covers "glass", "tinted_glass" and "red_stained_glass" but not
            // "glass_pane", hence the second test. Any vanilla id ending in "glass" is included.
            if (path.endsWith("glass") || path.endsWith("glass_pane")) {
                SeasonAPI.registerClimateBlock(block);
            }
        }
    }

    /**
     * Registers any default {@link SeasonAPI#onSeasonChange} listeners the mod itself needs.
     * External code may add more at runtime via {@link SeasonAPI#onSeasonChange}.
     *
     * <p>Currently: on season change, refresh the trades of loaded villagers and wandering
     * traders. Also bootstraps the default seasonal trades.</p>
     */
    private static void registerDefaultSeasonHooks() {
        // Each call adds another listener, because the list keeps duplicates. Calling
        // bootstrapCommon twice makes every season change refresh trades twice.
        SeasonAPI.onSeasonChange(event -> {
            SeasonalTradeRegistry.refreshLoadedVillagers(event.world());
            SeasonalWanderingTraderTrades.refreshLoadedTraders(event.world());
        });
        SeasonalTradeRegistry.bootstrapDefaults();
        SeasonalWanderingTraderTrades.bootstrapDefaults();
    }
}
