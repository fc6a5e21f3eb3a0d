// Stand-in for Minecraft 1.21.1 (Mojang names): the client's item colour providers, by item, which the item
// renderer asks for the tint of each tinted layer (the game's own providers are not stood in).
package net.minecraft.client.color.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ItemColors {
    private final Map<Item, ItemColor> itemColors = new IdentityHashMap<>();

    /** The game's colours; the mod loader registers the mods' providers when they are made. */
    public static ItemColors createDefault(BlockColors blockColors) {
        ItemColors colors = new ItemColors();
        Minecraft.getInstance().loader().itemColorsCreated(colors, blockColors);
        return colors;
    }

    public int getColor(ItemStack stack, int tintIndex) {
        ItemColor color = itemColors.get(stack.getItem());
        return color == null ? -1 : color.getColor(stack, tintIndex);
    }

    public void register(ItemColor color, ItemLike... items) {
        for (ItemLike item : items) {
            itemColors.put(item.asItem(), color);
        }
    }
}
