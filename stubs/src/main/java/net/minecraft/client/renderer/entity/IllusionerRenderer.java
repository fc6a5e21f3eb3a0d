// Stand-in for Minecraft 1.21.1 (Mojang names): the illusioner renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Illusioner;

public class IllusionerRenderer extends LivingEntityRenderer<Illusioner, EntityModel<Illusioner>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/illager/illusioner.png");

    /**
     * Adds no held-item layer, unlike the game's illusioner renderer.
     */
    public IllusionerRenderer() {
        super(new EntityModel<>());
    }

    @Override
    public ResourceLocation getTextureLocation(Illusioner entity) {
        return TEXTURE;
    }
}
