/*
 * Computes seasonal packed 0xRRGGBB colours for grass and foliage tints and for fog, reading the
 * current sub-season, the next sub-season and the progress between them from
 * SeasonClientRenderState on each call. A surface colour first gets a climate bucket, taken from
 * the biome's season profile or from temperature and humidity. tintSurface then pulls the vanilla
 * colour toward a per-climate target that is interpolated between the two sub-seasons, and
 * applySeasonalFinish adds the rainy, early-spring and winter-dormant pulses. The positional
 * overload finally layers a profile-specific desaturation and tint. The fog methods return a
 * colour, a strength and an alpha scale for each profile and coarse phase; nothing is cached and
 * all shared data is the static tables.
 */
package dev.solstice.client;

import dev.solstice.season.BiomeSeasonProfile;
import dev.solstice.season.BiomeSeasonProfileResolver;
import dev.solstice.season.ClimateCategory;
import dev.solstice.season.SeasonCycle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;

/**
 * Colour helpers for seasonal biome map tinting.
 */
public final class SeasonalBiomeColors {

    /** Climate bucket used to choose a stylised seasonal palette. */
    public enum ClimateHint {
        /**
         * The ordinal order of these constants selects rows in GRASS_TARGETS and FOLIAGE_TARGETS
         * and entries in CLIMATE_WEIGHT_SCALE, so reordering or inserting constants changes which
         * palette every climate gets.
         */
        TEMPERATE,
        TROPICAL,
        ARCTIC,
        ARID,
        OCEAN
    }

    /**
     * Per sub-season blend weight that tintSurface uses to pull the vanilla grass colour toward
     * its seasonal target, indexed by the normalized season index; it is scaled by
     * CLIMATE_WEIGHT_SCALE and clamped to 0..1.
     */
    private static final float[] GRASS_WEIGHTS = {
        // 0 EARLY_SPRING 1 MID_SPRING 2 LATE_SPRING
        // 3 EARLY_RAINY 4 EARLY_SUMMER 5 MID_SUMMER 6 LATE_SUMMER
        // 7 LATE_RAINY 8 EARLY_AUTUMN 9 MID_AUTUMN 10 LATE_AUTUMN
        // 11 EARLY_WINTER 12 MID_WINTER 13 LATE_WINTER
        0.28f, 0.34f, 0.42f, 0.46f, 0.44f, 0.44f, 0.44f,
        0.48f, 0.50f, 0.58f, 0.64f, 0.50f, 0.70f, 0.60f
    };
    /**
     * Foliage counterpart of GRASS_WEIGHTS with the same 14-entry sub-season indexing.
     */
    private static final float[] FOLIAGE_WEIGHTS = {
        0.18f, 0.28f, 0.36f, 0.52f, 0.40f, 0.40f, 0.40f,
        0.56f, 0.48f, 0.58f, 0.70f, 0.42f, 0.82f, 0.62f
    };
    /**
     * Multiplier on the seasonal weight, indexed by ClimateHint ordinal; for example, a TROPICAL
     * grass weight in mid winter is 0.70 * 0.82 = 0.574.
     */
    private static final float[] CLIMATE_WEIGHT_SCALE = {
        1.00f, 0.82f, 1.04f, 1.08f, 0.92f
    };
    /**
     * Seasonal grass target colours: one row per ClimateHint in ordinal order, one column per
     * normalized sub-season index.
     */
    private static final int[][] GRASS_TARGETS = {
        // TEMPERATE
        {
            0xA9C979, 0x73D54B, 0x4BAA45, 0x3C7B3E, 0x315F36, 0x315F36, 0x315F36,
            0x4E6A37, 0xC5BC4B, 0xA86B32, 0x7C4634, 0x8A977D, 0xE4E9E1, 0xA4B6C1
        },
        // TROPICAL
        {
            0x8DCA70, 0x62DA4D, 0x3DB24A, 0x33883F, 0x2F793B, 0x2B8340, 0x25803D,
            0x3C733A, 0x9FB64A, 0x8C6235, 0x6A4E35, 0x78907A, 0xDCE5DE, 0x9CB7C4
        },
        // ARCTIC
        {
            0xB7D19A, 0xA1D285, 0x7FBE6F, 0x6A8C5F, 0x5E8762, 0x5E8762, 0x5E8762,
            0x6F8758, 0xD0C870, 0xB5874B, 0x8A6552, 0xA1AD97, 0xF4F7F5, 0xBCD0DF
        },
        // ARID
        {
            0xC3C36E, 0xB1C55E, 0x92A850, 0x7A8D43, 0x7B7E3D, 0x7B7E3D, 0x7B7E3D,
            0x857A3C, 0xD2B64E, 0xAF6E2E, 0x845438, 0x9A946E, 0xE0DED0, 0xB3B2A6
        },
        // OCEAN
        {
            0x9BC77F, 0x7CD05C, 0x56AD53, 0x3E7E4E, 0x386748, 0x386748, 0x386748,
            0x4C6F44, 0xB7B75A, 0x99693E, 0x735544, 0x859788, 0xE2EAE5, 0xA6BCC2
        }
    };
    /**
     * Foliage targets with the same row and column layout as GRASS_TARGETS.
     */
    private static final int[][] FOLIAGE_TARGETS = {
        // TEMPERATE
        {
            0xA3C777, 0x68DB49, 0x3D9840, 0x2F6A36, 0x29552F, 0x29552F, 0x29552F,
            0x436636, 0xD3C84E, 0xB36830, 0x77503A, 0x7E8B75, 0xEEF2ED, 0x96AABD
        },
        // TROPICAL
        {
            0x84C96A, 0x56E14B, 0x2EA643, 0x28743A, 0x216132, 0x1D6D37, 0x196935,
            0x2E6A36, 0xAAB94C, 0x915C33, 0x6E4330, 0x748A76, 0xE7EFE9, 0x8EA7B7
        },
        // ARCTIC
        {
            0xAEC78F, 0x97CA79, 0x6FA560, 0x5F7B58, 0x4F6F52, 0x4F6F52, 0x4F6F52,
            0x62754F, 0xDCCF7B, 0xC08E4C, 0x8F4B45, 0x95A18F, 0xFFFFFF, 0xB0C6D8
        },
        // ARID
        {
            0xBEB864, 0xA8BF57, 0x80944A, 0x6F7841, 0x66693A, 0x66693A, 0x66693A,
            0x756E3D, 0xD7B649, 0xB2672A, 0x7A4A31, 0x8D8665, 0xEAE6D8, 0xA4A29A
        },
        // OCEAN
        {
            0x91C576, 0x70D259, 0x499A4D, 0x376B47, 0x2F5C41, 0x2F5C41, 0x2F5C41,
            0x476846, 0xC4C05E, 0xA36B3D, 0x7A473E, 0x7C8D82, 0xECF2EE, 0x99AFBC
        }
    };

    private SeasonalBiomeColors() {}

    /** Returns the smooth seasonal timeline value: current season index plus progress. */
    public static float seasonalValue() {
        // Yields a fractional position on the season timeline, for example index 3 with progress
        // 0.25 gives 3.25; applySeasonalFinish measures its pulse centres against this value.
        return SeasonClientRenderState.currentSeasonIndex()
                + SeasonClientRenderState.getSeasonProgress();
    }

    /**
     * Falls back to the TEMPERATE profile when the view cannot be read as a LevelReader or no
     * position is given, so callers always receive a profile.
     */
    public static BiomeSeasonProfile resolveProfile(BlockAndTintGetter view, BlockPos pos) {
        if (!(view instanceof LevelReader world) || pos == null) {
            return BiomeSeasonProfile.TEMPERATE;
        }
        return BiomeSeasonProfileResolver.resolve(world, pos);
    }

    /**
     * Maps the resolved profile's climate category to a palette bucket; it uses the same TEMPERATE
     * fallback as resolveProfile.
     */
    public static ClimateHint resolveClimate(BlockAndTintGetter view, BlockPos pos) {
        if (!(view instanceof LevelReader world) || pos == null) {
            return ClimateHint.TEMPERATE;
        }
        return climateHint(resolveProfile(world, pos).climateCategory());
    }

    /**
     * Same as resolveClimate, except that savanna-tagged biomes classified as ARID are shown with
     * the TEMPERATE palette; the biome holder is read only for that tag test.
     */
    public static ClimateHint resolveAppearanceClimate(BlockAndTintGetter view, BlockPos pos) {
        if (!(view instanceof LevelReader world) || pos == null) {
            return ClimateHint.TEMPERATE;
        }
        Holder<Biome> biomeEntry = world.getBiome(pos);
        ClimateHint climate = climateHint(resolveProfile(world, pos).climateCategory());
        if (climate == ClimateHint.ARID && biomeEntry.is(BiomeTags.IS_SAVANNA)) {
            return ClimateHint.TEMPERATE;
        }
        return climate;
    }

    /**
     * Classifies a biome into a broad seasonal climate bucket.
     */
    public static ClimateHint resolveClimate(double temperature, double humidity) {
        // The checks run in order, so the first match wins. Temperature below 0.20 is ARCTIC
        // whatever the humidity. Temperature 1.0 with humidity 0.2 is ARID and with humidity 0.7
        // is TROPICAL. Temperature 1.0 with humidity 0.5 falls through to TEMPERATE, and any
        // temperature from 0.20 up with humidity 0.95 that is not hot and wet is OCEAN.
        if (temperature < 0.20) return ClimateHint.ARCTIC;
        if (temperature > 0.95 && humidity < 0.30) return ClimateHint.ARID;
        if (temperature > 0.95 && humidity > 0.65) return ClimateHint.TROPICAL;
        if (humidity > 0.90) return ClimateHint.OCEAN;
        return ClimateHint.TEMPERATE;
    }

    public static int tintGrass(int original, double temperature, double humidity) {
        // Grass path for callers that only have climate numbers; it does not apply the profile
        // overlay.
        return tintSurface(original, resolveClimate(temperature, humidity), true);
    }

    /**
     * Foliage variant of tintGrass; passing false selects the foliage tables and skips the
     * grass-only finish pulses.
     */
    public static int tintGenericFoliage(int original, double temperature, double humidity) {
        return tintSurface(original, resolveClimate(temperature, humidity), false);
    }

    /**
     * Applies a smooth seasonal surface grade on top of vanilla's tint result.
     * <p>
     * The surface fields keep biome hue and vanilla shading, then blend between
     * climate-specific seasonal targets.
     */
    public static int tintSurface(int original, ClimateHint climate, boolean grass) {
        // The current and next indices and the progress are all read here, so the target colour
        // and the weight both move smoothly across each sub-season boundary.
        int current = SeasonClientRenderState.currentSeasonIndex();
        int next = SeasonClientRenderState.nextSeasonIndex();
        float progress = SeasonClientRenderState.getSeasonProgress();

        int currentTarget = surfaceTarget(climate, grass, current);
        int nextTarget = surfaceTarget(climate, grass, next);
        float currentWeight = surfaceWeight(climate, grass, current);
        float nextWeight = surfaceWeight(climate, grass, next);

        // The target blend clamps progress through blend, but the weight interpolation uses raw
        // progress. The later blend clamps that weight to 0..1. Example: TEMPERATE grass going
        // from index 0 (0.28) to index 1 (0.34) at progress 0.5 gives weight 0.31.
        int target = blend(currentTarget, nextTarget, progress);
        float weight = currentWeight + (nextWeight - currentWeight) * progress;
        int color = blend(original, target, weight);
        return applySeasonalFinish(color, climate, grass);
    }

    public static int tintSurface(BlockAndTintGetter view, BlockPos pos, int original,
                                  ClimateHint climate, boolean grass) {
        // The season state is read here and passed down, so the profile overlay interpolates with
        // the same indices and progress that this method uses.
        int current = SeasonClientRenderState.currentSeasonIndex();
        int next = SeasonClientRenderState.nextSeasonIndex();
        float progress = SeasonClientRenderState.getSeasonProgress();
        int color = tintSurface(original, climate, grass);
        return applyProfileOverlay(color, resolveProfile(view, pos), grass, current, next, progress);
    }

    /**
     * Applies only the profile overlay, without the climate target blend or the finish pulses, for
     * callers that have already produced a colour.
     */
    static int applyProfileOverlay(int color, BlockAndTintGetter view, BlockPos pos, boolean grass) {
        int current = SeasonClientRenderState.currentSeasonIndex();
        int next = SeasonClientRenderState.nextSeasonIndex();
        float progress = SeasonClientRenderState.getSeasonProgress();
        return applyProfileOverlay(color, resolveProfile(view, pos), grass, current, next, progress);
    }

    private static int applySeasonalFinish(int color, ClimateHint climate, boolean grass) {
        // The rainy pulses are centred on indices 3 and 7, and the larger of the two wins. For
        // example, at season 3.36 the early pulse is 1 - 0.36/0.72 = 0.5, so grass moves 0.52 *
        // 0.5 = 26% toward the wet colour.
        float season = seasonalValue();
        float earlyRainy = seasonalPulse(season, 3.0f, 0.72f);
        float lateRainy = seasonalPulse(season, 7.0f, 0.78f);
        float rainy = Math.max(earlyRainy, lateRainy);
        if (rainy > 0.0f) {
            int wetTint = rainyWetTint(climate, grass);
            // The wet colour is the input boosted in saturation by 8%, darkened to 86%, then
            // pulled toward the climate wet tint; foliage uses a stronger tint share and a
            // stronger mix than grass.
            int wet = blend(shade(saturate(color, 1.08f), 0.86f), wetTint, grass ? 0.18f : 0.26f);
            color = blend(color, wet, (grass ? 0.52f : 0.66f) * rainy);
        }

        // Foliage stops after the rain step; the spring and dormant pulses below apply only to
        // grass.
        if (!grass) {
            return color;
        }

        // At most a 10% pull toward the early-spring tint, reached at season 0.35 and fading to
        // nothing 0.85 away on either side through the wrapped distance.
        float earlySpring = seasonalPulse(season, 0.35f, 0.85f);
        if (earlySpring > 0.0f) {
            color = blend(color, earlySpringTint(climate), 0.10f * earlySpring);
        }

        // Fades grass toward a desaturated dormant tint around the late autumn / early winter point.
        float winterDormant = seasonalPulse(season, 10.45f, 1.65f);
        // Worked value: at season 11.0 the distance is 0.55 and the pulse is 1 - 0.55/1.65 ≈
        // 0.667, so grass moves about 0.55 * 0.667 ≈ 37% toward the dormant colour.
        if (winterDormant > 0.0f) {
            int dormant = blend(desaturate(color, 0.55f), winterDormantTint(climate), 0.58f);
            color = blend(color, dormant, 0.55f * winterDormant);
        }
        return color;
    }

    public static int fogProfileTint(BiomeSeasonProfile profile, int seasonIndex) {
        // Nested switch expressions over enums with no default, so adding a BiomeSeasonProfile
        // constant or a phase fails to compile until every table covers it.
        return switch (profile) {
            case TEMPERATE -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0xBBD0CF;
                case RAINY -> 0x879E93;
                case SUMMER -> 0xB8D2B3;
                case AUTUMN -> 0xB8AB93;
                case WINTER -> 0xD8E1E6;
            };
            case COLD_FOREST -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0xA8B6AB;
                case RAINY -> 0x6D7E76;
                case SUMMER -> 0x9FB89A;
                case AUTUMN -> 0x948676;
                case WINTER -> 0xD9E3EB;
            };
            case SNOWY_ARCTIC -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0xC9D6DB;
                case RAINY -> 0xA7B4BC;
                case SUMMER -> 0xC7D8D0;
                case AUTUMN -> 0xB9C4CB;
                case WINTER -> 0xEDF6FB;
            };
            case ARID -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0xD7C28A;
                case RAINY -> 0x978E67;
                case SUMMER -> 0xE2C88E;
                case AUTUMN -> 0xD0B786;
                case WINTER -> 0xB8ACA0;
            };
            case TROPICAL -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0x9EBE96;
                case RAINY -> 0x67847C;
                case SUMMER -> 0x7DA58B;
                case AUTUMN -> 0x9FB089;
                case WINTER -> 0xBCC5A3;
            };
            case OCEAN_COASTAL -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0xA7C0C8;
                case RAINY -> 0x718A98;
                case SUMMER -> 0x9DBAC1;
                case AUTUMN -> 0x9CA4A8;
                case WINTER -> 0xD7E3EA;
            };
            case MUSHROOM_FIELDS -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0xA7AAA4;
                case RAINY -> 0x777E7E;
                case SUMMER -> 0x999B91;
                case AUTUMN -> 0x8F8D86;
                case WINTER -> 0xC2C8C7;
            };
            case CHERRY_GROVE -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0xE4CAD7;
                case RAINY -> 0x8EA795;
                case SUMMER -> 0xB2C19F;
                case AUTUMN -> 0xD6A98E;
                case WINTER -> 0xE0E4F2;
            };
            case PALE_GARDEN -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0xC1C0B2;
                case RAINY -> 0x8F9188;
                case SUMMER -> 0xC7C4B4;
                case AUTUMN -> 0xAAA598;
                case WINTER -> 0xDCE1E3;
            };
            case WINDSWEPT_HILLS -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0xB5C0BA;
                case RAINY -> 0x818C8D;
                case SUMMER -> 0xA6BAAB;
                case AUTUMN -> 0xAB9888;
                case WINTER -> 0xDDE7EF;
            };
            case STONY_PEAKS -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0xBCC8CC;
                case RAINY -> 0x8B969E;
                case SUMMER -> 0xB0C0B3;
                case AUTUMN -> 0xA4A39E;
                case WINTER -> 0xE8F0F5;
            };
        };
    }

    public static float fogProfileTintStrength(BiomeSeasonProfile profile, int seasonIndex) {
        // How strongly the profile fog colour should be applied for each profile and phase;
        // TEMPERATE, ARID and three other profiles use one or two values instead of a full phase
        // table.
        return switch (profile) {
            case TEMPERATE -> phaseOf(seasonIndex) == ProfilePhase.RAINY ? 0.08f : 0.04f;
            case COLD_FOREST -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0.08f;
                case RAINY -> 0.12f;
                case SUMMER -> 0.07f;
                case AUTUMN -> 0.11f;
                case WINTER -> 0.14f;
            };
            case SNOWY_ARCTIC -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0.12f;
                case RAINY -> 0.16f;
                case SUMMER -> 0.10f;
                case AUTUMN -> 0.16f;
                case WINTER -> 0.20f;
            };
            case ARID -> (phaseOf(seasonIndex) == ProfilePhase.SUMMER) ? 0.10f : 0.06f;
            case TROPICAL -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0.08f;
                case RAINY -> 0.12f;
                case SUMMER -> 0.12f;
                case AUTUMN -> 0.08f;
                case WINTER -> 0.05f;
            };
            case OCEAN_COASTAL -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0.07f;
                case RAINY -> 0.12f;
                case SUMMER -> 0.07f;
                case AUTUMN -> 0.07f;
                case WINTER -> 0.12f;
            };
            case MUSHROOM_FIELDS -> 0.14f;
            case CHERRY_GROVE -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0.12f;
                case RAINY -> 0.05f;
                case SUMMER -> 0.05f;
                case AUTUMN -> 0.12f;
                case WINTER -> 0.08f;
            };
            case PALE_GARDEN -> 0.14f;
            case WINDSWEPT_HILLS -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0.08f;
                case RAINY -> 0.13f;
                case SUMMER -> 0.08f;
                case AUTUMN -> 0.08f;
                case WINTER -> 0.13f;
            };
            case STONY_PEAKS -> 0.16f;
        };
    }

    public static float fogProfileAlphaScale(BiomeSeasonProfile profile, int seasonIndex) {
        // The result is the product of a phase factor and a profile factor and is not clamped, so
        // it can exceed 1; for example, SNOWY_ARCTIC in winter gives 1.10 * 1.10 = 1.21.
        float seasonScale = switch (phaseOf(seasonIndex)) {
            case SPRING -> 1.02f;
            case RAINY -> 1.10f;
            case SUMMER -> 1.00f;
            case AUTUMN -> 1.06f;
            case WINTER -> 1.10f;
        };
        float profileScale = switch (profile) {
            case TEMPERATE -> 1.00f;
            case COLD_FOREST -> 1.05f;
            case SNOWY_ARCTIC -> 1.10f;
            case ARID -> 0.94f;
            case TROPICAL -> 1.04f;
            case OCEAN_COASTAL -> 1.05f;
            case MUSHROOM_FIELDS -> 1.12f;
            case CHERRY_GROVE -> 1.02f;
            case PALE_GARDEN -> 1.12f;
            case WINDSWEPT_HILLS -> 1.06f;
            case STONY_PEAKS -> 1.10f;
        };
        return seasonScale * profileScale;
    }

    /**
     * Grass-only target for the early-spring pulse in applySeasonalFinish.
     */
    private static int earlySpringTint(ClimateHint climate) {
        return switch (climate) {
            case TEMPERATE -> 0xBCC166;
            case TROPICAL -> 0xA7C75D;
            case ARCTIC -> 0xC9CC90;
            case ARID -> 0xC8B768;
            case OCEAN -> 0xA7BF74;
        };
    }

    /**
     * Grass-only target for the winter-dormant pulse, mixed with a 55% desaturated copy of the
     * colour.
     */
    private static int winterDormantTint(ClimateHint climate) {
        return switch (climate) {
            case TEMPERATE -> 0x8B8474;
            case TROPICAL -> 0x7F8A76;
            case ARCTIC -> 0xB8B7B0;
            case ARID -> 0x9D8C72;
            case OCEAN -> 0x87928B;
        };
    }

    /**
     * The wet tint differs between grass and foliage for each climate and is used only while a
     * rainy pulse is active.
     */
    private static int rainyWetTint(ClimateHint climate, boolean grass) {
        return switch (climate) {
            case TEMPERATE -> grass ? 0x4A6D45 : 0x436341;
            case TROPICAL -> grass ? 0x356B3F : 0x2F613B;
            case ARCTIC -> grass ? 0x67776D : 0x5C6960;
            case ARID -> grass ? 0x6F6C44 : 0x66603F;
            case OCEAN -> grass ? 0x466A56 : 0x3E5F4F;
        };
    }

    private static float seasonalPulse(float season, float center, float radius) {
        // Triangular falloff: 1 at the centre, dropping linearly to 0 at the given radius, and
        // clamped at 0 beyond it.
        return clamp01(1.0f - wrappedSeasonDistance(season, center) / radius);
    }

    private static float wrappedSeasonDistance(float season, float center) {
        // Takes the shorter way around the cycle, so a centre near the start of the year also
        // reaches sub-seasons at the end of the previous cycle.
        float diff = Math.abs(season - center);
        return Math.min(diff, SeasonCycle.SUB_SEASON_COUNT - diff);
    }

    /**
     * Samples the local non-seasonal grass base colour for a tiny neighbourhood
     * around the given position.
     */
    public static int sampleGrassBase(BlockAndTintGetter view, BlockPos pos) {
        // Without a readable world there are no biomes to sample, so a fixed base colour is
        // returned instead.
        if (!(view instanceof LevelReader world) || pos == null) {
            return 0x7BBF44;
        }
        int r = 0;
        int g = 0;
        int b = 0;
        int samples = 0;
        // Averages the 3x3 column neighbourhood at the same height. There are always nine samples,
        // so the division is safe, and each channel is truncated by integer division.
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                BlockPos samplePos = pos.offset(dx, 0, dz);
                // getGrassColor takes the block's x and z, so the base can vary inside one biome
                // as well as across a biome border.
                int color = world.getBiome(samplePos).value()
                        .getGrassColor(samplePos.getX(), samplePos.getZ());
                r += (color >> 16) & 0xFF;
                g += (color >> 8) & 0xFF;
                b += color & 0xFF;
                samples++;
            }
        }
        return ((r / samples) << 16) | ((g / samples) << 8) | (b / samples);
    }

    /**
     * Samples the local non-seasonal foliage base colour for a tiny neighbourhood
     * around the given position.
     */
    public static int sampleFoliageBase(BlockAndTintGetter view, BlockPos pos, boolean dryPreferred) {
        if (!(view instanceof LevelReader world) || pos == null) {
            // dryPreferred selects between the two fallback colours used when no world can be
            // read.
            return dryPreferred ? 0x9E8E5A : 0x6FA04F;
        }
        int r = 0;
        int g = 0;
        int b = 0;
        int samples = 0;
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                // Uses the same 3x3 averaging as sampleGrassBase, but the biome foliage colour
                // does not depend on position within a biome.
                BlockPos samplePos = pos.offset(dx, 0, dz);
                Biome biome = world.getBiome(samplePos).value();
                int color = biome.getFoliageColor();
                r += (color >> 16) & 0xFF;
                g += (color >> 8) & 0xFF;
                b += color & 0xFF;
                samples++;
            }
        }
        return ((r / samples) << 16) | ((g / samples) << 8) | (b / samples);
    }

    private static int surfaceTarget(ClimateHint climate, boolean grass, int seasonIndex) {
        // Relies on the ClimateHint ordinal matching the row order of both target tables;
        // SeasonCycle.normalize brings the season index into the column range first.
        int climateIndex = climate.ordinal();
        int index = SeasonCycle.normalize(seasonIndex);
        return (grass ? GRASS_TARGETS : FOLIAGE_TARGETS)[climateIndex][index];
    }

    private static float surfaceWeight(ClimateHint climate, boolean grass, int seasonIndex) {
        int index = SeasonCycle.normalize(seasonIndex);
        // The product is clamped to 0..1 before blend uses it as a fraction.
        float base = grass ? GRASS_WEIGHTS[index] : FOLIAGE_WEIGHTS[index];
        return clamp01(base * CLIMATE_WEIGHT_SCALE[climate.ordinal()]);
    }

    /** Multiplies each RGB channel of {@code color} by the given multipliers. */
    public static int multiply(int color, float mr, float mg, float mb) {
        // Each channel is rounded and clamped, and the top byte of the input is dropped. For
        // example, 0x80 * 0.86 = 110.08, which becomes 110.
        int r = clampToByte(Math.round(((color >> 16) & 0xFF) * mr));
        int g = clampToByte(Math.round(((color >> 8) & 0xFF) * mg));
        int b = clampToByte(Math.round((color & 0xFF) * mb));
        return (r << 16) | (g << 8) | b;
    }

    /** Linearly blends two packed RGB colours. */
    public static int blend(int from, int to, float progress) {
        // Progress is clamped, so values outside 0..1 return one endpoint; the result has no alpha
        // byte. Example: red channel 0 to 255 at 0.5 gives 127.5, which rounds to 128.
        float p = clamp01(progress);
        int ar = (from >> 16) & 0xFF;
        int ag = (from >> 8) & 0xFF;
        int ab = from & 0xFF;
        int br = (to >> 16) & 0xFF;
        int bg = (to >> 8) & 0xFF;
        int bb = to & 0xFF;
        int r = clampToByte(Math.round(ar + (br - ar) * p));
        int g = clampToByte(Math.round(ag + (bg - ag) * p));
        int b = clampToByte(Math.round(ab + (bb - ab) * p));
        return (r << 16) | (g << 8) | b;
    }

    public static int shade(int color, float multiplier) {
        // Scales all three channels by the same factor; for example, factor 0.86 darkens each
        // channel to 86% before rounding.
        return multiply(color, multiplier, multiplier, multiplier);
    }

    public static int desaturate(int color, float amount) {
        // Moves each channel toward a weighted grey (0.30, 0.59, 0.11). The amount is clamped to
        // 0..1, where 1 gives full grey.
        float factor = clamp01(amount);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        int grey = clampToByte(Math.round(r * 0.30f + g * 0.59f + b * 0.11f));
        int nr = clampToByte(Math.round(r + (grey - r) * factor));
        int ng = clampToByte(Math.round(g + (grey - g) * factor));
        int nb = clampToByte(Math.round(b + (grey - b) * factor));
        return (nr << 16) | (ng << 8) | nb;
    }

    public static int saturate(int color, float amount) {
        // Pushes each channel away from the same weighted grey. The factor has no upper bound and
        // the channels are clamped instead; for example, r = 200 with grey 150 at 1.08 becomes 150
        // + 50 * 1.08 = 204.
        float factor = Math.max(0.0f, amount);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        int grey = clampToByte(Math.round(r * 0.30f + g * 0.59f + b * 0.11f));
        int nr = clampToByte(Math.round(grey + (r - grey) * factor));
        int ng = clampToByte(Math.round(grey + (g - grey) * factor));
        int nb = clampToByte(Math.round(grey + (b - grey) * factor));
        return (nr << 16) | (ng << 8) | nb;
    }

    public static float clamp01(float value) {
        if (value < 0f) return 0f;
        if (value > 1f) return 1f;
        return value;
    }

    public static int clampToByte(int value) {
        if (value < 0) return 0;
        if (value > 255) return 255;
        return value;
    }

    private static int applyProfileOverlay(int color, BiomeSeasonProfile profile, boolean grass,
                                           int currentIndex, int nextIndex, float progress) {
        // Strength and desaturation are interpolated between the phases of the current and next
        // index, so a profile's look changes gradually across phase boundaries.
        int currentTint = profileSurfaceTint(profile, grass, currentIndex);
        int nextTint = profileSurfaceTint(profile, grass, nextIndex);
        float currentStrength = profileSurfaceStrength(profile, grass, currentIndex);
        float nextStrength = profileSurfaceStrength(profile, grass, nextIndex);
        float currentDesaturation = profileSurfaceDesaturation(profile, currentIndex);
        float nextDesaturation = profileSurfaceDesaturation(profile, nextIndex);

        float strength = currentStrength + (nextStrength - currentStrength) * clamp01(progress);
        float desaturation = currentDesaturation + (nextDesaturation - currentDesaturation) * clamp01(progress);
        // Desaturation is applied before the tint, so the tint colour itself is not greyed.
        if (desaturation > 0.0f) {
            color = desaturate(color, desaturation);
        }
        if (strength <= 0.0f) {
            return color;
        }
        // The two phase tints are blended by progress, and the colour is then pulled toward that
        // tint by the interpolated strength.
        int tint = blend(currentTint, nextTint, progress);
        return blend(color, tint, strength);
    }

    private static int profileSurfaceTint(BiomeSeasonProfile profile, boolean grass, int seasonIndex) {
        return switch (profile) {
            // Arguments follow tintForPhase's order: spring, rainy, summer, autumn, winter.
            case TEMPERATE -> tintForPhase(grass, seasonIndex, 0xAFC56B, 0x476244, 0x5F8B47, 0xC08A4C, 0xB8C4B9);
            case COLD_FOREST -> tintForPhase(grass, seasonIndex, 0x8D9A70, 0x4D664C, 0x617D53, 0x8E7753, 0xC6D2D9);
            case SNOWY_ARCTIC -> tintForPhase(grass, seasonIndex, 0xB7C2B4, 0x97A39E, 0xAABAA5, 0xB5B8B0, 0xE5EEF3);
            case ARID -> tintForPhase(grass, seasonIndex, 0xC9B56E, 0x7A7C49, 0x9D8750, 0xB89561, 0xA09076);
            case TROPICAL -> tintForPhase(grass, seasonIndex, 0x78AF5C, 0x355F41, 0x2F7F43, 0x4F8647, 0x80956B);
            case OCEAN_COASTAL -> tintForPhase(grass, seasonIndex, 0x90B28C, 0x496759, 0x5C8565, 0x9C965F, 0xB1C3CB);
            case MUSHROOM_FIELDS -> tintForPhase(grass, seasonIndex, 0x8E897F, 0x5E6760, 0x7E806E, 0x796F65, 0xA5ABAA);
            case CHERRY_GROVE -> tintForPhase(grass, seasonIndex, 0xE4B7CE, 0x5E8A54, 0x80A067, 0xD68A6D, 0xDDE4F0);
            case PALE_GARDEN -> tintForPhase(grass, seasonIndex, 0xB6B39F, 0x7B7E73, 0xB8B49F, 0x9F9787, 0xD2D8DB);
            case WINDSWEPT_HILLS -> tintForPhase(grass, seasonIndex, 0x97A281, 0x5A6660, 0x73915D, 0xA58A63, 0xCFDBE4);
            case STONY_PEAKS -> tintForPhase(grass, seasonIndex, 0xAAB4B0, 0x757E81, 0x8F9B89, 0x97958D, 0xE0E9EF);
        };
    }

    private static float profileSurfaceStrength(BiomeSeasonProfile profile, boolean grass, int seasonIndex) {
        // Strength is a per-profile base plus a phase boost plus 0.02 for foliage, clamped to
        // 0..1; for example, CHERRY_GROVE foliage in spring gives 0.08 + 0.10 + 0.02 = 0.20.
        float base = switch (profile) {
            case TEMPERATE -> 0.03f;
            case COLD_FOREST -> 0.10f;
            case SNOWY_ARCTIC -> 0.14f;
            case ARID -> 0.08f;
            case TROPICAL -> 0.09f;
            case OCEAN_COASTAL -> 0.06f;
            case MUSHROOM_FIELDS -> 0.08f;
            case CHERRY_GROVE -> 0.08f;
            case PALE_GARDEN -> 0.14f;
            case WINDSWEPT_HILLS -> 0.09f;
            case STONY_PEAKS -> 0.14f;
        };
        float phaseBoost = switch (phaseOf(seasonIndex)) {
            case SPRING -> (profile == BiomeSeasonProfile.CHERRY_GROVE) ? 0.10f : 0.0f;
            case RAINY -> switch (profile) {
                case TROPICAL -> 0.03f;
                case COLD_FOREST -> 0.03f;
                case OCEAN_COASTAL -> 0.03f;
                default -> 0.0f;
            };
            case SUMMER -> (profile == BiomeSeasonProfile.ARID) ? 0.02f : 0.0f;
            case AUTUMN ->
                    (profile == BiomeSeasonProfile.CHERRY_GROVE || profile == BiomeSeasonProfile.WINDSWEPT_HILLS)
                            ? 0.05f : 0.03f;
            case WINTER ->
                    (profile == BiomeSeasonProfile.SNOWY_ARCTIC || profile == BiomeSeasonProfile.STONY_PEAKS)
                            ? 0.06f : 0.04f;
        };
        float grassBias = grass ? 0.0f : 0.02f;
        return clamp01(base + phaseBoost + grassBias);
    }

    private static float profileSurfaceDesaturation(BiomeSeasonProfile profile, int seasonIndex) {
        // Amount passed to desaturate; it is zero for TEMPERATE except in winter, for TROPICAL
        // outside the winter and rainy phases, and for CHERRY_GROVE outside winter and autumn.
        return switch (profile) {
            case TEMPERATE -> phaseOf(seasonIndex) == ProfilePhase.WINTER ? 0.06f : 0.0f;
            case COLD_FOREST -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0.08f;
                case RAINY -> 0.12f;
                case SUMMER -> 0.05f;
                case AUTUMN -> 0.16f;
                case WINTER -> 0.20f;
            };
            case SNOWY_ARCTIC -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0.20f;
                case RAINY -> 0.24f;
                case SUMMER -> 0.16f;
                case AUTUMN -> 0.24f;
                case WINTER -> 0.34f;
            };
            case ARID -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0.06f;
                case RAINY -> 0.02f;
                case SUMMER -> 0.10f;
                case AUTUMN -> 0.08f;
                case WINTER -> 0.14f;
            };
            case TROPICAL ->
                    phaseOf(seasonIndex) == ProfilePhase.WINTER ? 0.08f
                            : phaseOf(seasonIndex) == ProfilePhase.RAINY ? 0.04f : 0.0f;
            case OCEAN_COASTAL -> switch (phaseOf(seasonIndex)) {
                case RAINY -> 0.08f;
                case SUMMER -> 0.04f;
                case AUTUMN -> 0.08f;
                case WINTER -> 0.14f;
                case SPRING -> 0.04f;
            };
            case MUSHROOM_FIELDS ->
                    phaseOf(seasonIndex) == ProfilePhase.SUMMER ? 0.12f : 0.18f;
            case CHERRY_GROVE -> {
                if (phaseOf(seasonIndex) == ProfilePhase.WINTER) {
                    yield 0.12f;
                }
                if (phaseOf(seasonIndex) == ProfilePhase.AUTUMN) {
                    yield 0.06f;
                }
                yield 0.0f;
            }
            case PALE_GARDEN -> 0.28f;
            case WINDSWEPT_HILLS -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0.10f;
                case RAINY -> 0.16f;
                case SUMMER -> 0.08f;
                case AUTUMN -> 0.18f;
                case WINTER -> 0.24f;
            };
            case STONY_PEAKS -> switch (phaseOf(seasonIndex)) {
                case SPRING -> 0.22f;
                case RAINY -> 0.26f;
                case SUMMER -> 0.18f;
                case AUTUMN -> 0.28f;
                case WINTER -> 0.34f;
            };
        };
    }

    private static int tintForPhase(boolean grass, int seasonIndex, int spring, int rainy, int summer, int autumn, int winter) {
        int tint = switch (phaseOf(seasonIndex)) {
            case SPRING -> spring;
            case RAINY -> rainy;
            case SUMMER -> summer;
            case AUTUMN -> autumn;
            case WINTER -> winter;
        };
        // Grass uses the tint as given. Foliage mixes in a copy darkened to 86% at 22%, which
        // darkens it by about 3%; for example, channel 200 becomes 200 + (172 - 200) * 0.22 ≈ 194.
        if (grass) {
            return tint;
        }
        return blend(tint, shade(tint, 0.86f), 0.22f);
    }

    private static ClimateHint climateHint(ClimateCategory climateCategory) {
        // Maps each climate category to the ClimateHint of the same name; the switch must stay
        // exhaustive as categories are added.
        return switch (climateCategory) {
            case TEMPERATE -> ClimateHint.TEMPERATE;
            case TROPICAL -> ClimateHint.TROPICAL;
            case ARCTIC -> ClimateHint.ARCTIC;
            case ARID -> ClimateHint.ARID;
            case OCEAN -> ClimateHint.OCEAN;
        };
    }

    private static ProfilePhase phaseOf(int seasonIndex) {
        // Indices 3 and 7 are both RAINY, splitting summer from the spring and autumn blocks; any
        // normalized index above 10 falls to WINTER through the default branch.
        return switch (SeasonCycle.normalize(seasonIndex)) {
            case 0, 1, 2 -> ProfilePhase.SPRING;
            case 3, 7 -> ProfilePhase.RAINY;
            case 4, 5, 6 -> ProfilePhase.SUMMER;
            case 8, 9, 10 -> ProfilePhase.AUTUMN;
            default -> ProfilePhase.WINTER;
        };
    }

    /**
     * Coarse five-way grouping of sub-seasons used by the fog and profile overlay tables, which
     * key on phase instead of on the exact index.
     */
    private enum ProfilePhase {
        SPRING,
        RAINY,
        SUMMER,
        AUTUMN,
        WINTER
    }
}
