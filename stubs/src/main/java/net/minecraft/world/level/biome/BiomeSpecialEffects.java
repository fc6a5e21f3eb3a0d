// Stand-in for Minecraft 1.21.1 (Mojang names): a biome's special effects: its fog, water and sky colours and the
// grass and foliage colours that replace those of the colour maps.
package net.minecraft.world.level.biome;

import java.util.Optional;

/**
 * Lacks the game's water fog colour, grass modifier, particles and sounds.
 */
public class BiomeSpecialEffects {
    private final int fogColor;
    private final int waterColor;
    private final int skyColor;
    private final Optional<Integer> foliageColorOverride;
    private final Optional<Integer> grassColorOverride;

    public BiomeSpecialEffects(int fogColor, int waterColor, int skyColor, Optional<Integer> foliageColorOverride, Optional<Integer> grassColorOverride) {
        this.fogColor = fogColor;
        this.waterColor = waterColor;
        this.skyColor = skyColor;
        this.foliageColorOverride = foliageColorOverride;
        this.grassColorOverride = grassColorOverride;
    }

    public int getFogColor() {
        return fogColor;
    }

    public int getWaterColor() {
        return waterColor;
    }

    public int getSkyColor() {
        return skyColor;
    }

    public Optional<Integer> getFoliageColorOverride() {
        return foliageColorOverride;
    }

    public Optional<Integer> getGrassColorOverride() {
        return grassColorOverride;
    }
}
