// Stand-in for Minecraft 1.21.1 (Mojang names): a sapling, which grows a stage on random ticks.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SaplingBlock extends BushBlock {
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;

    public SaplingBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(Map<String, Comparable<?>> defaults) {
        add(defaults, STAGE);
    }
}
