// Stand-in for Minecraft 1.21.1 (Mojang names): an entity's model. Drawing it puts its colour (ARGB) into the buffer.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class EntityModel<T extends Entity> {
    public final RenderType renderType(ResourceLocation location) {
        return RenderType.entityCutoutNoCull(location);
    }

    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        buffer.setColor(color);
    }
}
