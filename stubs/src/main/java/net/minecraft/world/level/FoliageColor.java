// Stand-in for Minecraft 1.21.1 (Mojang names): foliage colour looked up in the foliage colour map by
// temperature and downfall (the map drawn from its corner colours, as GrassColor's).
package net.minecraft.world.level;

public final class FoliageColor {
    private static final int[] pixels = GrassColor.colorMap(0x1ABF00, 0xAEA42A, 0x60A17B);

    private FoliageColor() {
    }

    public static int get(double temperature, double downfall) {
        downfall *= temperature;
        int i = (int) ((1.0 - temperature) * 255.0);
        int j = (int) ((1.0 - downfall) * 255.0);
        return pixels[j << 8 | i];
    }
}
