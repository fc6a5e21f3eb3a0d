// Stand-in for Minecraft 1.21.1 (Mojang names): the fluid in a block (empty, a source, or flowing).
package net.minecraft.world.level.material;

public record FluidState(boolean isEmpty, boolean isSource) {
    public static final FluidState EMPTY = new FluidState(true, false);

    public boolean is(Fluid fluid) {
        return !isEmpty && fluid == Fluids.WATER;
    }
}
