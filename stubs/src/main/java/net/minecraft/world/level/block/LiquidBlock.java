// Stand-in for Minecraft 1.21.1 (Mojang names): a fluid block; level 0 is a source.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;

    /**
     * Vanilla LiquidBlock also takes the fluid it holds, but this stub takes only properties.
     */
    public LiquidBlock(Properties properties) {
        super(properties.noCollission());
    }

    @Override
    protected void createBlockStateDefinition(Map<String, Comparable<?>> defaults) {
        add(defaults, LEVEL);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return new FluidState(false, state.getValue(LEVEL) == 0);
    }
}
