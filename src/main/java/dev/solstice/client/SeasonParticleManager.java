/*
 * Spawns decorative seasonal particles on the client around the player, choosing effects from the
 * current season index, weather, day time and the biome profile at the player's block. The tick
 * method checks config and a loaded level and player, divides the per-tick particle budget by a
 * fixed divisor for each effect, and scales that base by a per-profile factor through
 * scaledAttempts. Each spawner then samples random columns or blocks near the player, skips
 * positions that fail its checks (mostly sky visibility), and adds particles straight to the
 * client level. The class keeps no state of its own, so calls need no order beyond having a level
 * and a player.
 */
package dev.solstice.client;

import dev.solstice.season.BiomeSeasonProfile;
import dev.solstice.season.SeasonCycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class SeasonParticleManager {
    private SeasonParticleManager() {
    }

    /**
     * Empty; calling it does nothing beyond loading the class.
     */
    public static void bootstrap() {
    }

    /**
     * Each effect block is checked on its own, so several can fire in one tick, e.g. late rainy
     * drips and storm splashes during thunder; attempt counts are upper bounds because spawners
     * skip samples that fail their checks.
     */
    public static void tick(Minecraft client) {
        // Returning here before touching level or player lets every spawner below read
        // client.level and client.player without its own null checks.
        if (!SolsticeClientConfigState.enableParticles() || client.level == null || client.player == null) {
            return;
        }

        RandomSource random = client.level.random;
        // The budget is clamped to at least 1, and each divisor below is wrapped in Math.max(1,
        // ...), so every effect keeps a base of one attempt on a small budget; e.g. budget 100
        // gives 100/180 = 0, raised to 1.
        int budget = Math.max(1, SolsticeClientConfigState.particleBudgetPerTick());
        // Reduces the absolute day time to a 0..23999 position within the current day, which the
        // time windows below compare against.
        long time = client.level.getDayTime() % 24000L;
        int season = SeasonClientRenderState.currentSeasonIndex();
        // The profile at the player's block scales every effect this tick; the snow and
        // plant-accent spawners also resolve the profile again at each sampled position.
        BiomeSeasonProfile profile = SeasonalBiomeColors.resolveProfile(
                client.level,
                client.player.blockPosition()
        );
        boolean raining = client.level.isRaining();

        // Both rainy blocks share the 901..20499 day-time window, so no drips spawn in the last
        // part of the night even while it rains.
        if (raining && SeasonCycle.isEarlyRainy(season)
                && time > 900L && time < 20500L) {
            float rainyScale = rainyParticleScale(profile);
            int canopyAttempts = scaledAttempts(Math.max(1, budget / 180), rainyScale);
            // Example: budget 640 in a TROPICAL profile gives 640/320 = 2 plant attempts, scaled
            // by 1.35 to round(2.7) = 3.
            int plantAttempts = scaledAttempts(Math.max(1, budget / 320), rainyScale);
            spawnRainyPlantDrips(client, random, canopyAttempts, plantAttempts, false);
        }

        if (raining && SeasonCycle.isLateRainy(season)
                && time > 900L && time < 20500L) {
            float rainyScale = rainyParticleScale(profile);
            // Late rainy uses smaller divisors than early rainy, so the same budget yields more
            // attempts, and the true flag lets some drips become falling water.
            int canopyAttempts = scaledAttempts(Math.max(1, budget / 132), rainyScale);
            int plantAttempts = scaledAttempts(Math.max(1, budget / 240), rainyScale);
            spawnRainyPlantDrips(client, random, canopyAttempts, plantAttempts, true);

            if (client.level.isThundering()) {
                // Divisor 42 makes storms the densest rain effect; e.g. budget 420 gives 10
                // attempts, and WINDSWEPT_HILLS at 1.35 turns that into round(13.5) = 14.
                int stormAttempts = scaledAttempts(Math.max(1, budget / 42), stormParticleScale(profile));
                spawnStormSplashes(client, random, stormAttempts);
            }
        }

        if (SeasonCycle.isWinter(season)) {
            // Combines the biome factor with the winter sub-season factor; e.g. SNOWY_ARCTIC
            // (1.60) at intensity 1.00 gives 1.60, passed on as 0.20 + 1.60 × 0.18 = 0.488.
            // Profiles with snow scale 0 (TROPICAL, ARID, MUSHROOM_FIELDS) fail the check below,
            // which also suppresses the plant accents nested inside it.
            float snowfallScale = winterSnowScale(profile) * winterSnowIntensity(season);
            if (snowfallScale > 0.0F && time > 900L && time < 23000L) {
                int snowAttempts = scaledAttempts(Math.max(1, budget / 168), snowfallScale);
                if (snowAttempts > 0) {
                    spawnWinterSnow(client, random, snowAttempts, 0.20F + snowfallScale * 0.18F);
                }
                // Plant accents use the profile-based plant scale rather than snowfallScale, so
                // their density does not follow the winter sub-season intensity.
                int plantSnowAttempts = scaledAttempts(
                        Math.max(1, budget / 176),
                        plantAccentScale(profile, season)
                );
                if (plantSnowAttempts > 0) {
                    spawnPlantSurfaceAccents(client, random, plantSnowAttempts, season);
                }
            }
        }

        // Fireflies get the largest budget share (budget/15), but fireflyScale cuts it to 0 in
        // profiles such as PALE_GARDEN or STONY_PEAKS.
        if (SeasonCycle.isSummerCore(season) && isNight(time)) {
            int fireflyAttempts = scaledAttempts(Math.max(1, budget / 15), fireflyScale(profile));
            spawnFireflies(client, random, fireflyAttempts);
        }
    }

    private static boolean isNight(long time) {
        // Covers day times 13000 to 22999 within the 0..23999 range computed in tick.
        return time >= 13000L && time < 23000L;
    }

    private static void spawnEarlyRainyDrift(Minecraft client, RandomSource random, int attempts) {
        for (int i = 0; i < attempts; i++) {
            BlockPos plantPos = findPlantAccentSource(client, random);
            if (plantPos == null) {
                continue;
            }

            float wind = profileWindScale(SeasonalBiomeColors.resolveProfile(client.level, plantPos));
            double x = plantPos.getX() + 0.18D + (random.nextFloat() * 0.64D);
            double y = plantPos.getY() + 0.18D + (random.nextFloat() * 0.18D);
            double z = plantPos.getZ() + 0.18D + (random.nextFloat() * 0.64D);
            double spread = (random.nextFloat() * 0.008F - 0.004F) * wind;
            double gravity = -(0.03F + random.nextFloat() * 0.03F);
            double spreadZ = (random.nextFloat() * 0.008F - 0.004F) * wind;
            var particle = random.nextFloat() < 0.65F ? ParticleTypes.DRIPPING_WATER : ParticleTypes.RAIN;
            client.level.addParticle(
                    particle,
                    x,
                    y,
                    z,
                    spread,
                    gravity,
                    spreadZ
            );
        }
    }

    /**
     * Each attempt picks a random open-sky plant from a fresh scan and drops one water particle
     * from 0.08 below its accent height (plus up to 0.05), with downward speed between 0.015 and
     * 0.04.
     */
    private static void spawnRainyPlantDrips(
            Minecraft client,
            RandomSource random,
            int canopyAttempts,
            int plantAttempts,
            boolean lateRainyDensity
    ) {
        for (int i = 0; i < plantAttempts; i++) {
            BlockPos plantPos = findPlantAccentSource(client, random);
            if (plantPos == null) {
                continue;
            }

            BlockState plantState = client.level.getBlockState(plantPos);
            double x = plantPos.getX() + 0.24D + (random.nextFloat() * 0.52D);
            double y = plantPos.getY() + SeasonalPlantColors.plantAccentHeight(plantState) - 0.08D + (random.nextFloat() * 0.05D);
            double z = plantPos.getZ() + 0.24D + (random.nextFloat() * 0.52D);

            // With lateRainyDensity about 28% of drips use falling water; otherwise every drip is
            // dripping water.
            client.level.addParticle(
                    lateRainyDensity && random.nextFloat() < 0.28F
                            ? ParticleTypes.FALLING_WATER
                            : ParticleTypes.DRIPPING_WATER,
                    x,
                    y,
                    z,
                    0.0D,
                    -(0.015F + random.nextFloat() * 0.025F),
                    0.0D
            );
        }
    }

    /**
     * Samples columns within 12 blocks of the player on each axis and, where the block above the
     * surface sees the sky, pairs a fast rain streak 3.8 to 5.4 blocks above the heightmap top
     * with a small splash just on it.
     */
    private static void spawnStormSplashes(Minecraft client, RandomSource random, int attempts) {
        BlockPos center = client.player.blockPosition();

        for (int i = 0; i < attempts; i++) {
            int x = center.getX() + random.nextIntBetweenInclusive(-12, 12);
            int z = center.getZ() + random.nextIntBetweenInclusive(-12, 12);
            int topY = client.level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
            // The surface is the block below the MOTION_BLOCKING top, clamped to the minimum build
            // height so an empty column stays in range.
            BlockPos surface = new BlockPos(x, Math.max(client.level.getMinBuildHeight(), topY - 1), z);
            BlockPos abovePos = surface.above();

            if (!client.level.canSeeSkyFromBelowWater(abovePos)) {
                continue;
            }

            double px = x + 0.12D + random.nextFloat() * 0.76D;
            double pz = z + 0.12D + random.nextFloat() * 0.76D;
            // Both particles share px and pz so the splash lands under its streak.
            client.level.addParticle(
                    ParticleTypes.RAIN,
                    px,
                    topY + 3.8D + random.nextFloat() * 1.6D,
                    pz,
                    0.0D,
                    -(0.18F + random.nextFloat() * 0.10F),
                    0.0D
            );
            client.level.addParticle(
                    ParticleTypes.SPLASH,
                    px,
                    topY + 0.05D,
                    pz,
                    (random.nextFloat() * 0.02F) - 0.01F,
                    0.01F + random.nextFloat() * 0.03F,
                    (random.nextFloat() * 0.02F) - 0.01F
            );
        }
    }

    /**
     * Returns at once on zero attempts or intensity, then scatters snowflakes over columns within
     * 14 blocks, using each column's own profile so snow stops at the border of a snowless biome
     * and drifts with local wind.
     */
    private static void spawnWinterSnow(Minecraft client, RandomSource random, int attempts, float snowfallIntensity) {
        if (attempts <= 0 || snowfallIntensity <= 0.0F) {
            return;
        }

        BlockPos playerPos = client.player.blockPosition();
        boolean isRaining = client.level.isRaining();

        for (int i = 0; i < attempts; i++) {
            int x = playerPos.getX() + random.nextIntBetweenInclusive(-14, 14);
            int z = playerPos.getZ() + random.nextIntBetweenInclusive(-14, 14);
            int topY = client.level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);

            BlockPos sample = new BlockPos(x, Math.max(client.level.getMinBuildHeight(), topY - 1), z);
            BiomeSeasonProfile localProfile = SeasonalBiomeColors.resolveProfile(client.level, sample);
            float localSnowScale = winterSnowScale(localProfile);
            if (localSnowScale <= 0.0F) {
                continue;
            }

            if (!client.level.canSeeSkyFromBelowWater(sample.above())) {
                continue;
            }

            // Spawn height is at least 4 blocks above both the player and the column top; e.g.
            // intensity 0.488, player at y 64 and top at 70 gives max(68.88, 74) = 74, plus up to
            // 3.976.
            double y = Math.max(client.player.getY() + 4.0D + (snowfallIntensity * 1.8D), topY + 4.0D)
                    + random.nextFloat() * (3.0D + (snowfallIntensity * 2.0D));
            // Rain widens drift (0.018 vs 0.014) but slows the fall (0.015 vs 0.019); downward
            // speed then ranges from fall to twice fall, e.g. 0.01988 to 0.03976 when raining at
            // intensity 0.488.
            double spread = ((isRaining ? 0.018F : 0.014F) + (snowfallIntensity * 0.010F)) * profileWindScale(localProfile);
            double fall = (isRaining ? 0.015F : 0.019F) + (snowfallIntensity * 0.010F);
            client.level.addParticle(
                    ParticleTypes.SNOWFLAKE,
                    x + 0.15D + (random.nextFloat() * 0.70D),
                    y,
                    z + 0.15D + (random.nextFloat() * 0.70D),
                    (random.nextFloat() * spread) - (spread / 2.0D),
                    -(fall + random.nextFloat() * fall),
                    (random.nextFloat() * spread) - (spread / 2.0D)
            );
        }
    }

    /**
     * Picks blocks up to 12 blocks sideways and 0 to 3 above the player, skips any at y 50 or
     * lower or not resting on a grass-like block, and emits a slowly rising end rod particle near
     * the block centre.
     */
    private static void spawnFireflies(Minecraft client, RandomSource random, int attempts) {
        for (int i = 0; i < attempts; i++) {
            BlockPos pos = client.player.blockPosition().offset(
                    random.nextIntBetweenInclusive(-12, 12),
                    random.nextIntBetweenInclusive(0, 3),
                    random.nextIntBetweenInclusive(-12, 12)
            );

            if (pos.getY() <= 50) {
                continue;
            }

            BlockPos below = pos.below();
            Block belowBlock = client.level.getBlockState(below).getBlock();
            if (!isGrassLike(belowBlock)) {
                continue;
            }

            client.level.addParticle(
                    ParticleTypes.END_ROD,
                    pos.getX() + 0.5D + (random.nextFloat() * 0.6D) - 0.3D,
                    pos.getY() + 0.5D + random.nextFloat() * 0.5D,
                    pos.getZ() + 0.5D + (random.nextFloat() * 0.6D) - 0.3D,
                    0.0D,
                    random.nextFloat() * 0.02F,
                    0.0D
            );
        }
    }

    /**
     * The particle depends on season: winter gives slow snowflakes only where the local profile
     * has snow, late rainy gives falling water in 45% of attempts, and every other case, including
     * the other 55% of late rainy, gives spore blossom air drifting upward.
     */
    private static void spawnPlantSurfaceAccents(
            Minecraft client,
            RandomSource random,
            int attempts,
            int season
    ) {
        for (int i = 0; i < attempts; i++) {
            BlockPos plantPos = findPlantAccentSource(client, random);
            if (plantPos == null) {
                continue;
            }
            BlockState plantState = client.level.getBlockState(plantPos);

            double x = plantPos.getX() + 0.2D + (random.nextFloat() * 0.6D);
            double y = plantPos.getY() + SeasonalPlantColors.plantAccentHeight(plantState);
            double z = plantPos.getZ() + 0.2D + (random.nextFloat() * 0.6D);
            BiomeSeasonProfile profile = SeasonalBiomeColors.resolveProfile(client.level, plantPos);
            // Random horizontal drift of ±0.005 scaled by local wind; the winter and late rainy
            // branches shrink it further to 45% and 35%.
            double spreadX = (random.nextFloat() * 0.01F - 0.005F) * profileWindScale(profile);
            double spreadZ = (random.nextFloat() * 0.01F - 0.005F) * profileWindScale(profile);

            if (SeasonCycle.isWinter(season)) {
                if (winterSnowScale(profile) <= 0.0F) {
                    continue;
                }
                client.level.addParticle(
                        ParticleTypes.SNOWFLAKE,
                        x,
                        y + random.nextFloat() * 0.08D,
                        z,
                        spreadX * 0.45D,
                        -(0.0015F + random.nextFloat() * 0.0025F),
                        spreadZ * 0.45D
                );
            } else if (SeasonCycle.isLateRainy(season) && random.nextFloat() < 0.45F) {
                client.level.addParticle(
                        ParticleTypes.FALLING_WATER,
                        x,
                        y + random.nextFloat() * 0.04D,
                        z,
                        spreadX * 0.35D,
                        -0.01F,
                        spreadZ * 0.35D
                );
            } else {
                client.level.addParticle(
                        ParticleTypes.SPORE_BLOSSOM_AIR,
                        x,
                        y + random.nextFloat() * 0.04D,
                        z,
                        spreadX,
                        0.003F + random.nextFloat() * 0.006F,
                        spreadZ
                );
            }
        }
    }

    /**
     * Rescans the Manhattan-bounded region around the player on every call, collects blocks with a
     * positive accent height and open sky above, and returns one at random, or null when none
     * qualify; callers invoke it once per attempt, so cost grows with the attempt count.
     */
    private static BlockPos findPlantAccentSource(Minecraft client, RandomSource random) {
        BlockPos playerPos = client.player.blockPosition();
        List<BlockPos> sources = new ArrayList<>();

        for (BlockPos pos : BlockPos.withinManhattan(playerPos, 8, 5, 8)) {
            BlockState state = client.level.getBlockState(pos);
            if (SeasonalPlantColors.plantAccentHeight(state) <= 0.0D) {
                continue;
            }
            if (!client.level.canSeeSkyFromBelowWater(pos.above())) {
                continue;
            }
            // withinManhattan reuses one mutable position while iterating, so each kept entry is
            // copied with immutable(); otherwise stored entries would follow the cursor.
            sources.add(pos.immutable());
        }

        return sources.isEmpty() ? null : sources.get(random.nextInt(sources.size()));
    }

    /**
     * Identity checks against the vanilla block singletons; blocks not listed here do not count as
     * grass.
     */
    private static boolean isGrassLike(Block block) {
        return block == Blocks.GRASS_BLOCK
                || block == Blocks.SHORT_GRASS
                || block == Blocks.TALL_GRASS
                || block == Blocks.FERN
                || block == Blocks.LARGE_FERN;
    }

    /**
     * Normalized index 11 yields 0.58, 12 yields 1.00 and every other index 0.84; tick calls this
     * only while SeasonCycle reports winter.
     */
    private static float winterSnowIntensity(int season) {
        return switch (SeasonCycle.normalize(season)) {
            case 11 -> 0.58F;
            case 12 -> 1.00F;
            default -> 0.84F;
        };
    }

    /**
     * Returns 0 for a non-positive base or scale, otherwise rounds and floors at 1, so any
     * positive scale keeps at least one attempt; e.g. base 2 at scale 0.165 gives round(0.33) = 0,
     * lifted to 1.
     */
    private static int scaledAttempts(int baseAttempts, float scale) {
        if (baseAttempts <= 0 || scale <= 0.0F) {
            return 0;
        }

        return Math.max(1, Math.round(baseAttempts * scale));
    }

    /**
     * These enum switch expressions have no default, so adding a profile constant fails to compile
     * until every table in this class gets a case.
     */
    private static float rainyParticleScale(BiomeSeasonProfile profile) {
        return switch (profile) {
            case TROPICAL -> 1.35F;
            case OCEAN_COASTAL -> 1.18F;
            case WINDSWEPT_HILLS -> 1.18F;
            case COLD_FOREST -> 1.10F;
            case CHERRY_GROVE -> 1.00F;
            case TEMPERATE -> 1.00F;
            case MUSHROOM_FIELDS -> 0.95F;
            case PALE_GARDEN -> 0.72F;
            case STONY_PEAKS -> 0.70F;
            case SNOWY_ARCTIC -> 0.65F;
            case ARID -> 0.55F;
        };
    }

    private static float stormParticleScale(BiomeSeasonProfile profile) {
        return switch (profile) {
            case TROPICAL -> 1.30F;
            case OCEAN_COASTAL -> 1.22F;
            case WINDSWEPT_HILLS -> 1.35F;
            case STONY_PEAKS -> 1.28F;
            case COLD_FOREST -> 1.08F;
            case CHERRY_GROVE -> 1.05F;
            case TEMPERATE -> 1.00F;
            case MUSHROOM_FIELDS -> 0.90F;
            case PALE_GARDEN -> 0.80F;
            case SNOWY_ARCTIC -> 0.85F;
            case ARID -> 0.75F;
        };
    }

    private static float winterSnowScale(BiomeSeasonProfile profile) {
        return switch (profile) {
            case SNOWY_ARCTIC -> 1.60F;
            case STONY_PEAKS -> 1.45F;
            case COLD_FOREST -> 1.25F;
            case WINDSWEPT_HILLS -> 1.30F;
            case CHERRY_GROVE -> 1.15F;
            case PALE_GARDEN -> 0.85F;
            case OCEAN_COASTAL -> 0.45F;
            case TEMPERATE -> 1.00F;
            case MUSHROOM_FIELDS -> 0.00F;
            case TROPICAL -> 0.00F;
            case ARID -> 0.00F;
        };
    }

    /**
     * Winter multiplies the base by a second factor; e.g. SNOWY_ARCTIC gives 0.30 × 0.55 = 0.165,
     * TEMPERATE 1.00 × 0.70 = 0.70, and ARID, TROPICAL and MUSHROOM_FIELDS drop to 0.
     */
    private static float plantAccentScale(BiomeSeasonProfile profile, int season) {
        float base = switch (profile) {
            case TROPICAL -> 1.10F;
            case TEMPERATE -> 1.00F;
            case CHERRY_GROVE -> 1.10F;
            case COLD_FOREST -> 0.85F;
            case OCEAN_COASTAL -> 0.90F;
            case PALE_GARDEN -> 0.45F;
            case MUSHROOM_FIELDS -> 0.55F;
            case WINDSWEPT_HILLS -> 0.70F;
            case SNOWY_ARCTIC -> 0.30F;
            case STONY_PEAKS -> 0.18F;
            case ARID -> 0.45F;
        };
        if (SeasonCycle.isWinter(season)) {
            float winterFactor = switch (profile) {
                case SNOWY_ARCTIC, STONY_PEAKS -> 0.55F;
                case ARID, TROPICAL, MUSHROOM_FIELDS -> 0.0F;
                default -> 0.70F;
            };
            return base * winterFactor;
        }
        return base;
    }

    private static float fireflyScale(BiomeSeasonProfile profile) {
        return switch (profile) {
            case TROPICAL -> 1.35F;
            case TEMPERATE -> 1.00F;
            case CHERRY_GROVE -> 0.8F;
            case OCEAN_COASTAL -> 0.75F;
            case COLD_FOREST -> 0.40F;
            case WINDSWEPT_HILLS -> 0.20F;
            case ARID -> 0.25F;
            case PALE_GARDEN -> 0.0F;
            case MUSHROOM_FIELDS -> 0.0F;
            case SNOWY_ARCTIC -> 0.0F;
            case STONY_PEAKS -> 0.0F;
        };
    }

    /**
     * Multiplies the horizontal drift of snow and plant accents; values above 1 push particles
     * further sideways.
     */
    private static float profileWindScale(BiomeSeasonProfile profile) {
        return switch (profile) {
            case WINDSWEPT_HILLS -> 1.45F;
            case STONY_PEAKS -> 1.35F;
            case OCEAN_COASTAL -> 1.08F;
            case COLD_FOREST -> 1.10F;
            case CHERRY_GROVE -> 1.06F;
            case SNOWY_ARCTIC -> 1.20F;
            case ARID -> 1.15F;
            case PALE_GARDEN -> 0.90F;
            case MUSHROOM_FIELDS -> 0.85F;
            case TROPICAL -> 0.95F;
            case TEMPERATE -> 1.00F;
        };
    }
}
