/*
 * Models each of the fourteen sub-seasons as a singleton state whose index picks a row from shared
 * per-season tables of temperature, moisture, precipitation, colors, sky offset and crop speed.
 * The overloads taking a ClimateCategory delegate to ClimateResponseProfile for that category,
 * while the plain ones read the global tables directly. States come from fromIndex, which wraps
 * any int index, and next walks the cycle through the same lookup.
 */
package dev.solstice.season;

public sealed interface SeasonState permits EarlySpring, MidSpring, LateSpring, EarlyRainy, EarlySummer, MidSummer, LateSummer, LateRainy, EarlyAutumn, MidAutumn, LateAutumn, EarlyWinter, MidWinter, LateWinter {
    int index();

    /**
     * Wraps, so the state after index 13 is index 0.
     */
    default SeasonState next() {
        return fromIndex(index() + 1);
    }

    default boolean isRainy() {
        return SeasonCycle.isRainy(index());
    }

    /**
     * Like the other table getters, this indexes with index() unwrapped, so it depends on each
     * state reporting a value in 0..13.
     */
    default float globalTemperatureLevel() {
        return GLOBAL_TEMPERATURE_LEVEL[index()];
    }

    default float globalMoistureLevel() {
        return GLOBAL_MOISTURE_LEVEL[index()];
    }

    default float responseStrength(ClimateCategory climateCategory) {
        return ClimateResponseProfile.fromClimate(climateCategory).responseStrength();
    }

    default float temperatureLevel(ClimateCategory climateCategory) {
        return ClimateResponseProfile.fromClimate(climateCategory).temperatureLevel(this);
    }

    default float moistureLevel(ClimateCategory climateCategory) {
        return ClimateResponseProfile.fromClimate(climateCategory).moistureLevel(this);
    }

    default float temperatureModifier() {
        return TEMPERATURE_MODIFIER[index()];
    }

    default float temperatureModifier(ClimateCategory climateCategory) {
        // Maps a temperature level of 0..1 onto -0.35..0.35; a level of 0.86 gives 0.86 * 0.7 -
        // 0.35 = 0.252.
        return temperatureLevel(climateCategory) * 0.7f - 0.35f;
    }

    default float precipitationChance() {
        return PRECIPITATION_CHANCE[index()];
    }

    default float precipitationChance(ClimateCategory climateCategory) {
        return ClimateResponseProfile.fromClimate(climateCategory).precipitationChance(this);
    }

    default float[] foliageColorRgb() {
        return FOLIAGE_COLOR_RGB[index()];
    }

    default float[] fogColorRgb() {
        return FOG_COLOR_RGB[index()];
    }

    default float skyColorOffsetDegrees() {
        return SKY_COLOR_OFFSET_DEGREES[index()];
    }

    default float cropSpeedMultiplier() {
        return CROP_SPEED_MULTIPLIER[index()];
    }

    default float cropSpeedMultiplier(ClimateCategory climateCategory) {
        // Passes this state's global multiplier to the profile as its fallback value.
        return ClimateResponseProfile.fromClimate(climateCategory).fallbackCropMultiplier(this, cropSpeedMultiplier());
    }

    default Season season() {
        return Season.fromSubSeasonIndex(index());
    }

    static SeasonState fromIndex(int index) {
        return INSTANCES[SeasonCycle.normalize(index)];
    }

    /**
     * In-range indices skip floorMod and read the array directly; anything else takes the wrapping
     * path, so both return the same state for every input.
     */
    static SeasonState fromIndexUnsafe(int index) {
        if (index >= 0 && index < SeasonCycle.SUB_SEASON_COUNT) {
            return INSTANCES[index];
        }
        return fromIndex(index);
    }

    /**
     * Fields in an interface are implicitly public static final. The order follows SeasonCycle's
     * constants 0 through 13, which is what lets fromIndex map a constant to its state.
     */
    SeasonState[] INSTANCES = {
            EarlySpring.INSTANCE,
            MidSpring.INSTANCE,
            LateSpring.INSTANCE,
            EarlyRainy.INSTANCE,
            EarlySummer.INSTANCE,
            MidSummer.INSTANCE,
            LateSummer.INSTANCE,
            LateRainy.INSTANCE,
            EarlyAutumn.INSTANCE,
            MidAutumn.INSTANCE,
            LateAutumn.INSTANCE,
            EarlyWinter.INSTANCE,
            MidWinter.INSTANCE,
            LateWinter.INSTANCE
    };

    float[] TEMPERATURE_MODIFIER = {
            0.00f, 0.08f, 0.16f, 0.20f, 0.24f, 0.32f, 0.28f, 0.22f,
            0.10f, 0.02f, -0.06f, -0.20f, -0.28f, -0.32f
    };

    float[] GLOBAL_TEMPERATURE_LEVEL = {
            0.50f, 0.58f, 0.66f, 0.72f, 0.78f, 0.86f, 0.82f, 0.75f,
            0.60f, 0.50f, 0.40f, 0.20f, 0.12f, 0.16f
    };

    /**
     * Every table below holds fourteen rows in that same order; the rainy indices 3 and 7 carry
     * the highest precipitation chances, 0.64 and 0.74.
     */
    float[] PRECIPITATION_CHANCE = {
            0.30f, 0.25f, 0.22f, 0.64f, 0.26f, 0.18f, 0.16f, 0.74f,
            0.26f, 0.28f, 0.30f, 0.08f, 0.06f, 0.05f
    };

    /**
     * Rainy indices 3 and 7 are again the peaks, at 0.84 and 0.92.
     */
    float[] GLOBAL_MOISTURE_LEVEL = {
            0.64f, 0.68f, 0.70f, 0.84f, 0.60f, 0.50f, 0.44f, 0.92f,
            0.54f, 0.48f, 0.40f, 0.28f, 0.22f, 0.24f
    };

    /**
     * Three factors per sub-season; foliageColorRgb returns the stored row array itself.
     */
    float[][] FOLIAGE_COLOR_RGB = {
            {1.05f, 1.10f, 0.95f},
            {1.10f, 1.18f, 0.98f},
            {1.15f, 1.22f, 1.00f},
            {0.98f, 1.18f, 0.96f},
            {1.20f, 1.28f, 1.02f},
            {1.25f, 1.34f, 1.00f},
            {1.18f, 1.28f, 0.98f},
            {0.92f, 1.10f, 0.90f},
            {1.10f, 1.10f, 0.85f},
            {1.05f, 0.95f, 0.75f},
            {1.00f, 0.80f, 0.65f},
            {0.85f, 0.88f, 0.95f},
            {0.80f, 0.82f, 1.00f},
            {0.70f, 0.72f, 1.05f}
    };

    float[][] FOG_COLOR_RGB = {
            {1.02f, 1.05f, 0.98f},
            {1.04f, 1.08f, 0.98f},
            {1.06f, 1.10f, 0.99f},
            {0.92f, 0.95f, 0.96f},
            {1.08f, 1.12f, 1.00f},
            {1.10f, 1.15f, 1.00f},
            {1.06f, 1.12f, 0.98f},
            {0.88f, 0.90f, 0.92f},
            {1.03f, 1.00f, 0.90f},
            {1.00f, 0.92f, 0.82f},
            {0.98f, 0.85f, 0.76f},
            {0.90f, 0.88f, 0.98f},
            {0.85f, 0.82f, 1.02f},
            {0.80f, 0.78f, 1.06f}
    };

    /**
     * Offsets in degrees, positive through summer (indices 4 to 6) and negative in winter and in
     * both rainy sub-seasons.
     */
    float[] SKY_COLOR_OFFSET_DEGREES = {
            -2.0f, 0.0f, 4.0f, -4.0f, 8.0f, 12.0f, 15.0f, -6.0f,
            6.0f, 2.0f, -1.0f, -8.0f, -12.0f, -15.0f
    };

    /**
     * Winter indices 11 to 13 all drop to 0.10, while spring is fastest, peaking at 1.32 for index
     * 1.
     */
    float[] CROP_SPEED_MULTIPLIER = {
            1.30f, 1.32f, 1.28f, 1.16f, 1.02f, 1.00f, 0.95f, 0.86f,
            0.70f, 0.68f, 0.64f, 0.10f, 0.10f, 0.10f
    };
}
