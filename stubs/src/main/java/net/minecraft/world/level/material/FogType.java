// Stand-in for Minecraft 1.21.1 (Mojang names): what the camera is in, for its fog.
package net.minecraft.world.level.material;

public enum FogType {
    LAVA,
    WATER,
    POWDER_SNOW,
    NONE
}
