// Stand-in for Minecraft 1.21.1 (Mojang names): a biome's climate (base temperature, precipitation, downfall)
// and special effects, which give its grass, foliage, water, fog and sky colours.
package net.minecraft.world.level.biome;

import net.minecraft.util.Mth;
import net.minecraft.world.level.FoliageColor;
import net.minecraft.world.level.GrassColor;

public class Biome {
    private final float baseTemperature;
    private final boolean hasPrecipitation;
    private final float downfall;
    private final BiomeSpecialEffects specialEffects;

    public Biome(float baseTemperature, boolean hasPrecipitation, float downfall, BiomeSpecialEffects specialEffects) {
        this.baseTemperature = baseTemperature;
        this.hasPrecipitation = hasPrecipitation;
        this.downfall = downfall;
        this.specialEffects = specialEffects;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }

    public boolean hasPrecipitation() {
        return hasPrecipitation;
    }

    // The game's grass colour modifiers (swamp noise, dark forest) are not stood in.
    public int getGrassColor(double x, double z) {
        return specialEffects.getGrassColorOverride().orElseGet(() -> GrassColor.get(Mth.clamp(baseTemperature, 0.0F, 1.0F), Mth.clamp(downfall, 0.0F, 1.0F)));
    }

    public int getFoliageColor() {
        return specialEffects.getFoliageColorOverride().orElseGet(() -> FoliageColor.get(Mth.clamp(baseTemperature, 0.0F, 1.0F), Mth.clamp(downfall, 0.0F, 1.0F)));
    }

    public int getWaterColor() {
        return specialEffects.getWaterColor();
    }

    public int getFogColor() {
        return specialEffects.getFogColor();
    }

    public int getSkyColor() {
        return specialEffects.getSkyColor();
    }
}
