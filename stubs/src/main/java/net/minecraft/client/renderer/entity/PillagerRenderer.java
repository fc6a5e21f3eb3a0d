// Stand-in for Minecraft 1.21.1 (Mojang names): the pillager renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Pillager;

public class PillagerRenderer extends LivingEntityRenderer<Pillager, EntityModel<Pillager>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/illager/pillager.png");

    /**
     * Adds no held-item layer, unlike the game's pillager renderer.
     */
    public PillagerRenderer() {
        super(new EntityModel<>());
    }

    @Override
    public ResourceLocation getTextureLocation(Pillager entity) {
        return TEXTURE;
    }
}
