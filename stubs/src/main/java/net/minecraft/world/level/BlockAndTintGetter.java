// Stand-in for Minecraft 1.21.1 (Mojang names): what block colour providers read blocks and biome tints from.
package net.minecraft.world.level;

public interface BlockAndTintGetter {
}
