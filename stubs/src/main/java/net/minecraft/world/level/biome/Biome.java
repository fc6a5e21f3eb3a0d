// Stand-in for Minecraft 1.21.1 (Mojang names): a biome's climate (base temperature, precipitation).
package net.minecraft.world.level.biome;

public class Biome {
    private final float baseTemperature;
    private final boolean hasPrecipitation;

    public Biome(float baseTemperature, boolean hasPrecipitation) {
        this.baseTemperature = baseTemperature;
        this.hasPrecipitation = hasPrecipitation;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }

    public boolean hasPrecipitation() {
        return hasPrecipitation;
    }

    // The biome colours are read only by the client's colour providers, not stood in yet.
    public int getGrassColor(double x, double z) {
        throw new UnsupportedOperationException("biome colours are not stood in");
    }

    public int getFoliageColor() {
        throw new UnsupportedOperationException("biome colours are not stood in");
    }

    public int getWaterColor() {
        throw new UnsupportedOperationException("biome colours are not stood in");
    }
}
