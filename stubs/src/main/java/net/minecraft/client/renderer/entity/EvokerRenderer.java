// Stand-in for Minecraft 1.21.1 (Mojang names): the evoker renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.SpellcasterIllager;

public class EvokerRenderer<T extends SpellcasterIllager> extends LivingEntityRenderer<T, EntityModel<T>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/illager/evoker.png");

    /**
     * Adds no held-item layer, unlike the game's evoker renderer.
     */
    public EvokerRenderer() {
        super(new EntityModel<>());
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return TEXTURE;
    }
}
