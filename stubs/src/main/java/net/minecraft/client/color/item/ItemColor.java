// Stand-in for Minecraft 1.21.1 (Mojang names): an item's tint colour provider.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
