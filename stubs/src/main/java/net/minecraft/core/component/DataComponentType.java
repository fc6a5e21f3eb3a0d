// Stand-in for Minecraft 1.21.1 (Mojang names): the type of an item data component, with how it is saved.
package net.minecraft.core.component;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;

public final class DataComponentType<T> {
    private final String name;
    private final Function<T, Tag> encoder;
    private final BiFunction<Tag, HolderLookup.Provider, T> decoder;

    /** The game builds these with a codec and registers them by name; here the name and NBT functions are given. */
    public DataComponentType(String name, Function<T, Tag> encoder, BiFunction<Tag, HolderLookup.Provider, T> decoder) {
        this.name = name;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public String name() {
        return name;
    }

    public Tag encode(T value) {
        return encoder.apply(value);
    }

    public T decode(Tag tag, HolderLookup.Provider registries) {
        return decoder.apply(tag, registries);
    }

    @Override
    public String toString() {
        return name;
    }
}
