/*
 * Picks the evoker's texture from the climate hint stored on the entity. At the start of
 * getTextureLocation, SeasonalIllagerAppearances maps the hint to a texture. A non-null result is
 * returned at once in place of vanilla's choice; null lets the vanilla texture through.
 */
package dev.solstice.mixin.client;

import dev.solstice.client.SeasonalEntityOverlayStateAccess;
import dev.solstice.client.SeasonalIllagerAppearances;

import net.minecraft.client.renderer.entity.EvokerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.SpellcasterIllager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EvokerRenderer.class)
abstract class EvokerEntityRendererMixin {
	@Inject(method = "getTextureLocation(Lnet/minecraft/world/entity/monster/SpellcasterIllager;)Lnet/minecraft/resources/ResourceLocation;", at = @At("HEAD"), cancellable = true)
	private void solstice$useSeasonalEvokerTexture(SpellcasterIllager evoker, CallbackInfoReturnable<ResourceLocation> cir) {
		// The cast holds because LivingEntityRenderStateMixin adds the climate-hint accessors to
		// every LivingEntity.
		ResourceLocation texture = SeasonalIllagerAppearances.evokerTexture(((SeasonalEntityOverlayStateAccess) evoker).solstice$getClimateHint());
		if (texture != null) {
			cir.setReturnValue(texture);
		}
	}
}
