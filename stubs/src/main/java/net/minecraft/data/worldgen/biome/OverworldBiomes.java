// Stand-in for Minecraft 1.21.1 (Mojang names): the code that builds the overworld biomes; of it, the sky
// colour a biome gets from its temperature. The game calls it only where it builds biomes from code (data
// generation); a world's biomes come with their sky colour from the data pack.
package net.minecraft.data.worldgen.biome;

import net.minecraft.util.Mth;

public class OverworldBiomes {
    protected static int calculateSkyColor(float temperature) {
        float f = Mth.clamp(temperature / 3.0F, -1.0F, 1.0F);
        return Mth.hsvToRgb(0.62222224F - f * 0.05F, 0.5F + f * 0.1F, 1.0F);
    }
}
