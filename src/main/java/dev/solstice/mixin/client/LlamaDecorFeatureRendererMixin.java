/*
 * Draws a climate-dependent blanket on trader llamas in place of the decor layer. The body slot
 * item must carry no custom name and no component changes. SeasonalTraderAppearances then picks a
 * texture from the climate hint, the layer's model is drawn with it, and vanilla's decor rendering
 * is cancelled. Any other llama, customised decor or null texture falls through to vanilla.
 */
package dev.solstice.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.solstice.client.SeasonalBiomeColors;
import dev.solstice.client.SeasonalEntityOverlayStateAccess;
import dev.solstice.client.SeasonalTraderAppearances;

import net.minecraft.client.model.LlamaModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.LlamaDecorLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.animal.horse.TraderLlama;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LlamaDecorLayer.class)
abstract class LlamaDecorFeatureRendererMixin {
	@Shadow @Final
	private LlamaModel model;

	@Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/animal/horse/Llama;FFFFFF)V", at = @At("HEAD"), cancellable = true)
	private void solstice$renderSeasonalTraderBlanket(PoseStack matrices, MultiBufferSource vertexConsumers, int light, Llama llamaEntity, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch, CallbackInfo ci) {
		if (!(llamaEntity instanceof TraderLlama)) {
			return;
		}

		ItemStack decorStack = llamaEntity.getItemBySlot(EquipmentSlot.BODY);
		if (hasCustomDecor(decorStack)) {
			return;
		}

		SeasonalBiomeColors.ClimateHint climate = ((SeasonalEntityOverlayStateAccess) llamaEntity).solstice$getClimateHint();
		if (climate == null) {
			// Used only when no hint is stored on the entity; the climate is then resolved from
			// the llama's level and block position.
			climate = SeasonalBiomeColors.resolveAppearanceClimate(llamaEntity.getCommandSenderWorld(), llamaEntity.blockPosition());
		}

		ResourceLocation texture = SeasonalTraderAppearances.traderLlamaTexture(climate);
		if (texture == null) {
			return;
		}

		VertexConsumer consumer = vertexConsumers.getBuffer(RenderType.entityCutoutNoCull(texture));
		// Drawn with no overlay and colour -1, which is opaque white, so the texture appears
		// untinted.
		model.renderToBuffer(matrices, consumer, light, OverlayTexture.NO_OVERLAY, -1);
		// Cancelling skips vanilla's decor drawing, so only the seasonal blanket is shown.
		ci.cancel();
	}

	private static boolean hasCustomDecor(ItemStack stack) {
		// A stack counts as custom if it has a name or any component that differs from the item's
		// defaults. A plain stack of the item is not custom.
		return stack != null && (stack.has(DataComponents.CUSTOM_NAME) || !stack.getComponentsPatch().isEmpty());
	}
}
