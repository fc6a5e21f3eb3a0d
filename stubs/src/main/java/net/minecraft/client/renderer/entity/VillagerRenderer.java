// Stand-in for Minecraft 1.21.1 (Mojang names): draws a villager: its body, then its layers (of them, the
// clothing of its type and profession).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

public class VillagerRenderer {
    private static final ResourceLocation VILLAGER_BASE_SKIN = ResourceLocation.withDefaultNamespace("textures/entity/villager/villager.png");
    private final EntityRenderDispatcher dispatcher;
    private final VillagerProfessionLayer<Villager> professionLayer;

    public VillagerRenderer(EntityRenderDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.professionLayer = new VillagerProfessionLayer<>(dispatcher::draw, "villager");
    }

    /**
     * The body is only recorded with the dispatcher, not drawn into the buffer, and the game's
     * renderer also adds head and crossed-arms item layers.
     */
    public void render(Villager entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (!entity.isInvisible()) {
            dispatcher.draw(entity, getTextureLocation(entity));
        }
        professionLayer.render(poseStack, buffer, packedLight, entity, 0.0F, 0.0F, partialTicks, 0.0F, entityYaw, 0.0F);
    }

    public ResourceLocation getTextureLocation(Villager entity) {
        return VILLAGER_BASE_SKIN;
    }
}
