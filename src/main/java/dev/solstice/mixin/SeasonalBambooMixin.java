/*
 * Scales bamboo growth by season by wrapping its random tick. The head hook lets a tick through
 * with probability equal to the growth multiplier when that is below 1, and a cancelled tick never
 * reaches the tail hook. The tail hook replays extra random ticks when the season grants them. The
 * static depth counter, shared by every bamboo block, marks those replays so neither hook acts on
 * them.
 */
package dev.solstice.mixin;

import dev.solstice.farming.SeasonalCropHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BambooStalkBlock.class)
abstract class SeasonalBambooMixin {
    @Unique
    private static int solstice$boostDepth;

    @Shadow
    protected abstract void randomTick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random);

    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void solstice$slowSeasonalGrowth(BlockState state, ServerLevel world, BlockPos pos, RandomSource random, CallbackInfo ci) {
        // Replayed ticks pass straight through; without this guard, each boosted tick would roll
        // for further boosts and could recurse.
        if (solstice$boostDepth > 0) {
            return;
        }
        float multiplier = SeasonalCropHooks.getGrowthMultiplier(world, pos, state);
        if (multiplier >= 1.0F) {
            return;
        }
        // With a multiplier of 0.25, any draw above 0.25 cancels, so about three ticks in four are
        // dropped.
        if (random.nextFloat() > multiplier) {
            ci.cancel();
        }
    }

    @Inject(method = "randomTick", at = @At("TAIL"))
    private void solstice$boostSeasonalGrowth(BlockState state, ServerLevel world, BlockPos pos, RandomSource random, CallbackInfo ci) {
        if (solstice$boostDepth > 0) {
            return;
        }
        int extraTicks = SeasonalCropHooks.extraRandomTickCount(world, pos, state, random);
        if (extraTicks <= 0) {
            return;
        }

        solstice$boostDepth++;
        try {
            for (int i = 0; i < extraTicks; i++) {
                BlockState currentState = world.getBlockState(pos);
                // Each replay rereads the state so it builds on the previous step, and it stops
                // once the position holds a different block.
                if (!currentState.is(state.getBlock())) {
                    break;
                }
                randomTick(currentState, world, pos, random);
            }
        } finally {
            // The counter is lowered in finally so a failing replay cannot leave both hooks
            // switched off for later ticks.
            solstice$boostDepth--;
        }
    }
}
