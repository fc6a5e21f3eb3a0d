/*
 * Hooks the end of ServerLevel's per-position precipitation tick so that Solstice.seasonalTick
 * runs for the same level and position.
 */
package dev.solstice.mixin;

import dev.solstice.Solstice;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Runs the seasonal per-position tick after each precipitation tick. */
@Mixin(ServerLevel.class)
abstract class ServerLevelPrecipitationMixin {

    @Inject(method = "tickPrecipitation", at = @At("TAIL"))
    private void solstice$winter(BlockPos pos, CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a ServerLevel at compile
        // time.
        Solstice.seasonalTick((ServerLevel) (Object) this, pos);
    }
}
