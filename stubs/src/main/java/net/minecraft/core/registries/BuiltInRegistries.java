// Stand-in for Minecraft 1.21.1 (Mojang names): the registries filled in code at bootstrap.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);
    public static final Registry<Potion> POTION = new Registry<>(Registries.POTION);
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = new Registry<>(Registries.VILLAGER_PROFESSION);
    public static final Registry<VillagerType> VILLAGER_TYPE = new Registry<>(Registries.VILLAGER_TYPE);

    private BuiltInRegistries() {
    }

    /** The built-in registry with this key (what the game's root registry answers). */
    public static Registry<?> byKey(net.minecraft.resources.ResourceKey<? extends Registry<?>> key) {
        for (Registry<?> registry : new Registry<?>[] {BLOCK, ITEM, SOUND_EVENT, POTION, VILLAGER_PROFESSION, VILLAGER_TYPE}) {
            if (registry.key().location().equals(key.location())) {
                return registry;
            }
        }
        // Only these six registries exist in this stub, and any other key throws. The game's root
        // registry holds many more, and its lookup gives null for an unknown id.
        throw new IllegalArgumentException("No built-in registry " + key.location());
    }
}
