/*
 * Stretches and compresses overworld day and night so the share of daylight follows the current
 * sub-season. tickWorld reads the season index and progress from the world's WorldSeasonData and
 * blends that sub-season's table fraction toward the next one's. It turns the result into a clock
 * rate for the current half of the day and hands the rate's excess over 1 to that data, applying
 * whatever whole-tick adjustment it returns.
 */
package dev.solstice.season;

import dev.solstice.world.WorldSeasonData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public final class SeasonDaylightController {
    private static final long FULL_CYCLE_TICKS = 24_000L;
    private static final long HALF_CYCLE_TICKS = 12_000L;

    /**
     * One daylight share per sub-season, in SeasonCycle index order, so its length must equal
     * SUB_SEASON_COUNT.
     */
    private static final float[] DAYLIGHT_FRACTIONS = {
            0.50f, // ES
            0.54f, // MS
            0.58f, // LS
            0.61f, // ER
            0.63f, // EE
            0.64f, // ME, daylight peak
            0.60f, // LE
            0.55f, // LR
            0.50f, // EA
            0.45f, // MA
            0.41f, // LA
            0.38f, // EW
            0.37f, // MW
            0.42f // LW
    };

    private SeasonDaylightController() {}

    public static void init() {}

    public static void tickWorld(ServerLevel world) {
        if (world == null) {
            return;
        }

        if (world.dimension() != Level.OVERWORLD) {
            return;
        }

        WorldSeasonData seasonData = WorldSeasonData.get(world);
        // While the daylight rule is off, the clock is left alone and the stored carry is reset.
        if (!world.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) {
            seasonData.resetDaylightAdjustmentCarry();
            return;
        }

        float daylightFraction = interpolatedDaylightFraction(seasonData.getSeasonIndex(), seasonData.getSeasonProgress());
        long timeOfDay = Math.floorMod(world.getDayTime(), FULL_CYCLE_TICKS);
        double targetRate = targetRate(timeOfDay, daylightFraction);
        int adjustment = seasonData.consumeDaylightAdjustment(targetRate - 1.0D);
        if (adjustment != 0) {
            world.setDayTime(world.getDayTime() + adjustment);
        }
    }

    static float daylightFractionForSeason(int seasonIndex) {
        return DAYLIGHT_FRACTIONS[SeasonCycle.normalize(seasonIndex)];
    }

    /**
     * Progress is clamped to 0..1 before blending; for index 5 at progress 0.5 the result is 0.64
     * + (0.60 - 0.64) * 0.5 = 0.62, and index 13 blends toward index 0.
     */
    static float interpolatedDaylightFraction(int seasonIndex, float seasonProgress) {
        float clampedProgress = clamp01(seasonProgress);
        float current = daylightFractionForSeason(seasonIndex);
        float next = daylightFractionForSeason(SeasonCycle.next(seasonIndex));
        return current + (next - current) * clampedProgress;
    }

    /**
     * Ticks below 12000 count as the day half, the rest as night. The rate is 0.5 divided by that
     * half's share: a fraction of 0.64 gives 0.78125 by day and about 1.39 by night, so the
     * 12000-tick day half lasts 15360 ticks. The clamp keeps the divisor away from zero.
     */
    static double targetRate(long timeOfDay, float daylightFraction) {
        float clampedDaylight = clamp(daylightFraction, 0.32f, 0.68f);
        double segmentFraction = timeOfDay < HALF_CYCLE_TICKS
                ? clampedDaylight
                : 1.0D - clampedDaylight;
        return HALF_CYCLE_TICKS / (FULL_CYCLE_TICKS * segmentFraction);
    }

    private static float clamp01(float value) {
        return clamp(value, 0.0f, 1.0f);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
