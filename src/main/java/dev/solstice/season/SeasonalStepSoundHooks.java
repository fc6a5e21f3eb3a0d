package dev.solstice.season;

import dev.solstice.client.SeasonClientRenderState;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Step-sound hook: whether a step on this block swaps its grass sound for an autumn one, which is so
 * for grass blocks in the autumn sub-seasons of the season synced to the client.
 */
public final class SeasonalStepSoundHooks {
    private SeasonalStepSoundHooks() {
    }

    public static boolean shouldSwapAutumnGrassStep(BlockState state) {
        return state.is(Blocks.GRASS_BLOCK) && SeasonCycle.isAutumn(SeasonClientRenderState.currentSeasonIndex());
    }
}
