package dev.solstice.api;

import dev.solstice.SolsticeMod;
import dev.solstice.season.BiomeCategoryResolver;
import dev.solstice.season.ClimateCategory;
import dev.solstice.season.ClimateResponseProfile;
import dev.solstice.season.Season;
import dev.solstice.season.SeasonCycle;
import dev.solstice.season.SeasonState;
import dev.solstice.trade.SeasonalTradeRegistry;
import dev.solstice.world.WorldSeasonData;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Public developer API for integrating with Solstice's season system.
 *
 * <p>Methods expecting a {@link Level}, {@link ServerLevel} or
 * {@link BlockPos} fall back to defaults when the argument is null.</p>
 */
public final class SeasonAPI {
    /**
     * Keyed by registry id rather than Block instance. Registering a block twice is a no-op, and
     * concurrent sets allow registration from any thread.
     */
    private static final Set<ResourceLocation> CLIMATE_CONTROLLED_BLOCKS = ConcurrentHashMap.newKeySet();
    private static final Set<ResourceLocation> REGISTERED_CROP_BLOCKS = ConcurrentHashMap.newKeySet();
    /**
     * Copy-on-write, so fireSeasonChange iterates a snapshot. A listener added while firing is not
     * called until the next change, and iteration never throws ConcurrentModificationException.
     */
    private static final List<Consumer<SeasonChangeEvent>> SEASON_CHANGE_LISTENERS = new CopyOnWriteArrayList<>();

    private SeasonAPI() {
    }

    /** Returns the current season for the given level, or the index-0 season state when null. */
    public static SeasonState getCurrentSeason(Level world) {
        if (world == null) {
            // A null level always reports the index-0 season, matching the client-side default.
            return SeasonState.fromIndex(SeasonCycle.EARLY_SPRING);
        }
        return WorldSeasonData.get(world).getSeasonState();
    }

    /** Returns the progress of the current season, or 0 when the level is null. */
    public static float getSeasonProgress(Level world) {
        if (world == null) {
            return 0.0f;
        }
        return WorldSeasonData.get(world).getSeasonProgress();
    }

    /** Marks a block as climate-controlled. */
    public static void registerClimateBlock(Block block) {
        if (block == null) {
            return;
        }
        // A block with no registry key is silently ignored and never counts as climate-controlled.
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        if (id != null) {
            CLIMATE_CONTROLLED_BLOCKS.add(id);
        }
    }

    public static boolean isClimateControlled(Block block) {
        if (block == null) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        return id != null && CLIMATE_CONTROLLED_BLOCKS.contains(id);
    }

    /** Marks a block as a seasonal crop. */
    public static void registerCropBlock(Block block) {
        if (block == null) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        if (id != null) {
            REGISTERED_CROP_BLOCKS.add(id);
        }
    }

    public static boolean isRegisteredCropBlock(Block block) {
        if (block == null) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        return id != null && REGISTERED_CROP_BLOCKS.contains(id);
    }

    /** Registers a biome → climate category mapping. */
    public static void registerBiomeCategory(ResourceLocation biomeId, ClimateCategory category) {
        BiomeCategoryResolver.registerBiomeCategory(biomeId, category);
    }

    /** Registers a seasonal villager trade offer for the given profession and season. */
    public static void registerSeasonTrade(VillagerProfession profession, Season season, MerchantOffer offer) {
        SeasonalTradeRegistry.registerSeasonTrade(profession, season, offer);
    }

    /**
     * Scalar for ambient biome temperature at {@code pos} in the current season.
     */
    public static float getTemperatureLevel(ServerLevel world, BlockPos pos) {
        if (world == null || pos == null) {
            // With no position there is no climate category, so the season's global level is used
            // instead of a per-climate value.
            return SeasonState.fromIndex(SeasonCycle.EARLY_SPRING).globalTemperatureLevel();
        }
        ClimateCategory climate = BiomeCategoryResolver.resolve(world, pos);
        return getCurrentSeason(world).temperatureLevel(climate);
    }

    /** Scalar for ambient biome moisture at {@code pos} in the current season. */
    public static float getMoistureLevel(ServerLevel world, BlockPos pos) {
        if (world == null || pos == null) {
            return SeasonState.fromIndex(SeasonCycle.EARLY_SPRING).globalMoistureLevel();
        }
        ClimateCategory climate = BiomeCategoryResolver.resolve(world, pos);
        return getCurrentSeason(world).moistureLevel(climate);
    }

    /** Climate response strength multiplier for the climate at {@code pos}. */
    public static float getClimateResponseStrength(ServerLevel world, BlockPos pos) {
        if (world == null || pos == null) {
            // A null argument falls back to the TEMPERATE profile, not to any season-dependent
            // value.
            return ClimateResponseProfile.TEMPERATE.responseStrength();
        }
        ClimateCategory climate = BiomeCategoryResolver.resolve(world, pos);
        return ClimateResponseProfile.fromClimate(climate).responseStrength();
    }

    /** Registers a callback fired on every season transition. */
    public static void onSeasonChange(Consumer<SeasonChangeEvent> callback) {
        if (callback == null) {
            return;
        }
        // There is no duplicate check. The same callback registered twice runs twice per
        // transition, and there is no way to remove it.
        SEASON_CHANGE_LISTENERS.add(callback);
    }

    /** Fires a {@link SeasonChangeEvent} to all registered listeners. */
    public static void fireSeasonChange(Level world, SeasonState from, SeasonState to) {
        // A null level fires nothing, so listeners can rely on event.world() being non-null.
        if (world == null) {
            return;
        }
        SeasonChangeEvent event = new SeasonChangeEvent(world, from, to);
        // Listeners run in registration order on the calling thread.
        for (Consumer<SeasonChangeEvent> callback : SEASON_CHANGE_LISTENERS) {
            try {
                // Only Exception is caught. An Error thrown by a listener propagates and skips
                // every listener after it.
                callback.accept(event);
            } catch (Exception exception) {
                // A failing listener is logged so the remaining listeners still run.
                SolsticeMod.LOGGER.error("A season change listener failed", exception);
            }
        }
    }
}
