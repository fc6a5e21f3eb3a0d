// Stand-in for Minecraft 1.21.1 (Mojang names): a biome's special effects: its fog and water colours and the
// grass and foliage colours that replace those of the colour maps.
package net.minecraft.world.level.biome;

import java.util.Optional;

public class BiomeSpecialEffects {
    private final int fogColor;
    private final int waterColor;
    private final Optional<Integer> foliageColorOverride;
    private final Optional<Integer> grassColorOverride;

    public BiomeSpecialEffects(int fogColor, int waterColor, Optional<Integer> foliageColorOverride, Optional<Integer> grassColorOverride) {
        this.fogColor = fogColor;
        this.waterColor = waterColor;
        this.foliageColorOverride = foliageColorOverride;
        this.grassColorOverride = grassColorOverride;
    }

    public int getFogColor() {
        return fogColor;
    }

    public int getWaterColor() {
        return waterColor;
    }

    public Optional<Integer> getFoliageColorOverride() {
        return foliageColorOverride;
    }

    public Optional<Integer> getGrassColorOverride() {
        return grassColorOverride;
    }
}
