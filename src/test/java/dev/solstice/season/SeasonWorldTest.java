/*
 * Starts a fresh server before each test and stops it after, then checks the season's weather and
 * the seasonal day speed in the overworld.
 */
package dev.solstice.season;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestServers;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Weather and day length driven by the season tick in the overworld. */
class SeasonWorldTest {
    @TempDir
    Path world;

    private TestServers.Started started;
    private ServerLevel overworld;

    @BeforeEach
    void start() {
        started = TestServers.start(world);
        overworld = started.server().overworld();
    }

    @AfterEach
    void stop() {
        started.server().stopServer();
    }

    @Test
    void rainySubSeasonsRainAndTheOthersClearInTheOverworldOnly() {
        started.run("/solstice set early_rainy");
        // Morning time 1000 keeps the thunder check outside the convective hours.
        started.run("/time set 1000");
        started.server().tick(40);
        assertTrue(overworld.isRaining());
        assertFalse(overworld.isThundering(), "early rainy storms only build in the convective hours");
        // The nether must stay dry while the overworld rains.
        assertFalse(started.server().getLevel(Level.NETHER).isRaining());

        started.run("/solstice set mid_summer");
        started.server().tick(40);
        assertFalse(overworld.isRaining());
    }

    @Test
    void summerDaysRunSlowerWinterDaysFasterAndTheGameruleStopsBoth() {
        started.run("/solstice set mid_summer");
        // In mid summer, 1000 ticks from morning move the clock about 781, while 1000 ticks from
        // 13000, at night, move it about 1389.
        assertEquals(781, daytimeAfter(1000, 1000), 2);
        assertEquals(1389, daytimeAfter(13000, 1000), 2);

        started.run("/solstice set mid_winter");
        // Mid winter days run fast, about 1351 per 1000 ticks.
        assertEquals(1351, daytimeAfter(1000, 1000), 2);

        started.run("/gamerule doDaylightCycle false");
        assertEquals(0, daytimeAfter(1000, 1000));
    }

    /**
     * Sets the day time, ticks the server, and returns how far the overworld clock moved.
     */
    private long daytimeAfter(int start, int ticks) {
        started.run("/time set " + start);
        started.server().tick(ticks);
        return overworld.getDayTime() - start;
    }
}
