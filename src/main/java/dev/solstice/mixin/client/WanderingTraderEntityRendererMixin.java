/*
 * Swaps the wandering trader's skin for a seasonal one chosen from the climate hint the trader
 * entity carries. It hooks the start of the renderer's texture lookup. When the seasonal lookup
 * gives no texture, the game's own lookup runs unchanged.
 */
package dev.solstice.mixin.client;

import dev.solstice.client.SeasonalEntityOverlayStateAccess;
import dev.solstice.client.SeasonalTraderAppearances;

import net.minecraft.client.renderer.entity.WanderingTraderRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.WanderingTrader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WanderingTraderRenderer.class)
abstract class WanderingTraderEntityRendererMixin {
	/**
	 * The injection is cancellable, so setting a return value here ends the lookup with the
	 * seasonal texture.
	 */
	@Inject(method = "getTextureLocation(Lnet/minecraft/world/entity/npc/WanderingTrader;)Lnet/minecraft/resources/ResourceLocation;", at = @At("HEAD"), cancellable = true)
	private void solstice$useSeasonalTraderTexture(WanderingTrader trader, CallbackInfoReturnable<ResourceLocation> cir) {
		// The cast works only because the trader entity also implements the overlay-state access
		// interface; a renderer given any other object would throw.
		ResourceLocation texture = SeasonalTraderAppearances.traderTexture(((SeasonalEntityOverlayStateAccess) trader).solstice$getClimateHint());
		// A null texture leaves the callback untouched, so the game's usual trader texture is
		// drawn.
		if (texture != null) {
			cir.setReturnValue(texture);
		}
	}
}
