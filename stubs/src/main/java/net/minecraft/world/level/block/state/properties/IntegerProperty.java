// Stand-in for Minecraft 1.21.1 (Mojang names): an integer block state property with a range.
package net.minecraft.world.level.block.state.properties;

public final class IntegerProperty extends Property<Integer> {
    private final int min;
    private final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    /**
     * No range checks here; Minecraft throws for a negative min or a max not above min.
     */
    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    public int min() {
        return min;
    }

    public int max() {
        return max;
    }

    public java.util.Collection<Integer> getPossibleValues() {
        return java.util.stream.IntStream.rangeClosed(min, max).boxed().toList();
    }

    @Override
    public Integer defaultValue() {
        return min;
    }
}
