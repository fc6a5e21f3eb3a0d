// Stand-in for Minecraft 1.21.1 (Mojang names): a stack of an item: a count and data components (the item's
// default components with the stack's own changes on top).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentHolder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

public final class ItemStack implements DataComponentHolder {
    public static final ItemStack EMPTY = new ItemStack((Void) null);
    private static final Map<Item, DataComponentMap> PROTOTYPES = new ConcurrentHashMap<>();
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public ItemStack(Holder<Item> item, int count, DataComponentPatch components) {
        this(item.value(), count);
        applyComponents(components);
    }

    private ItemStack(Void unused) {
        this.item = null;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> getItemHolder() {
        return getItem().builtInRegistryHolder();
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(Holder<Item> other) {
        return getItem() == other.value();
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    /** The tooltip: the item's name (the stand-in's items have no lines of their own), then what the loader adds. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable(getItem().getDescriptionId()));
        if (Minecraft.getInstance() != null) {
            Minecraft.getInstance().loader().itemTooltip(this, context, flag, lines);
        }
        return lines;
    }

    /**
     * Only these defaults are built: stack size, enchantments and, for items with durability, max
     * damage and damage. The game's items also carry others, such as lore, rarity, repair cost and
     * attribute modifiers.
     */
    private static DataComponentMap prototype(Item item) {
        return PROTOTYPES.computeIfAbsent(item, key -> {
            DataComponentMap.Builder builder = DataComponentMap.builder()
                .set(DataComponents.MAX_STACK_SIZE, key.getDefaultMaxStackSize())
                .set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
            if (key.getDefaultMaxDamage() > 0) {
                builder.set(DataComponents.MAX_DAMAGE, key.getDefaultMaxDamage()).set(DataComponents.DAMAGE, 0);
            }
            return builder.build();
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public DataComponentMap getComponents() {
        if (isEmpty()) {
            return DataComponentMap.EMPTY;
        }
        // A fresh map is built on every call, so a map taken earlier does not show later set
        // calls. The game instead returns the stack's live patched map.
        Map<DataComponentType<?>, Object> merged = new LinkedHashMap<>();
        DataComponentMap prototype = prototype(item);
        prototype.keySet().forEach(type -> merged.put(type, prototype.get(type)));
        patch.forEach((type, value) -> {
            if (value.isPresent()) {
                merged.put(type, value.get());
            } else {
                merged.remove(type);
            }
        });
        DataComponentMap.Builder builder = DataComponentMap.builder();
        merged.forEach((type, value) -> builder.set((DataComponentType<Object>) type, value));
        return builder.build();
    }

    public DataComponentPatch getComponentsPatch() {
        return isEmpty() ? DataComponentPatch.EMPTY : toPatch(patch);
    }

    @SuppressWarnings("unchecked")
    private static DataComponentPatch toPatch(Map<DataComponentType<?>, Optional<?>> changes) {
        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        changes.forEach((type, value) -> {
            if (value.isPresent()) {
                builder.set((DataComponentType<Object>) type, value.get());
            } else {
                builder.remove(type);
            }
        });
        return builder.build();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        if (isEmpty()) {
            return null;
        }
        Optional<?> changed = patch.get(type);
        return changed != null ? (T) changed.orElse(null) : prototype(item).get(type);
    }

    @Override
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    @Override
    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    /** Sets a component (null removes it) and returns the previous value; a value equal to the item's default drops the change. */
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (item == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        T previous = (T) get(type);
        Object defaultValue = prototype(item).get(type);
        if (Objects.equals(defaultValue, value)) {
            patch.remove(type);
        } else {
            patch.put(type, Optional.ofNullable(value));
        }
        return previous;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T previous = get(type);
        set(type, null);
        return previous;
    }

    @SuppressWarnings("unchecked")
    private void applyComponents(DataComponentPatch components) {
        components.entrySet().forEach(entry -> set((DataComponentType<Object>) entry.getKey(), entry.getValue().orElse(null)));
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    /** Adds an enchantment (keeping a higher level already there); enchanted books store theirs apart. */
    public void enchant(Holder<Enchantment> enchantment, int level) {
        DataComponentType<ItemEnchantments> type = is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(getOrDefault(type, ItemEnchantments.EMPTY));
        enchantments.upgrade(enchantment, level);
        set(type, enchantments.toImmutable());
    }

    public ItemEnchantments getEnchantments() {
        return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }

    public boolean isEnchanted() {
        return !getEnchantments().isEmpty();
    }

    /** Writes {id, count, components} as the game's ItemStack codec does; removed components are written as "!id". */
    @SuppressWarnings("unchecked")
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        if (!patch.isEmpty()) {
            CompoundTag components = new CompoundTag();
            patch.forEach((type, value) -> {
                if (value.isPresent()) {
                    components.put(type.name(), ((DataComponentType<Object>) type).encode(value.get()));
                } else {
                    components.put("!" + type.name(), new CompoundTag());
                }
            });
            tag.put("components", components);
        }
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        ResourceLocation id = tag.isEmpty() ? null : ResourceLocation.tryParse(tag.getString("id"));
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), tag.contains("count") ? tag.getInt("count") : 1);
        CompoundTag components = tag.getCompound("components");
        for (String name : components.getAllKeys()) {
            boolean removed = name.startsWith("!");
            @SuppressWarnings("unchecked")
            DataComponentType<Object> type = (DataComponentType<Object>) DataComponents.byName(removed ? name.substring(1) : name);
            if (type != null) {
                stack.set(type, removed ? null : type.decode(components.get(name), registries));
            }
        }
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
