// Stand-in for Minecraft 1.21.1 (Mojang names): bamboo, which grows a stalk up on a third of its random
// ticks until it is 16 high; a stalk at stage 1 is done growing.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class BambooStalkBlock extends Block {
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;

    public BambooStalkBlock(Properties properties) {
        super(properties.randomTicks());
    }

    @Override
    protected void createBlockStateDefinition(Map<String, Comparable<?>> defaults) {
        add(defaults, STAGE);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.getValue(STAGE) == 0 && random.nextInt(3) == 0 && level.isEmptyBlock(pos.above())) {
            int height = 1;
            while (level.getBlockState(pos.below(height)).is(this)) {
                height++;
            }
            if (height < 16) {
                level.setBlockAndUpdate(pos.above(), defaultBlockState());
            } else {
                level.setBlock(pos, state.setValue(STAGE, 1), 4);
            }
        }
    }
}
