package dev.solstice.client;

import dev.solstice.season.SeasonCycle;
import dev.solstice.season.SeasonState;
import dev.solstice.season.tint.SeasonTintManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cached, client-readable mirror of the most recent season update received from the network.
 * Client visual lookups such as biome tint shifts and sky tint read from this state.
 */
public final class SeasonClientRenderState {
    /**
     * These defaults must match reset(), so state before the first packet equals state after a
     * reset.
     */
    private static int currentSeasonIndex = SeasonCycle.EARLY_SPRING;
    private static int nextSeasonIndex = SeasonCycle.MID_SPRING;
    private static float seasonProgress = 0.0f;
    private static long surfaceNoiseSeed = 0L;
    private static boolean suppressOpeningSpringSurface = false;

    private static final Logger LOGGER = LoggerFactory.getLogger("solstice");
    /**
     * Not cleared by reset(), so only the first update in the whole process is logged, even across
     * reconnects.
     */
    private static boolean loggedFirstPacket = false;

    private SeasonClientRenderState() {
    }

    /** Resets the cached state to defaults. */
    public static void reset() {
        currentSeasonIndex = SeasonCycle.EARLY_SPRING;
        nextSeasonIndex = SeasonCycle.MID_SPRING;
        seasonProgress = 0.0f;
        surfaceNoiseSeed = 0L;
        suppressOpeningSpringSurface = false;
    }

    /** Updates the cached state from an inbound season update. */
    public static void setFromNetwork(int seasonIndex, float progress, long noiseSeed, boolean suppressSurface) {
        // Only the current index arrives over the wire. The next index is always derived from it,
        // so the pair stays consecutive in the cycle.
        currentSeasonIndex = SeasonCycle.normalize(seasonIndex);
        nextSeasonIndex = SeasonCycle.next(currentSeasonIndex);
        // Out-of-range progress is pinned, so 1.2 becomes 1.0 and -0.1 becomes 0.0 before any lerp
        // reads it.
        seasonProgress = clamp01(progress);
        surfaceNoiseSeed = noiseSeed;
        suppressOpeningSpringSurface = suppressSurface;
        if (!loggedFirstPacket) {
            LOGGER.info(
                "Received season_update: index={} progress={} noiseSeed={} suppressOpeningSpringSurface={}",
                currentSeasonIndex,
                seasonProgress,
                surfaceNoiseSeed,
                suppressOpeningSpringSurface
            );
            loggedFirstPacket = true;
        }
    }

    public static float getSeasonProgress() {
        return seasonProgress;
    }

    public static int currentSeasonIndex() {
        return currentSeasonIndex;
    }

    public static int nextSeasonIndex() {
        return nextSeasonIndex;
    }

    public static long surfaceNoiseSeed() {
        return surfaceNoiseSeed;
    }

    public static boolean suppressOpeningSpringSurface() {
        return suppressOpeningSpringSurface;
    }

    /** Linearly interpolated grass-tint multiplier. */
    public static float[] grassTintMultiplier() {
        // All tint lerps share one progress value, so grass, foliage, fog and water move in step.
        return SeasonTintManager.lerpGrassTint(currentSeasonIndex, nextSeasonIndex, seasonProgress);
    }

    /** Linearly interpolated foliage-tint multiplier. */
    public static float[] foliageTintMultiplier() {
        return SeasonTintManager.lerpFoliageTint(currentSeasonIndex, nextSeasonIndex, seasonProgress);
    }

    /** Linearly interpolated fog-tint multiplier. */
    public static float[] fogTintMultiplier() {
        return SeasonTintManager.lerpFogTint(currentSeasonIndex, nextSeasonIndex, seasonProgress);
    }

    /** Water-tint multiplier (reuses the foliage tint). */
    public static float[] waterTintMultiplier() {
        return foliageTintMultiplier();
    }

    /** Sky hue shift in degrees, lerped between the current and next season. */
    public static float skyHueShiftDegrees() {
        // fromIndexUnsafe is only reached with indices that came from normalize, next or the
        // constants above.
        float a = SeasonState.fromIndexUnsafe(currentSeasonIndex).skyColorOffsetDegrees();
        float b = SeasonState.fromIndexUnsafe(nextSeasonIndex).skyColorOffsetDegrees();
        // Clamped again even though setFromNetwork already clamps. With a=10, b=30 and p=0.25 the
        // result is 10 + 20 × 0.25 = 15 degrees.
        float p = clamp01(seasonProgress);
        return a + (b - a) * p;
    }

    private static float clamp01(float v) {
        if (v < 0.0f) return 0.0f;
        if (v > 1.0f) return 1.0f;
        return v;
    }
}
