// Stand-in for Minecraft 1.21.1 (Mojang names): the vindicator renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Vindicator;

public class VindicatorRenderer extends LivingEntityRenderer<Vindicator, EntityModel<Vindicator>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/illager/vindicator.png");

    /**
     * Adds no held-item layer, unlike the game's vindicator renderer.
     */
    public VindicatorRenderer() {
        super(new EntityModel<>());
    }

    @Override
    public ResourceLocation getTextureLocation(Vindicator entity) {
        return TEXTURE;
    }
}
