// Stand-in for Minecraft 1.21.1 (Mojang names): the vanilla fluids (water is the stand-in world's only fluid).
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid WATER = new Fluid();

    private Fluids() {
    }
}
