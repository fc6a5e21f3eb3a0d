// Stand-in for Minecraft 1.21.1 (Mojang names): a reference to a registry entry, with its key and tags.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    boolean is(TagKey<T> tag);

    default boolean is(ResourceKey<T> key) {
        return unwrapKey().map(own -> own == key).orElse(false);
    }

    default boolean is(ResourceLocation id) {
        return unwrapKey().map(own -> own.location().equals(id)).orElse(false);
    }

    static <T> Holder<T> direct(T value) {
        // Gives a key-less Reference; the game uses a separate direct holder type.
        return new Reference<>(null, value);
    }

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.ofNullable(key);
        }

        @Override
        public boolean is(TagKey<T> tag) {
            // Also asks TagLoader by id; the game's holder answers from its bound tags alone.
            return tags.contains(tag) || key != null && TagLoader.contains(tag, key.location());
        }

        public void bindTag(TagKey<T> tag) {
            tags.add(tag);
        }

        public Set<TagKey<T>> tags() {
            return tags;
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
