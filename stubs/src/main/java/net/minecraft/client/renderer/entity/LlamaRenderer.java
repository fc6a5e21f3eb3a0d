// Stand-in for Minecraft 1.21.1 (Mojang names): the llama renderer (the creamy coat), with its decor layer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.LlamaModel;
import net.minecraft.client.renderer.entity.layers.LlamaDecorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.Llama;

public class LlamaRenderer extends LivingEntityRenderer<Llama, LlamaModel<Llama>> {
    private static final ResourceLocation CREAMY = ResourceLocation.withDefaultNamespace("textures/entity/llama/creamy.png");

    public LlamaRenderer() {
        super(new LlamaModel<>());
        addLayer(new LlamaDecorLayer());
    }

    @Override
    public ResourceLocation getTextureLocation(Llama entity) {
        return CREAMY;
    }
}
