// Stand-in for NeoForge (written for this project from the mod's calls): collects a mod's entries and registers them when its mod bus gets RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public final class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Map.Entry<String, Supplier<? extends T>>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = new DeferredHolder<>();
        // A repeated name is accepted here; NeoForge throws.
        entries.put(holder, Map.entry(name, supplier));
        return holder;
    }

    @SuppressWarnings("unchecked")
    public void register(IEventBus bus) {
        Registry<T> registry = (Registry<T>) BuiltInRegistries.byKey(registryKey);
        // Registers on every RegisterEvent, unlike NeoForge, which only does so for events of this
        // register's registry key.
        bus.addListener(RegisterEvent.class, event -> entries.forEach((holder, entry) -> ((DeferredHolder<T, T>) holder)
            .bind(Registry.register(registry, ResourceLocation.fromNamespaceAndPath(namespace, entry.getKey()), entry.getValue().get()))));
    }
}
