// Stand-in for Minecraft 1.21.1 (Mojang names): an enchantment at a level, as offered by tables and librarians.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;

public class EnchantmentInstance {
    public final Holder<Enchantment> enchantment;
    public final int level;

    public EnchantmentInstance(Holder<Enchantment> enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }
}
