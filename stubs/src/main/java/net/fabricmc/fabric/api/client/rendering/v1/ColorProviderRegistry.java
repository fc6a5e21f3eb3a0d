// Stand-in for the Fabric API (written for this project from the mod's calls): the block and item colour
// providers mods register, by block or item.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public final class ColorProviderRegistry<T, Provider> {
    public static final ColorProviderRegistry<Block, BlockColor> BLOCK = new ColorProviderRegistry<>();
    public static final ColorProviderRegistry<ItemLike, ItemColor> ITEM = new ColorProviderRegistry<>();

    private final Map<T, Provider> providers = new IdentityHashMap<>();

    private ColorProviderRegistry() {
    }

    /**
     * Unlike Fabric, a provider registered after initialize never reaches the game's registry.
     */
    @SafeVarargs
    public final void register(Provider provider, T... objects) {
        for (T object : objects) {
            providers.put(object, provider);
        }
    }

    public Provider get(T object) {
        return providers.get(object);
    }

    /** When the game makes its colour registry (BlockColors, ItemColors), Fabric registers the providers there. */
    public void initialize(BiConsumer<Provider, T> colorMap) {
        providers.forEach((object, provider) -> colorMap.accept(provider, object));
    }
}
