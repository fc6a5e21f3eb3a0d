// Stand-in for Minecraft 1.21.1 (Mojang names): a data-driven enchantment (its name and maximum level).
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel) {
}
