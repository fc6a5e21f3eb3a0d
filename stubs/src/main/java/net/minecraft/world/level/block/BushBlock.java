// Stand-in for Minecraft 1.21.1 (Mojang names): a plant that needs soil below it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class BushBlock extends Block {
    public BushBlock(Properties properties) {
        super(properties.noCollission());
    }

    protected boolean mayPlaceOn(BlockState state) {
        Block below = state.getBlock();
        // Unlike the game's dirt tag, coarse dirt, mycelium and muddy mangrove roots fail.
        return below == Blocks.GRASS_BLOCK || below == Blocks.DIRT || below == Blocks.PODZOL || below == Blocks.FARMLAND
            || below == Blocks.MUD || below == Blocks.ROOTED_DIRT || below == Blocks.MOSS_BLOCK;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return mayPlaceOn(level.getBlockState(pos.below()));
    }
}
