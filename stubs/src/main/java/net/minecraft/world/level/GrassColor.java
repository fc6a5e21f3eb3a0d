// Stand-in for Minecraft 1.21.1 (Mojang names): grass colour looked up in the grass colour map by
// temperature and downfall. The game loads the map from textures/colormap/grass.png; here it is drawn
// from that image's three corner colours (warm and wet, warm and dry, cold).
package net.minecraft.world.level;

public final class GrassColor {
    private static final int[] pixels = colorMap(0x47CD33, 0xBFB755, 0x80B497);

    private GrassColor() {
    }

    public static int get(double temperature, double downfall) {
        downfall *= temperature;
        int i = (int) ((1.0 - temperature) * 255.0);
        int j = (int) ((1.0 - downfall) * 255.0);
        int k = j << 8 | i;
        return k >= pixels.length ? -65281 : pixels[k];
    }

    /** A colour map: at x = (1 - temperature) * 255, y = (1 - downfall * temperature) * 255, the corners' blend. */
    static int[] colorMap(int wet, int dry, int cold) {
        int[] map = new int[65536];
        for (int k = 0; k < map.length; k++) {
            float temperature = 1.0F - (k & 0xFF) / 255.0F;
            float downfall = Math.min(1.0F - (k >> 8) / 255.0F, temperature);
            for (int shift = 0; shift <= 16; shift += 8) {
                map[k] |= Math.round(downfall * (wet >> shift & 0xFF) + (temperature - downfall) * (dry >> shift & 0xFF)
                    + (1.0F - temperature) * (cold >> shift & 0xFF)) << shift;
            }
        }
        return map;
    }
}
