// Stand-in for Minecraft 1.21.1 (Mojang names): a melon or pumpkin stem: grows to age 7, then sets its fruit
// beside it on soil and becomes an attached stem.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class StemBlock extends BushBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    private final Supplier<Block> fruit;
    private final Supplier<Block> attachedStem;

    public StemBlock(Supplier<Block> fruit, Supplier<Block> attachedStem, Properties properties) {
        super(properties.randomTicks());
        this.fruit = fruit;
        this.attachedStem = attachedStem;
    }

    @Override
    protected void createBlockStateDefinition(Map<String, Comparable<?>> defaults) {
        add(defaults, AGE);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state) {
        return state.is(Blocks.FARMLAND);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Growth here never checks light; Minecraft grows a stem only at raw brightness 9 or more.
        if (random.nextInt((int) (25.0F / CropBlock.getGrowthSpeed(level, pos)) + 1) == 0) {
            int age = state.getValue(AGE);
            if (age < 7) {
                level.setBlock(pos, state.setValue(AGE, age + 1), 2);
            } else {
                BlockPos fruitPos = switch (random.nextInt(4)) {
                    case 0 -> pos.north();
                    case 1 -> pos.south();
                    case 2 -> pos.east();
                    default -> pos.west();
                };
                BlockState soil = level.getBlockState(fruitPos.below());
                // Only farmland, dirt and grass block count as soil here; Minecraft accepts
                // farmland or any block tagged as dirt.
                if (level.isEmptyBlock(fruitPos) && (soil.is(Blocks.FARMLAND) || soil.is(Blocks.DIRT) || soil.is(Blocks.GRASS_BLOCK))) {
                    level.setBlockAndUpdate(fruitPos, fruit.get().defaultBlockState());
                    // The attached stem keeps its default state here; Minecraft turns it to face
                    // the new fruit.
                    level.setBlockAndUpdate(pos, attachedStem.get().defaultBlockState());
                }
            }
        }
    }
}
