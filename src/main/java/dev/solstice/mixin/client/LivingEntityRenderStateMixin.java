/*
 * Attaches two pieces of client-side seasonal rendering state to every living entity, a climate
 * hint and overlay data, read and written through SeasonalEntityOverlayStateAccess.
 */
package dev.solstice.mixin.client;

import dev.solstice.client.SeasonalBiomeColors;
import dev.solstice.client.SeasonalEntityOverlayData;
import dev.solstice.client.SeasonalEntityOverlayStateAccess;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(LivingEntity.class)
abstract class LivingEntityRenderStateMixin implements SeasonalEntityOverlayStateAccess {
	/**
	 * Starts as TEMPERATE, and the setter turns null into TEMPERATE, so the getter never returns
	 * null.
	 */
	@Unique
	private SeasonalBiomeColors.ClimateHint solstice$climateHint = SeasonalBiomeColors.ClimateHint.TEMPERATE;
	@Unique
	private SeasonalEntityOverlayData solstice$overlayData = SeasonalEntityOverlayData.NONE;

	@Override
	public SeasonalBiomeColors.ClimateHint solstice$getClimateHint() {
		return solstice$climateHint;
	}

	@Override
	public void solstice$setClimateHint(SeasonalBiomeColors.ClimateHint climate) {
		solstice$climateHint = climate == null ? SeasonalBiomeColors.ClimateHint.TEMPERATE : climate;
	}

	@Override
	public SeasonalEntityOverlayData solstice$getSeasonalOverlayData() {
		return solstice$overlayData;
	}

	@Override
	public void solstice$setSeasonalOverlayData(SeasonalEntityOverlayData data) {
		// Unlike the climate hint, this value is stored exactly as given, including null.
		solstice$overlayData = data;
	}
}
