// Stand-in for Minecraft 1.21.1 (Mojang names): read access to blocks, biomes and heights of a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

/**
 * Extends only BlockAndTintGetter here; the game's also extends CollisionGetter and SignalGetter.
 */
public interface LevelReader extends BlockAndTintGetter {
    BlockState getBlockState(BlockPos pos);

    Holder<Biome> getBiome(BlockPos pos);

    int getHeight(Heightmap.Types type, int x, int z);

    int getMinBuildHeight();

    default FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    default boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }
}
