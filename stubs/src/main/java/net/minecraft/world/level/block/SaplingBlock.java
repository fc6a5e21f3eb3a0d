// Stand-in for Minecraft 1.21.1 (Mojang names): a sapling, which grows a stage, then a tree, on random ticks.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SaplingBlock extends BushBlock {
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;

    public SaplingBlock(Properties properties) {
        super(properties.randomTicks());
    }

    @Override
    protected void createBlockStateDefinition(Map<String, Comparable<?>> defaults) {
        add(defaults, STAGE);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.nextInt(7) == 0) {
            advanceTree(level, pos, state, random);
        }
    }

    /** Stage 0 becomes stage 1; a stage-1 sapling grows into a small tree (a trunk with a leaf top). */
    public void advanceTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (state.getValue(STAGE) == 0) {
            level.setBlock(pos, state.setValue(STAGE, 1), 4);
            return;
        }
        int height = 4 + random.nextInt(3);
        for (int y = 0; y < height; y++) {
            level.setBlockAndUpdate(pos.above(y), Blocks.OAK_LOG.defaultBlockState());
        }
        level.setBlockAndUpdate(pos.above(height), Blocks.OAK_LEAVES.defaultBlockState());
    }
}
