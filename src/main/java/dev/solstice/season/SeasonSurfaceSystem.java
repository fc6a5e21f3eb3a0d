/*
 * Server-side tick driver that places and removes seasonal snow layers and ice in the Overworld
 * around players. It records each block it places in SeasonSurfaceData so that removal only
 * touches those entries. Each tick it first samples random columns near players and asks
 * SeasonSurfaceRules for chances, then walks tracked chunks and melts entries whose column no
 * longer passes. Placing and keeping compare the same stableRoll, seeded by surfaceNoiseSeed,
 * against the current chance, so a falling chance melts the highest-rolled columns first. Fixed
 * attempt and melt budgets cap the work per tick.
 */
package dev.solstice.season;

import dev.solstice.config.SolsticeConfig;
import dev.solstice.world.SeasonSurfaceData;
import dev.solstice.world.WorldSeasonData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class SeasonSurfaceSystem {
    /**
     * Maximum number of tracked entries untracked per tick across all chunks, shared between ice
     * and snow.
     */
    private static final int MELT_BUDGET_PER_TICK = 96;
    /**
     * Column samples shared by all players each tick; applySurface splits them.
     */
    private static final int APPLY_COLUMN_ATTEMPTS_PER_TICK = 192;
    /**
     * Half-width, in blocks, of the square sampled around each player.
     */
    private static final int PLAYER_SCAN_RADIUS = 48;

    private SeasonSurfaceSystem() {
    }

    public static void init() {
    }

    public static void resetRuntimeState() {
    }

    public static void syncNow(ServerLevel world) {
    }

    /**
     * Placement needs a surface season, the config switch, and no opening-spring grace. Trimming
     * runs whenever anything is tracked, so surface left from an earlier season is cleared even
     * while placement is off.
     */
    public static void tickWorld(ServerLevel world) {
        if (world == null || world.dimension() != Level.OVERWORLD) {
            return;
        }

        WorldSeasonData seasonData = WorldSeasonData.get(world);
        SeasonSurfaceData surfaceData = SeasonSurfaceData.get(world);
        int seasonIndex = seasonData.getSeasonIndex();
        float seasonProgress = seasonData.getSeasonProgress();
        // While this is true, nothing is placed and both keep checks return false, so every
        // tracked block melts as the budget allows.
        boolean suppressOpeningSpringSurface = seasonData.isOpeningSpringSurfaceGraceActive()
                && SeasonCycle.isSpring(seasonIndex);

        if (!suppressOpeningSpringSurface && SeasonSurfaceRules.shouldApplySurface(seasonIndex) && SolsticeConfig.enableWinterSurfaceGeneration) {
            applySurface(world, surfaceData, seasonIndex, seasonProgress);
        }

        if (!surfaceData.isEmpty()) {
            trimTrackedSurface(world, surfaceData, seasonIndex, seasonProgress,
                    suppressOpeningSpringSurface);
        }
    }

    /**
     * Returns at once with no players, since sampling is centred on them. Each player gets max(24,
     * remaining / playersLeft) attempts: with 3 players that is 64 each, but with 10 players the
     * floor of 24 uses up all 192 after 8 players, so the last two in list order get none that
     * tick.
     */
    private static void applySurface(ServerLevel world, SeasonSurfaceData surfaceData, int seasonIndex, float seasonProgress) {
        var players = world.players();
        if (players.isEmpty()) {
            return;
        }

        RandomSource random = world.random;
        long surfaceNoiseSeed = SeasonSurfaceRules.surfaceNoiseSeed(world.getSeed());
        int remainingAttempts = APPLY_COLUMN_ATTEMPTS_PER_TICK;
        int playersRemaining = players.size();
        for (ServerPlayer player : players) {
            if (remainingAttempts <= 0) {
                break;
            }

            int attempts = Math.max(24, remainingAttempts / Math.max(1, playersRemaining));
            BlockPos origin = player.blockPosition();
            for (int index = 0; index < attempts; index++) {
                int x = origin.getX() + random.nextIntBetweenInclusive(-PLAYER_SCAN_RADIUS, PLAYER_SCAN_RADIUS);
                int z = origin.getZ() + random.nextIntBetweenInclusive(-PLAYER_SCAN_RADIUS, PLAYER_SCAN_RADIUS);
                // Confirms the column's chunk is loaded before reading its heightmap; y 0 only
                // serves to build the position.
                if (!world.hasChunkAt(new BlockPos(x, 0, z))) {
                    continue;
                }

                // MOTION_BLOCKING height is one above the top solid or fluid block, so topY is
                // that block: a water surface to freeze or ground to snow on.
                int topY = world.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - 1;
                // Skips columns whose top lies at or below the lowest build height.
                if (topY <= world.getMinBuildHeight()) {
                    continue;
                }

                BlockPos basePos = new BlockPos(x, topY, z);
                SeasonSurfaceRules.SurfaceChances chances = SeasonSurfaceRules.surfaceChances(world, basePos, seasonIndex, seasonProgress);
                if (chances.iceChance() <= 0.0F && chances.snowChance() <= 0.0F) {
                    continue;
                }

                // Ice is tried before snow, so the snow check reads the base block after any
                // freezing.
                tryPlaceIce(world, surfaceData, basePos, chances, surfaceNoiseSeed);
                tryPlaceSnow(world, surfaceData, basePos, chances, surfaceNoiseSeed);
            }

            remainingAttempts -= attempts;
            playersRemaining--;
        }
    }

    /**
     * Walks chunks in the order trackedChunkKeys gives, handling a chunk's ice before its snow.
     * The budget left over is passed down on each call, so the total stays at
     * MELT_BUDGET_PER_TICK.
     */
    private static void trimTrackedSurface(ServerLevel world, SeasonSurfaceData surfaceData,
                                           int seasonIndex, float seasonProgress,
                                           boolean suppressOpeningSpringSurface) {
        int melted = 0;
        long surfaceNoiseSeed = SeasonSurfaceRules.surfaceNoiseSeed(world.getSeed());
        for (long chunkKey : surfaceData.trackedChunkKeys()) {
            if (melted >= MELT_BUDGET_PER_TICK) {
                break;
            }

            List<Long> icePositions = surfaceData.icePositionsInChunk(chunkKey);
            List<Long> snowPositions = surfaceData.snowPositionsInChunk(chunkKey);
            if (icePositions.isEmpty() && snowPositions.isEmpty()) {
                continue;
            }

            // One stored position stands in for the chunk's load check; entries in unloaded chunks
            // stay tracked and are retried on a later tick.
            long samplePackedPos = !icePositions.isEmpty() ? icePositions.get(0) : snowPositions.get(0);
            if (!world.hasChunkAt(BlockPos.of(samplePackedPos))) {
                continue;
            }

            melted += trimPositions(world, surfaceData, icePositions, true, seasonIndex, seasonProgress,
                    surfaceNoiseSeed, suppressOpeningSpringSurface, MELT_BUDGET_PER_TICK - melted);
            if (melted >= MELT_BUDGET_PER_TICK) {
                break;
            }

            melted += trimPositions(world, surfaceData, snowPositions, false, seasonIndex, seasonProgress,
                    surfaceNoiseSeed, suppressOpeningSpringSurface, MELT_BUDGET_PER_TICK - melted);
        }
    }

    /**
     * Skips a column that is already ice or already tracked. It tracks only when setBlock reports
     * a change, so the record matches what was written.
     */
    private static void tryPlaceIce(ServerLevel world, SeasonSurfaceData surfaceData, BlockPos basePos,
                                    SeasonSurfaceRules.SurfaceChances chances, long surfaceNoiseSeed) {
        if (!shouldFreeze(world, basePos, chances.iceChance(), surfaceNoiseSeed)) {
            return;
        }

        long packedPos = basePos.asLong();
        BlockState state = world.getBlockState(basePos);
        if (state.is(Blocks.ICE) || surfaceData.isTrackedIce(packedPos)) {
            return;
        }

        if (world.setBlock(basePos, Blocks.ICE.defaultBlockState(), Block.UPDATE_ALL)) {
            surfaceData.trackIce(packedPos);
        }
    }

    /**
     * Snow goes in the block above basePos and is tracked by that upper position, which is what
     * shouldKeepSnow later receives.
     */
    private static void tryPlaceSnow(ServerLevel world, SeasonSurfaceData surfaceData, BlockPos basePos,
                                     SeasonSurfaceRules.SurfaceChances chances, long surfaceNoiseSeed) {
        BlockPos abovePos = basePos.above();
        if (!shouldSnow(world, basePos, abovePos, chances.snowChance(), surfaceNoiseSeed)) {
            return;
        }

        long packedPos = abovePos.asLong();
        BlockState state = world.getBlockState(abovePos);
        if (state.is(Blocks.SNOW) || surfaceData.isTrackedSnow(packedPos)) {
            return;
        }

        if (world.setBlock(abovePos, Blocks.SNOW.defaultBlockState(), Block.UPDATE_ALL)) {
            surfaceData.trackSnow(packedPos);
        }
    }

    /**
     * Returns how many entries were untracked, not how many blocks changed. If something else
     * already replaced the block, the entry is still untracked and counted, and the world is left
     * as it is. Only ICE reverts to water and only SNOW is removed.
     */
    private static int trimPositions(ServerLevel world, SeasonSurfaceData surfaceData, List<Long> positions,
                                     boolean ice, int seasonIndex, float seasonProgress,
                                     long surfaceNoiseSeed, boolean suppressOpeningSpringSurface,
                                     int budget) {
        if (budget <= 0 || positions.isEmpty()) {
            return 0;
        }

        int melted = 0;
        for (long packedPos : positions) {
            if (melted >= budget) {
                break;
            }

            BlockPos pos = BlockPos.of(packedPos);
            boolean keep = ice
                    ? shouldKeepIce(world, pos, seasonIndex, seasonProgress, surfaceNoiseSeed, suppressOpeningSpringSurface)
                    : shouldKeepSnow(world, pos, seasonIndex, seasonProgress, surfaceNoiseSeed, suppressOpeningSpringSurface);
            if (keep) {
                continue;
            }

            BlockState state = world.getBlockState(pos);
            if (ice && state.is(Blocks.ICE)) {
                world.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
            } else if (!ice && state.is(Blocks.SNOW)) {
                world.removeBlock(pos, false);
            }
            // Counts toward the budget only when untrack returns true.
            if (ice ? surfaceData.untrackIce(packedPos) : surfaceData.untrackSnow(packedPos)) {
                melted++;
            }
        }

        return melted;
    }

    /**
     * Keeps ice only while the season allows surface, the block is still ice with sky above, and
     * the column's fixed roll is still below the current ice chance.
     */
    private static boolean shouldKeepIce(ServerLevel world, BlockPos pos, int seasonIndex,
                                         float seasonProgress, long surfaceNoiseSeed,
                                         boolean suppressOpeningSpringSurface) {
        if (suppressOpeningSpringSurface || !SeasonSurfaceRules.shouldApplySurface(seasonIndex)) {
            return false;
        }

        BlockState state = world.getBlockState(pos);
        if (!state.is(Blocks.ICE) || !world.canSeeSkyFromBelowWater(pos.above())) {
            return false;
        }

        float iceChance = SeasonSurfaceRules.surfaceChances(world, pos, seasonIndex, seasonProgress).iceChance();
        return iceChance > 0.0F
                && SeasonSurfaceRules.stableRoll(surfaceNoiseSeed, pos.getX(), pos.getZ(), SeasonSurfaceRules.ICE_ROLL_SALT)
                < Math.min(1.0F, iceChance);
    }

    /**
     * Receives the snow position itself but computes chance and roll from the block below,
     * matching how tryPlaceSnow rolled; the layer must still be able to survive where it is.
     */
    private static boolean shouldKeepSnow(ServerLevel world, BlockPos abovePos, int seasonIndex,
                                          float seasonProgress, long surfaceNoiseSeed,
                                          boolean suppressOpeningSpringSurface) {
        if (suppressOpeningSpringSurface || !SeasonSurfaceRules.shouldApplySurface(seasonIndex)) {
            return false;
        }

        BlockState state = world.getBlockState(abovePos);
        if (!state.is(Blocks.SNOW)
                || !Blocks.SNOW.defaultBlockState().canSurvive(world, abovePos)
                || !world.canSeeSkyFromBelowWater(abovePos)) {
            return false;
        }

        BlockPos basePos = abovePos.below();
        float snowChance = SeasonSurfaceRules.surfaceChances(world, basePos, seasonIndex, seasonProgress).snowChance();
        return snowChance > 0.0F
                && SeasonSurfaceRules.stableRoll(surfaceNoiseSeed, basePos.getX(), basePos.getZ(), SeasonSurfaceRules.SNOW_ROLL_SALT)
                < Math.min(1.0F, snowChance);
    }

    /**
     * Requires a water source, not flowing water, with sky above; the roll comparison is the same
     * one shouldKeepIce makes.
     */
    private static boolean shouldFreeze(ServerLevel world, BlockPos basePos, float iceChance, long surfaceNoiseSeed) {
        BlockState baseState = world.getBlockState(basePos);
        return iceChance > 0.0F
                && baseState.is(Blocks.WATER)
                && world.getFluidState(basePos).isSource()
                && world.canSeeSkyFromBelowWater(basePos.above())
                && SeasonSurfaceRules.stableRoll(surfaceNoiseSeed, basePos.getX(), basePos.getZ(), SeasonSurfaceRules.ICE_ROLL_SALT)
                < Math.min(1.0F, iceChance);
    }

    /**
     * The target must be empty, see the sky and be able to hold a snow layer; the roll uses
     * basePos x and z with SNOW_ROLL_SALT, as shouldKeepSnow does.
     */
    private static boolean shouldSnow(ServerLevel world, BlockPos basePos, BlockPos abovePos, float snowChance, long surfaceNoiseSeed) {
        if (snowChance <= 0.0F || !world.isEmptyBlock(abovePos) || !world.canSeeSkyFromBelowWater(abovePos)) {
            return false;
        }

        return Blocks.SNOW.defaultBlockState().canSurvive(world, abovePos)
                && SeasonSurfaceRules.stableRoll(surfaceNoiseSeed, basePos.getX(), basePos.getZ(), SeasonSurfaceRules.SNOW_ROLL_SALT)
                < Math.min(1.0F, snowChance);
    }
}
