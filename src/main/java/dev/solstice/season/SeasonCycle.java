/*
 * Names the fourteen sub-seasons of a year as indices 0 to 13 and answers questions about any int
 * index after wrapping it into that range, so callers may pass counters that run past the year or
 * below zero. Each query first goes through normalize. The range checks rely on the constants
 * being in calendar order, with the two rainy sub-seasons placed between spring and summer and
 * between summer and autumn.
 */
package dev.solstice.season;

public final class SeasonCycle {
    public static final int EARLY_SPRING = 0;
    public static final int MID_SPRING = 1;
    public static final int LATE_SPRING = 2;
    public static final int EARLY_RAINY = 3;
    public static final int EARLY_SUMMER = 4;
    public static final int MID_SUMMER = 5;
    public static final int LATE_SUMMER = 6;
    public static final int LATE_RAINY = 7;
    public static final int EARLY_AUTUMN = 8;
    public static final int MID_AUTUMN = 9;
    public static final int LATE_AUTUMN = 10;
    public static final int EARLY_WINTER = 11;
    public static final int MID_WINTER = 12;
    public static final int LATE_WINTER = 13;

    public static final int SUB_SEASON_COUNT = 14;
    public static final int RAINY_SUB_SEASON_LENGTH_DAYS = 2;

    private SeasonCycle() {}

    /**
     * floorMod keeps the result in 0..13 even for negative input: -1 gives 13 and 14 gives 0.
     */
    public static int normalize(int seasonIndex) {
        return Math.floorMod(seasonIndex, SUB_SEASON_COUNT);
    }

    /**
     * Wraps at the year's end, so next(13) is 0.
     */
    public static int next(int seasonIndex) {
        return normalize(seasonIndex + 1);
    }

    public static boolean isRainy(int seasonIndex) {
        int normalized = normalize(seasonIndex);
        return normalized == EARLY_RAINY || normalized == LATE_RAINY;
    }

    public static boolean isEarlyRainy(int seasonIndex) {
        return normalize(seasonIndex) == EARLY_RAINY;
    }

    public static boolean isLateRainy(int seasonIndex) {
        return normalize(seasonIndex) == LATE_RAINY;
    }

    public static boolean isWinter(int seasonIndex) {
        // Winter holds the last three indices, so after normalizing no upper bound is needed.
        return normalize(seasonIndex) >= EARLY_WINTER;
    }

    public static boolean isSpring(int seasonIndex) {
        return normalize(seasonIndex) <= LATE_SPRING;
    }

    public static boolean isSummerCore(int seasonIndex) {
        int normalized = normalize(seasonIndex);
        return normalized >= EARLY_SUMMER && normalized <= LATE_SUMMER;
    }

    public static boolean isAutumn(int seasonIndex) {
        int normalized = normalize(seasonIndex);
        return normalized >= EARLY_AUTUMN && normalized <= LATE_AUTUMN;
    }
}
