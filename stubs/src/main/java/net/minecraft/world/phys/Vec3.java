// Stand-in for Minecraft 1.21.1 (Mojang names): a vector of three doubles: a position, or a colour's red, green
// and blue from 0 to 1.
package net.minecraft.world.phys;

public class Vec3 {
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 fromRGB24(int rgb) {
        return new Vec3((rgb >> 16 & 0xFF) / 255.0, (rgb >> 8 & 0xFF) / 255.0, (rgb & 0xFF) / 255.0);
    }
}
