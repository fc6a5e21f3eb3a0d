/*
 * Scales each colour channel of every biome's water colour by the client's seasonal tint
 * multiplier after the vanilla getter has returned, unless weather changes are off in the client
 * config.
 */
package dev.solstice.mixin.client;

import dev.solstice.client.SeasonClientRenderState;
import dev.solstice.client.SolsticeClientConfigState;

import net.minecraft.world.level.biome.BiomeSpecialEffects;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BiomeSpecialEffects.class)
public class WaterColorMixin {

	@Inject(method = "getWaterColor", at = @At("RETURN"), cancellable = true)
	private void solstice$modifyWaterColor(CallbackInfoReturnable<Integer> cir) {
		if (!SolsticeClientConfigState.enableWeatherChanges()) {
			return;
		}
		int original = cir.getReturnValue();
		float[] mult = SeasonClientRenderState.waterTintMultiplier();

		int r = (original >> 16) & 0xFF;
		int g = (original >> 8) & 0xFF;
		int b = original & 0xFF;

		// Each product is truncated, then clamped. For example, 0x3F76E4 with multipliers 1.0, 0.9
		// and 1.2 gives 63, 106 and 273, which clamps to 255, so the result is 0x3F6AFF; any bits
		// above the low 24 are dropped.
		int tr = clampToByte((int) (r * mult[0]));
		int tg = clampToByte((int) (g * mult[1]));
		int tb = clampToByte((int) (b * mult[2]));

		cir.setReturnValue((tr << 16) | (tg << 8) | tb);
	}

	private static int clampToByte(int v) {
		if (v < 0) {
			return 0;
		}
		if (v > 255) {
			return 255;
		}
		return v;
	}
}
