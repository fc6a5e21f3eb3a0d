// Stand-in for NeoForge (written for this project from the mod's calls): a registry entry that is filled when the registry event runs.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

public final class DeferredHolder<R, T extends R> implements Supplier<T> {
    private T value;

    void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Trying to access unbound value");
        }
        return value;
    }
}
