/*
 * Before the pillager renderer chooses a texture, passes the entity's climate hint to
 * SeasonalIllagerAppearances. A non-null texture replaces vanilla's choice; a null result leaves
 * vanilla's lookup to run.
 */
package dev.solstice.mixin.client;

import dev.solstice.client.SeasonalEntityOverlayStateAccess;
import dev.solstice.client.SeasonalIllagerAppearances;

import net.minecraft.client.renderer.entity.PillagerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Pillager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PillagerRenderer.class)
abstract class PillagerEntityRendererMixin {
    @Inject(
            method = "getTextureLocation(Lnet/minecraft/world/entity/monster/Pillager;)Lnet/minecraft/resources/ResourceLocation;",
            at = @At("HEAD"),
            cancellable = true
    )
    private void solstice$useSeasonalPillagerTexture(
            Pillager pillager,
            CallbackInfoReturnable<ResourceLocation> cir
    ) {
        // The cast relies on every Pillager also implementing SeasonalEntityOverlayStateAccess.
        // The language throws ClassCastException for one that does not.
        ResourceLocation texture = SeasonalIllagerAppearances.pillagerTexture(
                ((SeasonalEntityOverlayStateAccess) pillager).solstice$getClimateHint()
        );
        if (texture != null) {
            cir.setReturnValue(texture);
        }
    }
}
