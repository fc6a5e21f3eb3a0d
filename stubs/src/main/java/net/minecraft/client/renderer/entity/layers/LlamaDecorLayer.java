// Stand-in for Minecraft 1.21.1 (Mojang names): a llama's decor: the carpet in its body slot, else a trader
// llama's own blanket.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.LlamaModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.animal.horse.TraderLlama;

public class LlamaDecorLayer extends RenderLayer<Llama, LlamaModel<Llama>> {
    private static final ResourceLocation TRADER_LLAMA = ResourceLocation.withDefaultNamespace("textures/entity/llama/decor/trader_llama.png");
    private final LlamaModel<Llama> model = new LlamaModel<>();

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, Llama livingEntity, float limbSwing,
            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The game takes the colour from the carpet block's dye rather than the item id; here any
        // id ending in _carpet, e.g. red_carpet, gives decor/red.png.
        String carpet = BuiltInRegistries.ITEM.getKey(livingEntity.getItemBySlot(EquipmentSlot.BODY).getItem()).getPath();
        ResourceLocation texture;
        if (carpet.endsWith("_carpet")) {
            texture = ResourceLocation.withDefaultNamespace("textures/entity/llama/decor/" + carpet.replace("_carpet", "") + ".png");
        } else if (livingEntity instanceof TraderLlama) {
            texture = TRADER_LLAMA;
        } else {
            return;
        }
        model.renderToBuffer(poseStack, buffer.getBuffer(RenderType.entityCutoutNoCull(texture)), packedLight, OverlayTexture.NO_OVERLAY, -1);
    }
}
