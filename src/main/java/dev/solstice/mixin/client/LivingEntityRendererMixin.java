/*
 * Draws seasonal surface textures over living entities from inside LivingEntityRenderer.render. At
 * the start of each call it resolves the entity's climate, using an appearance resolver for
 * villagers, wandering traders and trader llamas. It stores the climate hint and the chosen
 * overlay data on the entity through SeasonalEntityOverlayStateAccess. Just before the final
 * popPose, while the entity's pose is still applied, it reads that data back and redraws the model
 * with the overlay textures. The current season fades out and the next fades in by the blend
 * progress, for up to four passes.
 */
package dev.solstice.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.solstice.client.SeasonClientRenderState;
import dev.solstice.client.SeasonalBiomeColors;
import dev.solstice.client.SeasonalEntityOverlayData;
import dev.solstice.client.SeasonalEntityOverlayStateAccess;
import dev.solstice.client.SeasonalEntitySurfaceOverlays;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.horse.TraderLlama;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
abstract class LivingEntityRendererMixin<T extends LivingEntity, M extends EntityModel<? super T>> {
    /**
     * Gives access to the renderer's model, so overlays reuse the same geometry and posed parts as
     * the base draw.
     */
    @Shadow
    public abstract M getModel();

    @Inject(
        method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
        at = @At("HEAD")
    )
    private void solstice$updateSeasonalOverlayState(T entity, float yaw, float tickDelta, PoseStack matrices, MultiBufferSource vertexConsumers, int light, CallbackInfo ci) {
        // The cast needs every rendered LivingEntity to implement
        // SeasonalEntityOverlayStateAccess; otherwise it throws ClassCastException.
        SeasonalEntityOverlayStateAccess access = (SeasonalEntityOverlayStateAccess) entity;
        // Only the three trader-related types use resolveAppearanceClimate; every other entity
        // uses resolveClimate.
        SeasonalBiomeColors.ClimateHint climate = entity instanceof Villager
                || entity instanceof WanderingTrader
                || entity instanceof TraderLlama
                ? SeasonalBiomeColors.resolveAppearanceClimate(entity.level(), entity.blockPosition())
                : SeasonalBiomeColors.resolveClimate(entity.level(), entity.blockPosition());
        // Stored at HEAD so the later injection in the same render call reads data computed this
        // frame.
        access.solstice$setClimateHint(climate);
        access.solstice$setSeasonalOverlayData(SeasonalEntitySurfaceOverlays.selectFor(entity, climate));
    }

    @Inject(
        method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
        at = @At(
            value = "INVOKE",
            target = "Lcom/mojang/blaze3d/vertex/PoseStack;popPose()V",
            shift = At.Shift.BEFORE
        )
    )
    private void solstice$renderSeasonalSurfaceOverlay(T entity, float yaw, float tickDelta, PoseStack matrices, MultiBufferSource vertexConsumers, int light, CallbackInfo ci) {
        // Invisible entities get no overlay, though their state was still refreshed at HEAD.
        if (entity.isInvisible()) {
            return;
        }

        SeasonalEntityOverlayData data = ((SeasonalEntityOverlayStateAccess) entity).solstice$getSeasonalOverlayData();
        // Skips NONE and zero-alpha data.
        if (!data.isVisible()) {
            return;
        }

        int currentSeasonIndex = SeasonClientRenderState.currentSeasonIndex();
        int nextSeasonIndex = SeasonClientRenderState.nextSeasonIndex();
        // progress weights the next season and 1 - progress weights the current one; at 0.25 the
        // current season draws at 0.75 strength and the next at 0.25.
        float progress = SeasonalEntitySurfaceOverlays.nextSeasonBlend(currentSeasonIndex, SeasonClientRenderState.getSeasonProgress());

        ResourceLocation currentTexture = SeasonalEntitySurfaceOverlays.textureFor(currentSeasonIndex, data);
        // A null texture means that season has no overlay for this data, so both of its passes are
        // skipped.
        if (currentTexture != null) {
            submitOverlay(entity, matrices, vertexConsumers, light, currentTexture, SeasonalEntitySurfaceOverlays.tintColor(data, 1.0F - progress));
            // Second pass adds a sheen tint on the same texture, faded by the same weight.
            submitOverlay(entity, matrices, vertexConsumers, light, currentTexture, SeasonalEntitySurfaceOverlays.wetSheenTintColor(currentSeasonIndex, data, 1.0F - progress));
        }

        ResourceLocation nextTexture = SeasonalEntitySurfaceOverlays.textureFor(nextSeasonIndex, data);
        // Skips the incoming season while its weight is negligible.
        if (nextTexture != null && progress > 0.001F) {
            submitOverlay(entity, matrices, vertexConsumers, light, nextTexture, SeasonalEntitySurfaceOverlays.tintColor(data, progress));
            submitOverlay(entity, matrices, vertexConsumers, light, nextTexture, SeasonalEntitySurfaceOverlays.wetSheenTintColor(nextSeasonIndex, data, progress));
        }
    }

    private void submitOverlay(T entity, PoseStack matrices, MultiBufferSource vertexConsumers, int light, ResourceLocation texture, int color) {
        // Alpha sits in the top 8 bits of the ARGB colour; the unsigned shift makes 0x00FFFFFF
        // give 0, so fully transparent passes issue no draw.
        if (color >>> 24 == 0) {
            return;
        }

        // Render type comes from the model for this texture, so each overlay texture gets its own
        // buffer.
        VertexConsumer consumer = vertexConsumers.getBuffer(getModel().renderType(texture));
        // Overlay coords are taken with zero white flash, so the entity's hurt and death overlay
        // state applies to these passes as well.
        getModel().renderToBuffer(
                matrices,
                consumer,
                light,
                LivingEntityRenderer.getOverlayCoords(entity, 0.0F),
                color
        );
    }
}
