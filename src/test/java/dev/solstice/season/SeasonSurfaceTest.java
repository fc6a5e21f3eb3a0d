/*
 * Checks the winter surface pass near players: in mid winter it lays ice on open water and snow on
 * the ground, records each placement in SeasonSurfaceData, keeps that record across a restart, and
 * in the thaw removes just the recorded blocks. Ice the mod did not place must survive, and desert
 * and jungle biomes get no surface at all.
 */
package dev.solstice.season;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestServers;
import dev.solstice.world.SeasonSurfaceData;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Winter snow and ice laid near players and taken back only where the mod placed it. */
class SeasonSurfaceTest {
    /**
     * Ice set directly by the test rather than by the mod; it must never be tracked and must
     * survive the thaw.
     */
    private static final BlockPos PLAYER_ICE = new BlockPos(3, 63, 3);

    @TempDir
    Path world;

    private static void digPond(ServerLevel level) {
        // Floods a 25 by 25 square at y 63, 625 cells, then turns one into ice, leaving 624 water.
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.WATER.defaultBlockState(), 3);
            }
        }
        level.setBlock(PLAYER_ICE, Blocks.ICE.defaultBlockState(), 3);
    }

    /**
     * Counts blocks of one kind over the 97 by 97 square from -48 to 48 at height y.
     */
    private static int count(ServerLevel level, net.minecraft.world.level.block.Block block, int y) {
        int found = 0;
        for (int x = -48; x <= 48; x++) {
            for (int z = -48; z <= 48; z++) {
                found += level.getBlockState(new BlockPos(x, y, z)).is(block) ? 1 : 0;
            }
        }
        return found;
    }

    @Test
    void winterSnowAndIceStayThenTheThawTakesBackOnlyWhatWasPlaced() {
        TestServers.Started started = TestServers.start(world);
        ServerLevel level = started.server().overworld();
        digPond(level);
        started.server().placeNewPlayer("Alex");
        started.server().tick(200);
        // The count of 1 is PLAYER_ICE alone.
        assertEquals(1, count(level, Blocks.ICE, 63), "nothing is placed in a new world's opening spring");
        assertEquals(0, count(level, Blocks.SNOW, 64));

        started.run("/solstice set mid_winter");
        started.server().tick(200);
        SeasonSurfaceData data = SeasonSurfaceData.get(level);
        // Copies the recorded snow positions so later placements cannot change the set checked
        // below.
        java.util.Set<Long> laid = java.util.Set.copyOf(data.snowPositions());
        started.server().tick(400);
        for (long pos : laid) {
            assertTrue(level.getBlockState(BlockPos.of(pos)).is(Blocks.SNOW), "the mod's snow stays on open ground through mid winter");
        }
        int ice = count(level, Blocks.ICE, 63);
        int snow = count(level, Blocks.SNOW, 64);
        assertTrue(ice > 100 && snow > 1000, "ice " + ice + ", snow " + snow);
        // Tracked ice is one fewer than the ice found, the extra one being PLAYER_ICE, while every
        // snow layer counted is tracked.
        assertEquals(ice - 1, data.icePositions().size());
        assertEquals(snow, data.snowPositions().size());
        assertFalse(data.isTrackedIce(PLAYER_ICE.asLong()));
        started.server().stopServer();

        // A fresh start on the same world must load the tracked ice from the save.
        TestServers.Started restarted = TestServers.start(world);
        level = restarted.server().overworld();
        assertEquals(ice - 1, SeasonSurfaceData.get(level).icePositions().size());
        restarted.server().placeNewPlayer("Alex");
        restarted.run("/solstice set early_summer");
        restarted.server().tick(100);
        assertEquals(1, count(level, Blocks.ICE, 63));
        // All 624 cells the mod froze return to water, while PLAYER_ICE keeps the 625th cell as
        // ice.
        assertEquals(624, count(level, Blocks.WATER, 63), "the thaw gives the pond back as water");
        assertTrue(level.getBlockState(PLAYER_ICE).is(Blocks.ICE));
        assertEquals(0, count(level, Blocks.SNOW, 64));
        // With everything thawed, the tracking data must be left empty.
        assertTrue(SeasonSurfaceData.get(level).isEmpty());
        restarted.server().stopServer();
    }

    @Test
    void aridAndTropicalBiomesGetNoWinterSurface() {
        TestServers.Started started = TestServers.start(world);
        ServerLevel level = started.server().overworld();
        digPond(level);
        // Fills the area with desert and jungle, so any winter surface would have to land in arid
        // or tropical biomes.
        level.fillBiome(-64, -64, 0, 64, ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("desert")));
        level.fillBiome(1, -64, 64, 64, ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("jungle")));
        started.server().placeNewPlayer("Alex");
        started.run("/solstice set mid_winter");
        started.server().tick(200);
        assertEquals(1, count(level, Blocks.ICE, 63));
        assertEquals(0, count(level, Blocks.SNOW, 64));
        started.server().stopServer();
    }
}
