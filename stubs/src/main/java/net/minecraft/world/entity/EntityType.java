// Stand-in for Minecraft 1.21.1 (Mojang names): the kinds of entity a level saves and loads by id.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.animal.horse.TraderLlama;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    /**
     * Only these eight types exist in this stub, kept apart from the game's entity type registry.
     */
    private static final Map<ResourceLocation, EntityType<?>> BY_ID = new LinkedHashMap<>();
    public static final EntityType<Villager> VILLAGER = register("villager", Villager.class, Villager::new);
    public static final EntityType<WanderingTrader> WANDERING_TRADER = register("wandering_trader", WanderingTrader.class, WanderingTrader::new);
    public static final EntityType<Evoker> EVOKER = register("evoker", Evoker.class, Evoker::new);
    public static final EntityType<Vindicator> VINDICATOR = register("vindicator", Vindicator.class, Vindicator::new);
    public static final EntityType<Pillager> PILLAGER = register("pillager", Pillager.class, Pillager::new);
    public static final EntityType<Illusioner> ILLUSIONER = register("illusioner", Illusioner.class, Illusioner::new);
    public static final EntityType<Llama> LLAMA = register("llama", Llama.class, Llama::new);
    public static final EntityType<TraderLlama> TRADER_LLAMA = register("trader_llama", TraderLlama.class, TraderLlama::new);

    private final ResourceLocation id;
    private final Class<T> type;
    private final Function<Level, T> factory;

    private EntityType(ResourceLocation id, Class<T> type, Function<Level, T> factory) {
        this.id = id;
        this.type = type;
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String name, Class<T> type, Function<Level, T> factory) {
        EntityType<T> entityType = new EntityType<>(ResourceLocation.withDefaultNamespace(name), type, factory);
        BY_ID.put(entityType.id, entityType);
        return entityType;
    }

    public T create(Level level) {
        return factory.apply(level);
    }

    public ResourceLocation getKey() {
        return id;
    }

    public static EntityType<?> byId(ResourceLocation id) {
        return BY_ID.get(id);
    }

    public static EntityType<?> of(Entity entity) {
        // Matches the exact class, so a subclass instance gives null; the game's entities keep the
        // type passed to their constructor.
        return BY_ID.values().stream().filter(type -> type.type == entity.getClass()).findFirst().orElse(null);
    }
}
