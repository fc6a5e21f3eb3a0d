// Stand-in for Minecraft 1.21.1 (Mojang names): a named tag of registry entries.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // Unlike the game, which interns tag keys, this builds one per call.
        return new TagKey<>(registry, location);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagKey<?> other && registry.location().equals(other.registry.location()) && location.equals(other.location);
    }

    @Override
    public int hashCode() {
        return registry.location().hashCode() * 31 + location.hashCode();
    }
}
