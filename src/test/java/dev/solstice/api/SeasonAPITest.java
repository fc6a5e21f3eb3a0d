/*
 * Exercises the public season API against a started test server. It covers the defaults for a null
 * level, the season and progress after commands, and climate per position read from the biome
 * there. It also covers the block sets for climate control and crops, and season-change listeners
 * that must each be called even when one throws.
 */
package dev.solstice.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestServers;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.season.ClimateCategory;
import dev.solstice.season.SeasonCycle;
import dev.solstice.season.SeasonState;
import dev.solstice.world.WorldSeasonData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeasonAPITest {
    @TempDir
    Path world;

    @Test
    void answersDefaultsForNullAndTheWorldsSeasonOtherwise() {
        // A null level needs no server: it answers index 0, progress 0, and sub-season 0's global
        // temperature.
        assertEquals(0, SeasonAPI.getCurrentSeason(null).index());
        assertEquals(0.0F, SeasonAPI.getSeasonProgress(null));
        assertEquals(SeasonState.fromIndex(0).globalTemperatureLevel(), SeasonAPI.getTemperatureLevel(null, BlockPos.ZERO));

        TestServers.Started started = TestServers.start(world);
        // The set command accepts the underscore spelling as well as the spaced one used
        // elsewhere.
        started.run("/solstice set mid_winter");
        started.run("/solstice progress 40");
        ServerLevel level = started.server().overworld();
        assertEquals(SeasonCycle.MID_WINTER, SeasonAPI.getCurrentSeason(level).index());
        // Progress 40 reads back as 0.4, within a small delta for float rounding.
        assertEquals(0.4F, SeasonAPI.getSeasonProgress(level), 0.0001F);
        started.server().stopServer();
    }

    @Test
    void climateAtAPositionFollowsItsBiomeAndOverridesSurviveCacheClears() {
        TestServers.Started started = TestServers.start(world);
        ServerLevel level = started.server().overworld();
        started.run("/solstice set mid_summer");
        BlockPos desert = new BlockPos(100, 64, 100);
        // Only the single column at x 100, z 100 is made desert, so the position checked below is
        // the only one affected.
        level.fillBiome(100, 100, 100, 100, ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("desert")));
        SeasonState summer = SeasonState.fromIndex(SeasonCycle.MID_SUMMER);
        // In desert the response strength is 0.22, and the temperature is mid summer's ARID level.
        assertEquals(0.22F, SeasonAPI.getClimateResponseStrength(level, desert));
        assertEquals(summer.temperatureLevel(ClimateCategory.ARID), SeasonAPI.getTemperatureLevel(level, desert));
        // The origin keeps a biome whose category is TEMPERATE.
        assertEquals(summer.moistureLevel(ClimateCategory.TEMPERATE), SeasonAPI.getMoistureLevel(level, BlockPos.ZERO));

        BlockPos deepDark = new BlockPos(-100, 64, -100);
        level.fillBiome(-100, -100, -100, -100, ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("deep_dark")));
        // Deep dark is registered as ARCTIC before /reload. The 0.72 below then shows that the
        // registered category still holds after the reload.
        SeasonAPI.registerBiomeCategory(ResourceLocation.withDefaultNamespace("deep_dark"), ClimateCategory.ARCTIC);
        started.run("/reload");
        assertEquals(0.72F, SeasonAPI.getClimateResponseStrength(level, deepDark));
        started.server().stopServer();
    }

    @Test
    void glassIsClimateControlledAndCropsCanBeRegistered() {
        // A server is started and stopped first, so the block sets exist before they are queried.
        TestServers.start(world).server().stopServer();
        assertTrue(SeasonAPI.isClimateControlled(Blocks.GLASS));
        assertTrue(SeasonAPI.isClimateControlled(Blocks.GLASS_PANE));
        assertFalse(SeasonAPI.isClimateControlled(Blocks.STONE));
        // Melon is no crop until it is registered, and registering it is seen at once.
        assertFalse(SeasonAPI.isRegisteredCropBlock(Blocks.MELON));
        SeasonAPI.registerCropBlock(Blocks.MELON);
        assertTrue(SeasonAPI.isRegisteredCropBlock(Blocks.MELON));
    }

    @Test
    void listenersHearRolloverAndSetEvenWhenAnotherThrows() {
        List<String> heard = new ArrayList<>();
        // This listener always throws; the next one must still hear every event.
        SeasonAPI.onSeasonChange(event -> {
            throw new IllegalStateException("a broken listener");
        });
        SeasonAPI.onSeasonChange(event -> heard.add(event.from().index() + ">" + event.to().index()));
        TestServers.Started started = TestServers.start(world);
        started.run("/solstice set mid_winter");
        WorldSeasonData data = WorldSeasonData.get(started.server().overworld());
        // Setting the ticks one short of mid winter's length makes a single server tick roll over
        // into the next sub-season.
        data.setTicksIntoSeason(SolsticeConfig.seasonLengthTicks(SeasonCycle.MID_WINTER) - 1);
        started.server().tick(1);
        // "0>12" comes from the set command (from start season 0 to mid winter 12), and "12>13"
        // comes from the rollover.
        assertEquals(List.of("0>12", "12>13"), heard);
        started.server().stopServer();
    }
}
