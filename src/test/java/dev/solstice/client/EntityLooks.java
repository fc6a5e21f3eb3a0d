package dev.solstice.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Entities spawned beside the player on the client's integrated server, and what the client's frames drew of them. */
public final class EntityLooks {
    private EntityLooks() {
    }

    /** An entity at column (x, 0), standing in the given biome. */
    public static <T extends Entity> T spawn(Minecraft client, EntityType<T> type, int x, String biome) {
        ServerLevel level = client.getSingleplayerServer().overworld();
        // Fills the biome of the single column (x, 0) only, so entities spawned at other x keep
        // their own biomes.
        level.fillBiome(x, 0, x, 0, ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(biome)));
        T entity = type.create(level);
        // Places the entity in the centre of the block, at height 64.
        entity.setPos(x + 0.5, 64, 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    /** The textures the entity's models drew in the last frame, in order, as "namespace:path". */
    static List<String> textures(Minecraft client, Entity entity) {
        // Covers only the last drawn frame, so the client must tick after any change before this
        // is read.
        return client.getEntityRenderDispatcher().drawn(entity).stream().map(drawn -> drawn.type().texture().toString()).toList();
    }
}
