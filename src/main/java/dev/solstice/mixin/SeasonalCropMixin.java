/*
 * Changes crop growth speed by a multiplier that SeasonalCropHooks gives for each position, read
 * again on every random tick. Below 1, the head injection randomly cancels the tick. Above 1, the
 * tail injection runs extra random ticks through the shadowed method. A static depth counter marks
 * those nested ticks so that they add no boosts of their own.
 */
package dev.solstice.mixin;

import dev.solstice.farming.SeasonalCropHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CropBlock.class)
public abstract class SeasonalCropMixin {
	@Shadow
	public abstract int getMaxAge();

	@Shadow
	public abstract int getAge(BlockState state);

	@Shadow
	protected abstract void randomTick(BlockState state, ServerLevel world, BlockPos pos, RandomSource random);

	@Unique
	private static int solstice$boostDepth;

	/**
	 * Below a multiplier of 1, the random tick is skipped with a matching chance, slowing growth.
	 */
	@Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
	private void solstice$slowSeasonalGrowth(BlockState state, ServerLevel world, BlockPos pos, RandomSource random, CallbackInfo ci) {
		float multiplier = SeasonalCropHooks.getGrowthMultiplier(world, pos, state);
		if (multiplier >= 1.0F) {
			return;
		}

		// E.g. with a multiplier of 0.25, any roll above 0.25 cancels the tick, so about a quarter
		// of ticks go through.
		if (random.nextFloat() > multiplier) {
			ci.cancel();
		}
	}

	/**
	 * Above a multiplier of 1, adds the whole extra random ticks plus a chance for the fractional rest,
	 * on top of the original random tick.
	 */
	@Inject(method = "randomTick", at = @At("TAIL"))
	private void solstice$boostSeasonalGrowth(BlockState state, ServerLevel world, BlockPos pos, RandomSource random, CallbackInfo ci) {
		// The nested randomTick call reaches this tail injection too, and returning here stops the
		// boosts from compounding.
		if (solstice$boostDepth > 0) {
			return;
		}
		float multiplier = SeasonalCropHooks.getGrowthMultiplier(world, pos, state);
		if (multiplier <= 1.0F || solstice$isMature(state)) {
			return;
		}

		float extraGrowth = multiplier - 1.0F;
		int guaranteedGrowth = (int) extraGrowth;
		// E.g. a multiplier of 2.3 gives an extra of 1.3: one sure tick, plus a second tick with a
		// 30% chance.
		if (random.nextFloat() < (extraGrowth - guaranteedGrowth)) {
			guaranteedGrowth++;
		}

		for (int i = 0; i < guaranteedGrowth; i++) {
			// Read again on each pass because the previous tick may have aged or replaced the
			// block. The loop stops once the block is no longer a crop or is mature.
			BlockState currentState = world.getBlockState(pos);
			if (!(currentState.getBlock() instanceof CropBlock) || solstice$isMature(currentState)) {
				break;
			}
			solstice$boostDepth++;
			try {
				randomTick(currentState, world, pos, random);
			} finally {
				solstice$boostDepth--;
			}
		}
	}

	@Unique
	private boolean solstice$isMature(BlockState state) {
		return getAge(state) >= getMaxAge();
	}
}
