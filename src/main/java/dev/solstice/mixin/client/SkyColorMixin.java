/*
 * Tints every biome sky color by the client's current seasonal hue shift. Nothing changes when the
 * shader-compatibility check disables sky changes or client config turns weather changes off.
 */
package dev.solstice.mixin.client;

import dev.solstice.client.SeasonClientRenderState;
import dev.solstice.client.SolsticeClientConfigState;
import dev.solstice.compat.IrisOptifineCompat;

import net.minecraft.world.level.biome.BiomeSpecialEffects;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BiomeSpecialEffects.class)
public class SkyColorMixin {

    @Inject(method = "getSkyColor", at = @At("RETURN"), cancellable = true)
    private void solstice$modifySkyColor(CallbackInfoReturnable<Integer> cir) {
        if (IrisOptifineCompat.isSkyDisabled() || !SolsticeClientConfigState.enableWeatherChanges()) return;

        int original = cir.getReturnValue();
        float shiftDeg = SeasonClientRenderState.skyHueShiftDegrees();
        // A shift of ±15 degrees gives full strength, and larger shifts saturate at ±1.
        float t = clamp(shiftDeg / 15.0F, -1.0F, 1.0F);

        // A positive t raises red by up to 12% and green by 6% and lowers blue by 12%; a negative
        // t reverses this. Example: with t = 1, the color (120, 160, 210) becomes (134, 169, 184).
        float mulR = 1.0F + 0.12F * t;
        float mulG = 1.0F + 0.06F * t;
        float mulB = 1.0F - 0.12F * t;

        int r = (original >> 16) & 0xFF;
        int g = (original >> 8) & 0xFF;
        int b = original & 0xFF;

        // The int cast truncates, and the clamp caps the raised channels. Example: a red of 240 at
        // t = 1 gives 268.8, which is stored as 255.
        int tr = clampToByte((int) (r * mulR));
        int tg = clampToByte((int) (g * mulG));
        int tb = clampToByte((int) (b * mulB));

        cir.setReturnValue((tr << 16) | (tg << 8) | tb);
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    private static int clampToByte(int v) {
        if (v < 0) return 0;
        if (v > 255) return 255;
        return v;
    }
}
