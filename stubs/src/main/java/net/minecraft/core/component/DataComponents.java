// Stand-in for Minecraft 1.21.1 (Mojang names): the item data component types the mod and its trades use.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    private static final Map<String, DataComponentType<?>> BY_NAME = new LinkedHashMap<>();
    public static final DataComponentType<Integer> MAX_STACK_SIZE = intType("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = intType("max_damage");
    public static final DataComponentType<Integer> DAMAGE = intType("damage");
    /**
     * Only the plain text of a name is stored here, so its style and any translation key are lost
     * when the stack is saved and read back; the game's component codec keeps the whole component.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = type("custom_name",
        name -> StringTag.valueOf(name.getString()), (tag, registries) -> Component.literal(tag.getAsString()));
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = type("enchantments",
        DataComponents::saveEnchantments, DataComponents::loadEnchantments);
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = type("stored_enchantments",
        DataComponents::saveEnchantments, DataComponents::loadEnchantments);
    public static final DataComponentType<PotionContents> POTION_CONTENTS = type("potion_contents",
        contents -> StringTag.valueOf(contents.potion().flatMap(Holder::unwrapKey).map(key -> key.location().toString()).orElse("")),
        (tag, registries) -> {
            ResourceLocation id = ResourceLocation.tryParse(tag.getAsString());
            return id == null ? PotionContents.EMPTY
                : BuiltInRegistries.POTION.getHolder(id).<PotionContents>map(PotionContents::new).orElse(PotionContents.EMPTY);
        });

    private DataComponents() {
    }

    /** Looks a type up by its id, as the game does in BuiltInRegistries.DATA_COMPONENT_TYPE when loading stacks. */
    public static DataComponentType<?> byName(String name) {
        return BY_NAME.get(name);
    }

    private static <T> DataComponentType<T> type(String name, Function<T, Tag> encoder, BiFunction<Tag, HolderLookup.Provider, T> decoder) {
        DataComponentType<T> type = new DataComponentType<>("minecraft:" + name, encoder, decoder);
        BY_NAME.put(type.name(), type);
        return type;
    }

    private static DataComponentType<Integer> intType(String name) {
        // A tag that is not numeric reads as 0 here, and no range is checked. The game's codecs
        // fail instead, and they take max_stack_size only from 1 to 99, max_damage only above zero
        // and damage only from zero up.
        return type(name, IntTag::valueOf, (tag, registries) -> tag instanceof NumericTag numeric ? numeric.number().intValue() : 0);
    }

    private static Tag saveEnchantments(ItemEnchantments enchantments) {
        CompoundTag levels = new CompoundTag();
        enchantments.entrySet().forEach(entry -> entry.getKey().unwrapKey()
            .ifPresent(key -> levels.putInt(key.location().toString(), entry.getIntValue())));
        return levels;
    }

    private static ItemEnchantments loadEnchantments(Tag tag, HolderLookup.Provider registries) {
        if (!(tag instanceof CompoundTag levels) || !(registries instanceof RegistryAccess access)) {
            return ItemEnchantments.EMPTY;
        }
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (String id : levels.getAllKeys()) {
            ResourceLocation location = ResourceLocation.tryParse(id);
            Optional<? extends Holder<Enchantment>> holder = location == null ? Optional.empty()
                : access.<Enchantment>registryOrThrow(Registries.ENCHANTMENT).getHolder(ResourceKey.create(Registries.ENCHANTMENT, location));
            holder.ifPresent(enchantment -> enchantments.set(enchantment, levels.getInt(id)));
        }
        return enchantments.toImmutable();
    }
}
