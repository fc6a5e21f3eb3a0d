package dev.solstice;

import dev.solstice.client.SeasonClientRenderState;
import dev.solstice.client.SeasonParticleManager;
import dev.solstice.client.SeasonalIllagerAppearances;
import dev.solstice.client.SeasonalPlantColors;
import dev.solstice.client.SeasonalSeasonAnnouncementManager;
import dev.solstice.client.SeasonalSoundManager;
import dev.solstice.client.SeasonalSurfaceVisualRenderer;
import dev.solstice.client.SeasonalTraderAppearances;
import dev.solstice.client.SolsticeClientConfigState;
import dev.solstice.compat.IrisOptifineCompat;
import dev.solstice.season.tint.SeasonTintManager;

/**
 * Solstice client-side bootstrap.
 *
 * <p>Client renderer hooks and client state are initialized here.</p>
 */
public final class SolsticeClient {
    private SolsticeClient() {
    }

    /**
     * Initializes client-side state and render hooks, then resets the cached client state.
     */
    public static void bootstrap() {
        IrisOptifineCompat.bootstrap();
        SeasonTintManager.bootstrap();
        SeasonalPlantColors.bootstrap();
        SeasonalSurfaceVisualRenderer.bootstrap();
        SeasonalIllagerAppearances.bootstrap();
        SeasonalTraderAppearances.bootstrap();
        SeasonalSeasonAnnouncementManager.bootstrap();
        SeasonParticleManager.bootstrap();
        SeasonalSoundManager.bootstrap();
        // Runs last, so every cached client value starts at its default after the hooks are
        // installed, whatever was received before.
        resetState();
    }

    /** Clears cached visuals and received server state. */
    public static void resetState() {
        SeasonalIllagerAppearances.invalidate();
        SeasonalTraderAppearances.invalidate();
        // Puts the season back to the index-0 season with progress 0 and noise seed 0 until the
        // next network update.
        SeasonClientRenderState.reset();
        SeasonalSeasonAnnouncementManager.reset();
        SolsticeClientConfigState.reset();
    }

    /** Alias for {@link #bootstrap()}. */
    public static void bootstrapClient() {
        // Runs the full sequence again, so calling both this and bootstrap() installs every hook
        // twice.
        bootstrap();
    }
}
