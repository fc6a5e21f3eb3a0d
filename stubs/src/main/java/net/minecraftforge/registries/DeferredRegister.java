// Stand-in for Minecraft Forge (written for this project from the mod's calls): collects a mod's entries and registers them when its mod bus gets RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Map.Entry<String, Supplier<? extends T>>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>();
        entries.put((RegistryObject<T>) object, Map.entry(name, supplier));
        return object;
    }

    public void register(IEventBus bus) {
        // Forge's DeferredRegister adds its entries only on the RegisterEvent for its own
        // registry; this stub adds every entry on every RegisterEvent posted to the bus.
        bus.addListener((RegisterEvent event) -> entries.forEach((object, entry) ->
            object.bind(Registry.register(registry.vanilla(), ResourceLocation.fromNamespaceAndPath(modid, entry.getKey()), entry.getValue().get()))));
    }
}
