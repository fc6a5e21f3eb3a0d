// Stand-in for Minecraft 1.21.1 (Mojang names): grass colour looked up in the grass colour map by
// temperature and downfall (the map stays empty: the stand-in loads no colour maps yet).
package net.minecraft.world.level;

public final class GrassColor {
    private static final int[] pixels = new int[65536];

    private GrassColor() {
    }

    public static int get(double temperature, double downfall) {
        downfall *= temperature;
        int i = (int) ((1.0 - temperature) * 255.0);
        int j = (int) ((1.0 - downfall) * 255.0);
        int k = j << 8 | i;
        return k >= pixels.length ? -65281 : pixels[k];
    }
}
