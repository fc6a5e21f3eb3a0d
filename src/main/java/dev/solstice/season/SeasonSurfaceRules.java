/*
 * Computes, for one surface column, the chance that seasonal snow and ice may exist there, and
 * supplies the per-column hash that turns those chances into yes or no. surfaceChances combines
 * the season's WinterProfile, the biome profile's window, scale and bias tables, and the climate
 * response levels into raw chances, then scales each by the accumulation curve for the season's
 * progress. The result can exceed 1. Callers compare a stableRoll against it, so a column's answer
 * depends only on seed, x, z, salt and the current chance.
 */
package dev.solstice.season;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public final class SeasonSurfaceRules {
    /**
     * Salts keep the ice and snow rolls independent for the same column; changing either
     * reshuffles which columns pass, so blocks placed under the old value may no longer be kept.
     */
    public static final long ICE_ROLL_SALT = 6395760309336913123L;
    public static final long SNOW_ROLL_SALT = 3427710490789013017L;

    private SeasonSurfaceRules() {
    }

    /**
     * Returns NONE for a null world or position, for seasons outside the surface set, or when the
     * winter factor ends at zero or below. Example with assumed inputs temperatureLevel 0.2,
     * moistureLevel 0.5, winterSurfaceFactor 0, TEMPERATE, season 12, progress 0.5: winterness is
     * 0.8 and the window is 1.0, so winterFactor is clamp01(0.8 * 0.56 * 1.0) = 0.448, and times
     * 1.18 * 1.0 it is about 0.529. Snow is then 0.529 * 0.81 + 0.16 + 0 + 0.06 ≈ 0.648, and times
     * the accumulation factor 0.95 it is about 0.616.
     */
    public static SurfaceChances surfaceChances(LevelReader world, BlockPos pos, int seasonIndex, float seasonProgress) {
        if (world == null || pos == null || !shouldApplySurface(seasonIndex)) {
            return SurfaceChances.NONE;
        }

        int normalizedSeason = SeasonCycle.normalize(seasonIndex);
        SeasonState state = SeasonState.fromIndexUnsafe(normalizedSeason);
        // The biome profile selects rows in the four per-profile tables below, while its climate
        // category separately picks the ClimateResponseProfile.
        BiomeSeasonProfile profile = BiomeSeasonProfileResolver.resolve(world, pos);
        ClimateResponseProfile climateResponse = ClimateResponseProfile.fromClimate(profile.climateCategory());
        WinterProfile winterProfile = winterProfile(seasonIndex);
        float temperatureLevel = climateResponse.temperatureLevel(state);
        float moistureLevel = climateResponse.moistureLevel(state);
        float winterness = 1.0F - temperatureLevel;
        float transitionWindow = surfaceWindowScale(profile, state.index());
        float winterFactor = climateResponse.winterSurfaceFactor(state);
        // A positive climate factor is used as is; only when it is zero or below and the biome has
        // a window this season is a fallback built from coldness and moisture, scaled by the
        // window and clamped to [0, 1].
        if (winterFactor <= 0.0F && transitionWindow > 0.0F) {
            winterFactor = clamp01(winterness * (0.44F + (moistureLevel * 0.24F)) * transitionWindow);
        }
        // Profiles whose surface scale is 0 (ARID, TROPICAL, MUSHROOM_FIELDS) are zeroed here, so
        // the next check returns NONE before their -1 biases are ever added.
        winterFactor *= winterProfile.climateMultiplier() * winterSurfaceScale(profile);
        if (winterFactor <= 0.0F) {
            return SurfaceChances.NONE;
        }

        // Both chances are linear in winterFactor plus flat bonuses; snow leans on moisture and
        // ice on coldness, and the window term adds a small boost even where winterFactor is low.
        float snowChance = (winterFactor * (0.62F + (moistureLevel * 0.38F))) + winterProfile.snowChanceBonus() + winterSnowChanceBias(profile) + (transitionWindow * 0.06F);
        float iceChance = (winterFactor * (0.68F + (winterness * 0.32F))) + winterProfile.iceChanceBonus() + winterIceChanceBias(profile) + (transitionWindow * 0.08F);
        snowChance *= snowAccumulationFactor(seasonIndex, seasonProgress);
        iceChance *= iceAccumulationFactor(seasonIndex, seasonProgress);
        // Only the lower bound is clamped; values above 1 are returned unchanged and callers cap
        // them with Math.min(1, chance).
        return new SurfaceChances(Math.max(0.0F, snowChance), Math.max(0.0F, iceChance));
    }

    // Surface snow and ice only apply in the seasons at the start and the end of the cycle.
    public static boolean shouldApplySurface(int seasonIndex) {
        // Matching uses SeasonCycle.normalize, as every per-season table in this class does, so
        // one raw index selects consistent rows throughout.
        return switch (SeasonCycle.normalize(seasonIndex)) {
            case 0, 1, 2, 10, 11, 12, 13 -> true;
            default -> false;
        };
    }

    /**
     * Both the placement path and the melt path call this with world.getSeed(), so they share one
     * seed and therefore the same per-column rolls.
     */
    public static long surfaceNoiseSeed(long worldSeed) {
        return mix(worldSeed ^ 0x7a5b3c1d9e4f2806L ^ 0x2f91ac87d45be619L ^ Long.rotateLeft(ICE_ROLL_SALT, 17));
    }

    // Deterministic per-column roll in [0, 1].
    public static float stableRoll(long worldSeed, int x, int z, long salt) {
        // x and z are spread by large multipliers before mixing, so neighbouring columns get
        // unrelated rolls; y is not an input, so every block in a column shares one roll.
        long mixed = mix(worldSeed ^ salt ^ ((long) x * 341873128712L) ^ ((long) z * 132897987541L));
        // Keeps the top 24 bits and divides by 2^24 - 1, so all ones gives exactly 1.0 and zero
        // gives 0.0.
        return ((mixed >>> 40) & 0xffffffL) / 16_777_215.0F;
    }

    /**
     * Multiplier on the snow chance by season and clamped progress. Seasons 0 to 2 fade linearly
     * to 0 as progress reaches 1, season 10 stays 0 until halfway, season 11 ramps from 0 to 0.72,
     * and seasons 12 and 13 stay near full. For example, season 0 at progress 0.25 gives 0.36 *
     * 0.75 = 0.27.
     */
    public static float snowAccumulationFactor(int seasonIndex, float seasonProgress) {
        float progress = clamp01(seasonProgress);
        return switch (SeasonCycle.normalize(seasonIndex)) {
            case 0 -> 0.36F * (1.0F - progress);
            case 1 -> 0.16F * (1.0F - progress);
            case 2 -> 0.05F * (1.0F - progress);
            case 9 -> 0.0F;
            case 10 -> progress <= 0.5F ? 0.0F : (progress - 0.5F) * 0.10F;
            case 11 -> progress * 0.72F;
            case 12 -> 0.90F + (progress * 0.10F);
            case 13 -> 0.82F + (progress * 0.10F);
            default -> 0.0F;
        };
    }

    /**
     * Same shape as the snow curve but stronger, so ice builds earlier and lasts longer than snow.
     * Season 10 at progress 0.75 gives 0.02 + 0.25 * 0.14 = 0.055, and season 11 starts at 0.28
     * rather than 0.
     */
    public static float iceAccumulationFactor(int seasonIndex, float seasonProgress) {
        float progress = clamp01(seasonProgress);
        return switch (SeasonCycle.normalize(seasonIndex)) {
            case 0 -> 0.46F * (1.0F - progress);
            case 1 -> 0.20F * (1.0F - progress);
            case 2 -> 0.08F * (1.0F - progress);
            case 9 -> 0.0F;
            case 10 -> progress <= 0.5F ? 0.0F : 0.02F + ((progress - 0.5F) * 0.14F);
            case 11 -> 0.28F + (progress * 0.62F);
            case 12 -> 0.95F + (progress * 0.05F);
            case 13 -> 0.88F + (progress * 0.08F);
            default -> 0.0F;
        };
    }

    /**
     * A NaN input fails both comparisons and is returned unchanged.
     */
    public static float clamp01(float value) {
        if (value < 0.0F) {
            return 0.0F;
        }
        if (value > 1.0F) {
            return 1.0F;
        }
        return value;
    }

    /**
     * Per-season climate multiplier plus flat snow and ice bonuses; default covers index 13 and
     * any other unlisted index. Bonuses are negative in seasons 1 and 2, lowering both chances
     * there.
     */
    private static WinterProfile winterProfile(int seasonIndex) {
        return switch (SeasonCycle.normalize(seasonIndex)) {
            case 0 -> new WinterProfile(0.54F, 0.0F, 0.04F);
            case 1 -> new WinterProfile(0.34F, -0.02F, -0.02F);
            case 2 -> new WinterProfile(0.18F, -0.04F, -0.04F);
            case 9 -> new WinterProfile(0.42F, 0.0F, 0.02F);
            case 10 -> new WinterProfile(0.56F, 0.02F, 0.06F);
            case 11 -> new WinterProfile(0.92F, 0.05F, 0.20F);
            case 12 -> new WinterProfile(1.18F, 0.16F, 0.30F);
            default -> new WinterProfile(0.96F, 0.08F, 0.14F);
        };
    }

    /**
     * How strongly each biome profile takes part in surface freezing per season. A 0 gives no
     * fallback winter factor and no window bonus, and values above 1 can push the fallback factor
     * up to its clamp of 1.
     */
    private static float surfaceWindowScale(BiomeSeasonProfile profile, int seasonIndex) {
        return switch (profile) {
            case TEMPERATE -> switch (SeasonCycle.normalize(seasonIndex)) {
                case 0 -> 0.10F;
                case 10 -> 0.12F;
                case 11 -> 0.58F;
                case 12 -> 1.0F;
                case 13 -> 0.82F;
                default -> 0.0F;
            };
            case WINDSWEPT_HILLS -> switch (SeasonCycle.normalize(seasonIndex)) {
                case 0 -> 0.62F;
                case 1 -> 0.34F;
                case 2 -> 0.10F;
                case 9 -> 0.40F;
                case 10 -> 0.70F;
                case 11 -> 0.95F;
                case 12 -> 1.10F;
                case 13 -> 1.0F;
                default -> 0.0F;
            };
            case COLD_FOREST -> switch (SeasonCycle.normalize(seasonIndex)) {
                case 0 -> 0.42F;
                case 1 -> 0.16F;
                case 2 -> 0.02F;
                case 9 -> 0.08F;
                case 10 -> 0.30F;
                case 11 -> 0.72F;
                case 12 -> 1.0F;
                case 13 -> 0.92F;
                default -> 0.0F;
            };
            case SNOWY_ARCTIC -> switch (SeasonCycle.normalize(seasonIndex)) {
                case 0 -> 0.90F;
                case 1 -> 0.70F;
                case 2 -> 0.45F;
                case 9 -> 0.70F;
                case 10 -> 0.92F;
                case 11 -> 1.0F;
                case 12 -> 1.10F;
                case 13 -> 1.0F;
                default -> 0.0F;
            };
            // These profiles never get a window, which matches their zero surface scale below.
            case ARID, TROPICAL, MUSHROOM_FIELDS -> 0.0F;
            case CHERRY_GROVE -> switch (SeasonCycle.normalize(seasonIndex)) {
                case 0 -> 0.46F;
                case 1 -> 0.16F;
                case 2 -> 0.05F;
                case 9 -> 0.10F;
                case 10 -> 0.24F;
                case 11 -> 0.76F;
                case 12 -> 1.0F;
                case 13 -> 0.96F;
                default -> 0.0F;
            };
            case PALE_GARDEN -> switch (SeasonCycle.normalize(seasonIndex)) {
                case 0 -> 0.10F;
                case 10 -> 0.10F;
                case 11 -> 0.50F;
                case 12 -> 0.88F;
                case 13 -> 0.72F;
                default -> 0.0F;
            };
            case OCEAN_COASTAL -> switch (SeasonCycle.normalize(seasonIndex)) {
                case 0 -> 0.06F;
                case 10 -> 0.10F;
                case 11 -> 0.44F;
                case 12 -> 0.68F;
                case 13 -> 0.45F;
                default -> 0.0F;
            };
            case STONY_PEAKS -> switch (SeasonCycle.normalize(seasonIndex)) {
                case 0 -> 0.88F;
                case 1 -> 0.72F;
                case 2 -> 0.42F;
                case 9 -> 0.70F;
                case 10 -> 0.92F;
                case 11 -> 1.0F;
                case 12 -> 1.10F;
                case 13 -> 1.0F;
                default -> 0.0F;
            };
        };
    }

    /**
     * Multiplies the winter factor for each profile; 0 disables surface freezing for those
     * profiles outright.
     */
    private static float winterSurfaceScale(BiomeSeasonProfile profile) {
        return switch (profile) {
            case TEMPERATE -> 1.0F;
            case WINDSWEPT_HILLS -> 1.25F;
            case SNOWY_ARCTIC -> 1.30F;
            case COLD_FOREST -> 1.15F;
            case ARID, TROPICAL, MUSHROOM_FIELDS -> 0.0F;
            case CHERRY_GROVE -> 1.08F;
            case PALE_GARDEN -> 0.95F;
            case OCEAN_COASTAL -> 0.60F;
            case STONY_PEAKS -> 1.35F;
        };
    }

    /**
     * Flat additions to the snow chance applied before the accumulation multiplier, so they fade
     * with it too.
     */
    private static float winterSnowChanceBias(BiomeSeasonProfile profile) {
        return switch (profile) {
            case TEMPERATE -> 0.0F;
            case WINDSWEPT_HILLS -> 0.08F;
            case SNOWY_ARCTIC -> 0.12F;
            case COLD_FOREST -> 0.04F;
            case ARID, TROPICAL, MUSHROOM_FIELDS -> -1.0F;
            case CHERRY_GROVE -> 0.02F;
            case PALE_GARDEN -> 0.01F;
            case OCEAN_COASTAL -> 0.02F;
            case STONY_PEAKS -> 0.10F;
        };
    }

    /**
     * Ice counterpart of the snow bias. The -1 entries matter only if those profiles ever get a
     * non-zero surface scale.
     */
    private static float winterIceChanceBias(BiomeSeasonProfile profile) {
        return switch (profile) {
            case TEMPERATE -> 0.0F;
            case WINDSWEPT_HILLS -> 0.10F;
            case SNOWY_ARCTIC -> 0.16F;
            case COLD_FOREST -> 0.06F;
            case ARID, TROPICAL, MUSHROOM_FIELDS -> -1.0F;
            case CHERRY_GROVE -> 0.03F;
            case PALE_GARDEN -> 0.02F;
            case OCEAN_COASTAL -> 0.04F;
            case STONY_PEAKS -> 0.12F;
        };
    }

    // 64-bit avalanche mix (MurmurHash3 finalizer).
    private static long mix(long value) {
        long mixed = value;
        mixed ^= mixed >>> 33;
        mixed *= 0xff51afd7ed558ccdL;
        mixed ^= mixed >>> 33;
        mixed *= 0xc4ceb9fe1a85ec53L;
        mixed ^= mixed >>> 33;
        return mixed;
    }

    /**
     * climateMultiplier scales the winter factor, and the two bonuses are added to the raw chances
     * before accumulation.
     */
    private record WinterProfile(float climateMultiplier, float snowChanceBonus, float iceChanceBonus) {
    }

    /**
     * Chances are never negative but are not capped at 1; NONE is shared by every no-surface
     * answer.
     */
    public record SurfaceChances(float snowChance, float iceChance) {
        public static final SurfaceChances NONE = new SurfaceChances(0.0F, 0.0F);
    }
}
