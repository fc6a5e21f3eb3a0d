/*
 * Replaces the vindicator's texture with a seasonal one chosen from the climate hint stored on the
 * entity. That hint is read by casting the entity to the overlay-state accessor interface mixed
 * into it.
 */
package dev.solstice.mixin.client;

import dev.solstice.client.SeasonalEntityOverlayStateAccess;
import dev.solstice.client.SeasonalIllagerAppearances;

import net.minecraft.client.renderer.entity.VindicatorRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Vindicator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(VindicatorRenderer.class)
abstract class VindicatorEntityRendererMixin {

    @Inject(
            method = "getTextureLocation(Lnet/minecraft/world/entity/monster/Vindicator;)Lnet/minecraft/resources/ResourceLocation;",
            at = @At("HEAD"),
            cancellable = true
    )
    private void solstice$useSeasonalVindicatorTexture(Vindicator vindicator, CallbackInfoReturnable<ResourceLocation> cir) {
        ResourceLocation texture = SeasonalIllagerAppearances.vindicatorTexture(
                ((SeasonalEntityOverlayStateAccess) vindicator).solstice$getClimateHint()
        );
        // Setting a return value on a cancellable HEAD callback ends the method there, while a
        // null texture lets the vanilla lookup run as usual.
        if (texture != null) {
            cir.setReturnValue(texture);
        }
    }
}
