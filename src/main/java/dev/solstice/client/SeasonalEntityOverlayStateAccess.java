/*
 * Getter and setter pairs that let an implementing object carry its own climate hint and seasonal
 * overlay data.
 */
package dev.solstice.client;

public interface SeasonalEntityOverlayStateAccess {
    SeasonalBiomeColors.ClimateHint solstice$getClimateHint();

    void solstice$setClimateHint(SeasonalBiomeColors.ClimateHint climateHint);

    SeasonalEntityOverlayData solstice$getSeasonalOverlayData();

    void solstice$setSeasonalOverlayData(SeasonalEntityOverlayData data);
}
