// Stand-in for Minecraft 1.21.1 (Mojang names): the client's block colour providers, by block, which the block
// renderer asks for the tint of each tinted face (the game's own providers are not stood in).
package net.minecraft.client.color.block;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    private final Map<Block, BlockColor> blockColors = new IdentityHashMap<>();

    /** The game's colours; the mod loader registers the mods' providers when they are made. */
    public static BlockColors createDefault() {
        BlockColors colors = new BlockColors();
        Minecraft.getInstance().loader().blockColorsCreated(colors);
        return colors;
    }

    public int getColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex) {
        BlockColor color = blockColors.get(state.getBlock());
        return color == null ? -1 : color.getColor(state, level, pos, tintIndex);
    }

    public void register(BlockColor color, Block... blocks) {
        for (Block block : blocks) {
            blockColors.put(block, color);
        }
    }
}
