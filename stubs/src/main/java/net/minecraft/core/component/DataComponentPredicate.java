// Stand-in for Minecraft 1.21.1 (Mojang names): a set of exact component values a stack must carry.
package net.minecraft.core.component;

import java.util.Objects;

public final class DataComponentPredicate {
    public static final DataComponentPredicate EMPTY = new DataComponentPredicate(DataComponentMap.EMPTY);
    private final DataComponentMap expectedComponents;

    private DataComponentPredicate(DataComponentMap expectedComponents) {
        this.expectedComponents = expectedComponents;
    }

    public static DataComponentPredicate allOf(DataComponentMap expectedComponents) {
        return new DataComponentPredicate(expectedComponents);
    }

    public boolean test(DataComponentMap components) {
        for (DataComponentType<?> type : expectedComponents.keySet()) {
            if (!Objects.equals(expectedComponents.get(type), components.get(type))) {
                return false;
            }
        }
        return true;
    }

    public boolean test(DataComponentHolder holder) {
        return test(holder.getComponents());
    }

    @SuppressWarnings("unchecked")
    public DataComponentPatch asPatch() {
        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        for (DataComponentType<?> type : expectedComponents.keySet()) {
            builder.set((DataComponentType<Object>) type, expectedComponents.get(type));
        }
        return builder.build();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataComponentPredicate other && expectedComponents.equals(other.expectedComponents);
    }

    @Override
    public int hashCode() {
        return expectedComponents.hashCode();
    }

    @Override
    public String toString() {
        return expectedComponents.toString();
    }
}
