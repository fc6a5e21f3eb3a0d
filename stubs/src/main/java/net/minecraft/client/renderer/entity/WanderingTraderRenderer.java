// Stand-in for Minecraft 1.21.1 (Mojang names): the wandering trader renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.WanderingTrader;

public class WanderingTraderRenderer extends LivingEntityRenderer<WanderingTrader, EntityModel<WanderingTrader>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/wandering_trader.png");

    /**
     * Adds no head or crossed-arms item layer, unlike the game's.
     */
    public WanderingTraderRenderer() {
        super(new EntityModel<>());
    }

    @Override
    public ResourceLocation getTextureLocation(WanderingTrader entity) {
        return TEXTURE;
    }
}
