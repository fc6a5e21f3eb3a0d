/*
 * Tints the fog colour after FogRenderer computes it and before its second clearColor call, only
 * when weather changes are enabled in the client config. First the static fog channels are scaled
 * by a client-wide multiplier. Then they are pulled toward a biome-profile tint blended between
 * the current and next season. Finally they are brightened slightly in early and mid spring.
 */
package dev.solstice.mixin.client;

import dev.solstice.client.SeasonClientRenderState;
import dev.solstice.client.SeasonalBiomeColors;
import dev.solstice.client.SolsticeClientConfigState;
import dev.solstice.season.BiomeSeasonProfile;
import dev.solstice.season.SeasonCycle;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FogRenderer.class)
public class FogColorMixin {

	@Shadow
	@Mutable
	private static float fogRed;

	@Shadow
	@Mutable
	private static float fogGreen;

	@Shadow
	@Mutable
	private static float fogBlue;

	@Inject(method = "setupColor", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/systems/RenderSystem;clearColor(FFFF)V", ordinal = 1, shift = At.Shift.BEFORE))
	private static void solstice$modifyFogColor(Camera camera, float tickDelta, ClientLevel world, int viewDistance, float skyDarkness, CallbackInfo ci) {
		if (!SolsticeClientConfigState.enableWeatherChanges()) return;
		float[] mult = SeasonClientRenderState.fogTintMultiplier();

		// Each channel has its own factor; e.g. a red factor of 0.9 turns 0.5 into 0.45.
		fogRed *= mult[0];
		fogGreen *= mult[1];
		fogBlue *= mult[2];

		// The profile is sampled at the local player's block, or at the origin when there is no
		// player.
		BlockPos samplePos = Minecraft.getInstance().player != null
			? Minecraft.getInstance().player.blockPosition()
			: BlockPos.ZERO;
		BiomeSeasonProfile profile = SeasonalBiomeColors.resolveProfile(world, samplePos);
		int currentIndex = SeasonClientRenderState.currentSeasonIndex();
		int nextIndex = SeasonClientRenderState.nextSeasonIndex();
		float progress = SeasonClientRenderState.getSeasonProgress();
		int currentTint = SeasonalBiomeColors.fogProfileTint(profile, currentIndex);
		int nextTint = SeasonalBiomeColors.fogProfileTint(profile, nextIndex);
		float currentStrength = SeasonalBiomeColors.fogProfileTintStrength(profile, currentIndex);
		float nextStrength = SeasonalBiomeColors.fogProfileTintStrength(profile, nextIndex);
		// Strength moves linearly between the two seasons' strengths, with progress clamped to
		// 0..1. E.g. going from 0.2 to 0.6 at progress 0.5 gives 0.4.
		float strength = currentStrength + (nextStrength - currentStrength) * SeasonalBiomeColors.clamp01(progress);
		if (strength > 0.0F) {
			int tint = SeasonalBiomeColors.blend(currentTint, nextTint, progress);
			// Unpacks the tint as 0xRRGGBB into channels from 0 to 1; e.g. 0x336699 gives red 0.2.
			float tintR = ((tint >> 16) & 0xFF) / 255.0F;
			float tintG = ((tint >> 8) & 0xFF) / 255.0F;
			float tintB = (tint & 0xFF) / 255.0F;
			// Each channel moves that fraction of the way toward the tint. E.g. strength 0.4 takes
			// red from 0.5 toward 0.2, giving 0.38.
			fogRed += (tintR - fogRed) * strength;
			fogGreen += (tintG - fogGreen) * strength;
			fogBlue += (tintB - fogBlue) * strength;
		}

		// The 2% lift is applied after tinting, so it scales the tinted colour.
		if (currentIndex == SeasonCycle.EARLY_SPRING || currentIndex == SeasonCycle.MID_SPRING) {
			fogRed *= 1.02F;
			fogGreen *= 1.02F;
			fogBlue *= 1.02F;
		}
	}

}
