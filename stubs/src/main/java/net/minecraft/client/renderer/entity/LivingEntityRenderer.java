// Stand-in for Minecraft 1.21.1 (Mojang names): draws a living entity: its model with the texture of
// getTextureLocation (unless it is invisible), then its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(M model) {
        this.model = model;
    }

    protected final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    public M getModel() {
        return model;
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    /**
     * Poses, rotates and scales nothing before drawing, unlike the game.
     */
    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        if (!entity.isInvisible()) {
            model.renderToBuffer(poseStack, buffer.getBuffer(model.renderType(getTextureLocation(entity))), packedLight, getOverlayCoords(entity, 0.0F), -1);
        }
        for (RenderLayer<T, M> layer : layers) {
            layer.render(poseStack, buffer, packedLight, entity, 0.0F, 0.0F, partialTicks, 0.0F, 0.0F, 0.0F);
        }
        poseStack.popPose();
    }

    /**
     * Always no overlay here; the game packs u with a red tint while the entity is hurt or dying.
     */
    public static int getOverlayCoords(LivingEntity livingEntity, float u) {
        return OverlayTexture.NO_OVERLAY;
    }
}
