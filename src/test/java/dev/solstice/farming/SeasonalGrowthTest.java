/*
 * Checks seasonal growth on a running server. It compares wheat stages summed over a field after
 * many game ticks and state changes of single plants under a fixed series of random draws. It also
 * checks the multiplier SeasonalCropHooks reports, including the greenhouse rule that glass or a
 * tagged block nearby lifts it to 1. Each test gets a fresh server in a temporary world.
 */
package dev.solstice.farming;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestServers;
import dev.solstice.season.BiomeCategoryResolver;
import dev.solstice.season.SeasonCycle;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Seasonal growth applied to the game's random ticks by the mod's mixins, run through the Fabric host. */
class SeasonalGrowthTest {
    @TempDir
    Path world;

    /**
     * Set per test in start and used by every helper; the server is stopped after each test.
     */
    private TestServers.Started started;
    private ServerLevel level;

    @BeforeEach
    void start() {
        started = TestServers.start(world);
        level = started.server().overworld();
    }

    @AfterEach
    void stop() {
        started.server().stopServer();
    }

    /**
     * Sets the sub-season first, then replants an 81-plant wheat field so growth from an earlier
     * call is wiped. It then ticks 3000 times and sums the ages, so each plant adds 0 to 7.
     */
    private int wheatStagesAfterRandomTicks(String season) {
        started.run("/solstice set " + season);
        for (int x = 0; x < 9; x++) {
            for (int z = 0; z < 9; z++) {
                level.setBlock(new BlockPos(x, 63, z), Blocks.FARMLAND.defaultBlockState(), 3);
                level.setBlock(new BlockPos(x, 64, z), Blocks.WHEAT.defaultBlockState(), 3);
            }
        }
        // Reseeding the level's random makes both seasons replay the same draws.
        level.random.setSeed(2024L);
        started.server().tick(3000);
        int stages = 0;
        for (int x = 0; x < 9; x++) {
            for (int z = 0; z < 9; z++) {
                stages += ((CropBlock) Blocks.WHEAT).getAge(level.getBlockState(new BlockPos(x, 64, z)));
            }
        }
        return stages;
    }

    @Test
    void wheatGrowsFarFewerStagesInAMidWinterThanInALateSpring() {
        int winter = wheatStagesAfterRandomTicks("mid_winter");
        int spring = wheatStagesAfterRandomTicks("late_spring");
        // Winter must be under a third of spring; for example, winter 40 needs spring above 120.
        assertTrue(winter * 3 < spring, "winter " + winter + ", spring " + spring);
    }

    /**
     * Runs 600 trials. Each trial resets the block and applies one random tick. A trial counts
     * when the block's state changed or something appeared above it. The block above is then
     * cleared so the next trial starts the same way.
     */
    private int changesOverRandomTicks(BlockState initial, BlockPos pos) {
        int changes = 0;
        for (int i = 0; i < 600; i++) {
            RandomSource random = RandomSource.create(i * 0x9E3779B97F4A7C15L); // the same draws for the game's own tick in every season
            level.setBlock(pos, initial, 3);
            initial.randomTick(level, pos, random);
            // A trial counts 0 only when the block is unchanged and the space above is still
            // empty.
            changes += level.getBlockState(pos).equals(initial) && level.isEmptyBlock(pos.above()) ? 0 : 1;
            level.removeBlock(pos.above(), false);
        }
        return changes;
    }

    @Test
    void everySeasonalPlantTicksLessInWinterThanInLateSpring() {
        BlockPos pos = new BlockPos(20, 64, 20);
        // Farmland sits under the test spot for the crops; every block in the list is tried at the
        // same spot.
        level.setBlock(pos.below(), Blocks.FARMLAND.defaultBlockState(), 3);
        for (Block block : List.of(Blocks.WHEAT, Blocks.CARROTS, Blocks.POTATOES, Blocks.BEETROOTS, Blocks.MELON_STEM, Blocks.PUMPKIN_STEM,
            Blocks.OAK_SAPLING, Blocks.SUGAR_CANE, Blocks.BAMBOO, Blocks.CACTUS, Blocks.SWEET_BERRY_BUSH)) {
            started.run("/solstice set mid_winter");
            int winter = changesOverRandomTicks(block.defaultBlockState(), pos);
            started.run("/solstice set late_spring");
            int spring = changesOverRandomTicks(block.defaultBlockState(), pos);
            // For each block, winter must give strictly fewer changes than late spring.
            assertTrue(winter < spring, block + ": winter " + winter + ", spring " + spring);
        }
    }

    @Test
    void bambooTicksMoreInMidSummerThanAtAMultiplierOfOne() {
        BlockPos pos = new BlockPos(20, 64, 20);
        started.run("/solstice set mid_summer");
        int summer = changesOverRandomTicks(Blocks.BAMBOO.defaultBlockState(), pos);
        // Glass four blocks east is inside the five-block greenhouse range, so the second run
        // measures growth at a multiplier of 1.
        level.setBlock(pos.offset(4, 0, 0), Blocks.GLASS.defaultBlockState(), 3);
        int greenhouse = changesOverRandomTicks(Blocks.BAMBOO.defaultBlockState(), pos);
        assertTrue(greenhouse < summer, "multiplier 1: " + greenhouse + ", summer: " + summer);
    }

    @Test
    void wheatAboveAMultiplierOfOneGetsExtraRandomTicksNotBoneMealJumps() {
        BlockPos pos = new BlockPos(20, 64, 20);
        level.setBlock(pos.below(), Blocks.FARMLAND.defaultBlockState(), 3);
        started.run("/solstice set late_spring");
        int spring = changesOverRandomTicks(Blocks.WHEAT.defaultBlockState(), pos);
        level.setBlock(pos.offset(4, 0, 0), Blocks.GLASS.defaultBlockState(), 3);
        int greenhouse = changesOverRandomTicks(Blocks.WHEAT.defaultBlockState(), pos);
        // Late spring must beat the multiplier-of-1 count but stay under 1.5 times it; for
        // example, 100 at multiplier 1 allows spring from 101 to 149.
        assertTrue(greenhouse < spring && spring < greenhouse * 1.5, "multiplier 1: " + greenhouse + ", late spring: " + spring);
    }

    @Test
    void cocoaPodsFollowTheWarmCropCurveOfTheirBeans() {
        started.run("/solstice set mid_summer");
        BlockPos pod = new BlockPos(30, 64, 30);
        // A cocoa pod's multiplier must equal the cocoa-beans profile's value for mid summer in
        // the biome category at the pod.
        assertEquals(SeasonalCropHooks.profileFor(Items.COCOA_BEANS).multiplier(SeasonCycle.MID_SUMMER, BiomeCategoryResolver.resolve(level, pod)),
            SeasonalCropHooks.getGrowthMultiplier(level, pod, Blocks.COCOA.defaultBlockState()));
    }

    @Test
    void glassOrATaggedBlockWithinFiveBlocksMakesAGreenhouse() {
        started.run("/solstice set mid_winter");
        BlockPos crop = new BlockPos(-30, 64, -30);
        BlockState wheat = Blocks.WHEAT.defaultBlockState();
        // Bare wheat in mid winter has a multiplier below 0.5.
        assertTrue(SeasonalCropHooks.getGrowthMultiplier(level, crop, wheat) < 0.5F);
        level.setBlock(crop.offset(6, 0, 0), Blocks.GLASS.defaultBlockState(), 3);
        assertTrue(SeasonalCropHooks.getGrowthMultiplier(level, crop, wheat) < 0.5F, "six blocks away is outside");
        // A lantern five blocks above lifts the multiplier to exactly 1, while the glass six
        // blocks east did not.
        level.setBlock(crop.offset(0, 5, 0), Blocks.LANTERN.defaultBlockState(), 3);
        assertEquals(1.0F, SeasonalCropHooks.getGrowthMultiplier(level, crop, wheat));
        level.removeBlock(crop.offset(0, 5, 0), false);
        // A pane at offset (5, -1, 5) counts, though it is about 7.1 blocks away in a straight
        // line. So the range is checked per axis, not by straight-line distance.
        level.setBlock(crop.offset(5, -1, 5), Blocks.GLASS_PANE.defaultBlockState(), 3);
        assertEquals(1.0F, SeasonalCropHooks.getGrowthMultiplier(level, crop, wheat));
    }
}
