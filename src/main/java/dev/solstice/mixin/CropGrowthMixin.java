package dev.solstice.mixin;

import dev.solstice.Solstice;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Applies the seasonal growth multiplier to every plant that grows on random ticks. */
@Mixin({
        CropBlock.class,            // wheat, carrots, potatoes, beetroot
        StemBlock.class,            // pumpkins and melons growing from their stems
        CocoaBlock.class,
        SweetBerryBushBlock.class,
        SaplingBlock.class,
        SugarCaneBlock.class,
        BambooStalkBlock.class,
        CactusBlock.class
})
abstract class CropGrowthMixin {

    // Marks the nested randomTick calls made for a bonus so they skip the multiplier instead of
    // rolling again. The flag is kept per thread.
    @Unique
    private static final ThreadLocal<Boolean> solstice$bonus = ThreadLocal.withInitial(() -> false);

    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void solstice$seasonalGrowth(BlockState state, ServerLevel level, BlockPos pos,
            RandomSource random, CallbackInfo ci) {
        if (solstice$bonus.get()) {
            return; // this is the extra attempt we made for a bonus, let it grow
        }
        double multiplier = Solstice.growthMultiplier(level, pos);
        // With 0.75, about a quarter of ticks are cancelled. With 0, every tick is.
        if (multiplier < 1 && random.nextDouble() >= multiplier) {
            ci.cancel(); // missed the seasonal odds
        } else if (multiplier > 1 && random.nextDouble() < multiplier - 1) {
            solstice$bonus.set(true);
            try {
                // One extra growth attempt, then the original one on the state it left
                state.randomTick(level, pos, random);
                // Reads the block again, since the first attempt may have changed it.
                level.getBlockState(pos).randomTick(level, pos, random);
            } finally {
                // Cleared even if a tick throws, otherwise later ticks on this thread would skip
                // the season.
                solstice$bonus.set(false);
            }
            // Both attempts already ran, so the original tick must not run a third.
            ci.cancel();
        }
    }
}
