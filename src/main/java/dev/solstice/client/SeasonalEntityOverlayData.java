/*
 * Immutable overlay choice for one entity: season kind, density and pattern indices, and alpha.
 * NONE is the shared hidden value.
 */
package dev.solstice.client;

public record SeasonalEntityOverlayData(
    SeasonalEntitySurfaceOverlays.OverlaySeason season,
    int densityIndex,
    int patternIndex,
    int alpha
) {
    public static final SeasonalEntityOverlayData NONE = new SeasonalEntityOverlayData(SeasonalEntitySurfaceOverlays.OverlaySeason.NONE, 0, 0, 0);

    public boolean isVisible() {
        // Visible only when a season is set and alpha is positive, so NONE fails both checks.
        return this.season != SeasonalEntitySurfaceOverlays.OverlaySeason.NONE && this.alpha > 0;
    }
}
