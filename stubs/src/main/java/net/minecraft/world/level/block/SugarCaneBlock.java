// Stand-in for Minecraft 1.21.1 (Mojang names): SugarCane grows upwards on random ticks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike the game's, no water-beside-the-base survival rule here.
 */
public class SugarCaneBlock extends TallGrowingBlock {
    public SugarCaneBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        growUp(state, level, pos);
    }
}
