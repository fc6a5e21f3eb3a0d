/*
 * Checks the overworld season clock: each server tick adds one tick into the season, a sub-season
 * rolls to the next at its configured length with the counter reset, and saved progress keeps its
 * fraction when the configured length changes between starts.
 */
package dev.solstice.season;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.solstice.TestServers;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.world.WorldSeasonData;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeasonClockTest {
    @TempDir
    Path world;

    @Test
    void overworldTicksAdvanceTheSeasonAndRollOverAtItsLength() {
        TestServers.Started started = TestServers.start(world);
        ServerLevel overworld = started.server().overworld();
        WorldSeasonData data = WorldSeasonData.get(overworld);
        started.server().tick(10);
        assertEquals(10L, data.getTicksIntoSeason());

        started.run("/solstice set late_spring");
        // Parks one tick before late spring ends, so the next tick crosses into early rainy with
        // the counter back at 0.
        data.setTicksIntoSeason(SolsticeConfig.seasonLengthTicks(SeasonCycle.LATE_SPRING) - 1);
        started.server().tick(1);
        assertEquals(SeasonCycle.EARLY_RAINY, data.getSeasonIndex());
        assertEquals(0L, data.getTicksIntoSeason());

        // Early rainy lasts 2 days of 24,000 ticks: 47,999 more ticks leave it in place and one
        // more moves on to early summer.
        started.server().tick(2 * 24_000 - 1);
        assertEquals(SeasonCycle.EARLY_RAINY, data.getSeasonIndex());
        started.server().tick(1);
        assertEquals(SeasonCycle.EARLY_SUMMER, data.getSeasonIndex());
        started.server().stopServer();
    }

    @Test
    void storedProgressIsRescaledWhenTheSeasonLengthChanges() {
        TestServers.Started first = TestServers.start(world);
        WorldSeasonData.get(first.server().overworld()).setProgress(0.75F);
        first.server().stopServer();

        int before = SolsticeConfig.seasonLengthDays;
        SolsticeConfig.seasonLengthDays = 40;
        try {
            TestServers.Started second = TestServers.start(world);
            WorldSeasonData data = WorldSeasonData.get(second.server().overworld());
            assertEquals(0.75F, data.getSeasonProgress(), 0.0001F);
            // 0.75 of a 40-day season is 0.75 × 40 × 24,000 = 720,000 ticks, so the counter was
            // rebuilt from the saved fraction.
            assertEquals(720_000L, data.getTicksIntoSeason());
            second.server().stopServer();
        } finally {
            SolsticeConfig.seasonLengthDays = before;
        }
    }
}
