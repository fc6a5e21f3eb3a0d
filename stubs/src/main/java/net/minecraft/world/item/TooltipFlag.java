// Stand-in for Minecraft 1.21.1 (Mojang names): whether tooltips show their advanced lines (F3+H).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
