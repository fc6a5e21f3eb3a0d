package dev.solstice.season;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Step-sound hook that {@code SeasonalSoundManager} calls; missing from the first commit.
 * Only its member is here so the client compiles; its rule comes with the client ambience.
 */
public final class SeasonalStepSoundHooks {
    private SeasonalStepSoundHooks() {
    }

    public static boolean shouldSwapAutumnGrassStep(BlockState state) {
        return false;
    }
}
