/*
 * Forces overworld weather from the current sub-season, checking every 40 game ticks. Early and
 * late rainy sub-seasons get rain, with thunder decided by comparing a seeded per-window roll
 * against a threshold lowered by season progress and the climate profile of the dominant player
 * climate; every other sub-season gets clear skies.
 */
package dev.solstice.season;

import dev.solstice.world.WorldSeasonData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class SeasonWeatherController {
    private static final long WEATHER_CHECK_INTERVAL_TICKS = 40L;
    private static final int CLEAR_WEATHER_DURATION_TICKS = 24000;
    private static final int RAIN_WEATHER_DURATION_TICKS = 24000;
    private static final long EARLY_RAIN_WINDOW_TICKS = 3200L;
    private static final long LATE_RAIN_WINDOW_TICKS = 1800L;

    private SeasonWeatherController() {
    }

    public static void init() {
    }

    public static void tickWorld(final ServerLevel world) {
        if (world == null) {
            return;
        }

        if (world.dimension() != Level.OVERWORLD) {
            return;
        }

        // Only multiples of 40 continue; each pass re-sets a 24000-tick duration, so the chosen
        // weather is reapplied long before it could expire.
        if ((world.getGameTime() % WEATHER_CHECK_INTERVAL_TICKS) != 0L) {
            return;
        }

        final WorldSeasonData data = WorldSeasonData.get(world);
        final SeasonState season = data.getSeasonState();
        final int seasonIndex = data.getSeasonIndex();
        final float seasonProgress = data.getSeasonProgress();
        final ClimateCategory dominantClimate = ClimateResponseProfile.dominantPlayerClimate(world);
        final ClimateResponseProfile responseProfile = ClimateResponseProfile.fromClimate(dominantClimate);

        if (SeasonCycle.isEarlyRainy(seasonIndex)) {
            world.setWeatherParameters(
                0,
                RAIN_WEATHER_DURATION_TICKS,
                true,
                earlyRainThunder(world, season, responseProfile, seasonProgress)
            );
        } else if (SeasonCycle.isLateRainy(seasonIndex)) {
            world.setWeatherParameters(
                0,
                RAIN_WEATHER_DURATION_TICKS,
                true,
                lateRainThunder(world, season, responseProfile, seasonProgress)
            );
        } else {
            world.setWeatherParameters(CLEAR_WEATHER_DURATION_TICKS, 0, false, false);
        }
    }

    private static boolean earlyRainThunder(
        final ServerLevel world,
        final SeasonState season,
        final ClimateResponseProfile responseProfile,
        final float seasonProgress
    ) {
        // Early rainy thunder is possible only between day times 11500 and 21500.
        if (!isConvectiveTime(world)) {
            return false;
        }

        final float stormRoll = stormPulse(world, EARLY_RAIN_WINDOW_TICKS, 6490753389575221089L);
        final float storminess = responseProfile.storminess(season);
        // Higher progress and storminess lower the bar: progress 0.5 and storminess 0.5 give 0.92
        // - 0.04 - 0.05 = 0.83, which the roll must exceed.
        final float threshold = 0.92f - (seasonProgress * 0.08f) - (storminess * 0.10f);
        return stormRoll > threshold;
    }

    private static boolean lateRainThunder(
        final ServerLevel world,
        final SeasonState season,
        final ClimateResponseProfile responseProfile,
        final float seasonProgress
    ) {
        final float stormRoll = stormPulse(world, LATE_RAIN_WINDOW_TICKS, 8931089055406784851L);
        final float heatBias = heatWindow(world);
        final float storminess = responseProfile.storminess(season);
        final float localHeat = responseProfile.temperatureLevel(season);
        // No time-of-day gate here; heat lowers the bar instead: progress 0.5, heat bias 1,
        // storminess 0.5 and local heat 0.5 give 0.62 - 0.09 - 0.14 - 0.08 - 0.04 = 0.27.
        final float threshold = 0.62f - (seasonProgress * 0.18f) - (heatBias * 0.14f)
            - (storminess * 0.16f) - (localHeat * 0.08f);
        return stormRoll > threshold;
    }

    private static boolean isConvectiveTime(final ServerLevel world) {
        final long timeOfDay = world.getDayTime() % 24000L;
        return timeOfDay >= 11500L && timeOfDay <= 21500L;
    }

    private static float heatWindow(final ServerLevel world) {
        final long timeOfDay = world.getDayTime() % 24000L;
        // A triangle over the day: 0 outside 9000 to 22000, rising to 1 at 15000 and falling back,
        // so 12000 and 18500 both give 0.5.
        if (timeOfDay < 9000L || timeOfDay > 22000L) {
            return 0.0f;
        }

        if (timeOfDay <= 15000L) {
            return (timeOfDay - 9000L) / 6000.0f;
        }

        return Math.max(0.0f, 1.0f - ((timeOfDay - 15000L) / 7000.0f));
    }

    // Deterministic roll in [0, 1] that stays constant for each window of game time.
    private static float stormPulse(final ServerLevel world, final long windowTicks, final long salt) {
        // Math.max keeps a zero window from dividing by zero; the two salts give early and late
        // rain separate roll sequences.
        final long window = Math.floorDiv(world.getGameTime(), Math.max(1L, windowTicks));
        final long mixed = mix(window ^ salt ^ world.getSeed());
        // Takes the top 24 bits and divides by their largest value, so the result spans 0 to 1
        // inclusive.
        return ((mixed >>> 40) & 0xFF_FFFFL) / (float) 0xFF_FFFFL;
    }

    /**
     * Alternating shifts and multiplies make neighbouring window numbers produce unrelated
     * outputs.
     */
    private static long mix(long value) {
        value ^= value >>> 33;
        value *= 0xFF51_AFD7_ED55_8CCDL;
        value ^= value >>> 33;
        value *= 0xC4CE_B9FE_1A85_EC53L;
        value ^= value >>> 33;
        return value;
    }

}
