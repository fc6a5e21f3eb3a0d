/*
 * Gives trader llamas a climate-dependent fur texture. At the start of getTextureLocation, other
 * llama types pass straight through. For trader llamas, the entity's climate hint picks a texture
 * from SeasonalTraderAppearances; when the hint is null, one is resolved from the llama's level
 * and position. A non-null texture replaces vanilla's.
 */
package dev.solstice.mixin.client;

import dev.solstice.client.SeasonalBiomeColors;
import dev.solstice.client.SeasonalEntityOverlayStateAccess;
import dev.solstice.client.SeasonalTraderAppearances;

import net.minecraft.client.renderer.entity.LlamaRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.Llama;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LlamaRenderer.class)
abstract class LlamaEntityRendererMixin {
	@Inject(method = "getTextureLocation(Lnet/minecraft/world/entity/animal/horse/Llama;)Lnet/minecraft/resources/ResourceLocation;", at = @At("HEAD"), cancellable = true)
	private void solstice$useSeasonalTraderLlamaFur(Llama llama, CallbackInfoReturnable<ResourceLocation> cir) {
		// Checks the entity type rather than the class, so only entities registered as trader
		// llamas are affected.
		if (llama.getType() != EntityType.TRADER_LLAMA) {
			return;
		}

		SeasonalBiomeColors.ClimateHint climate = ((SeasonalEntityOverlayStateAccess) llama).solstice$getClimateHint();
		if (climate == null) {
			climate = SeasonalBiomeColors.resolveAppearanceClimate(llama.getCommandSenderWorld(), llama.blockPosition());
		}

		ResourceLocation texture = SeasonalTraderAppearances.traderLlamaFurTexture(climate);
		if (texture != null) {
			cir.setReturnValue(texture);
		}
	}
}
