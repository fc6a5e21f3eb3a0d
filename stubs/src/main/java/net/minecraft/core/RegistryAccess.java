// Stand-in for Minecraft 1.21.1 (Mojang names): the registries of a running server (built-in and data-driven).
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceLocation, Registry<?>> registries = new LinkedHashMap<>();

    public <T> RegistryAccess with(Registry<T> registry) {
        registries.put(registry.key().location(), registry);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> registry = registries.get(key.location());
        // A missing registry throws NoSuchElementException here, where the game's RegistryAccess
        // throws IllegalStateException.
        if (registry == null) {
            throw new NoSuchElementException("Missing registry: " + key.location());
        }
        return (Registry<T>) registry;
    }
}
