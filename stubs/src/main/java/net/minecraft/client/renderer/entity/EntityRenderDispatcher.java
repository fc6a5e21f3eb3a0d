// Stand-in for Minecraft 1.21.1 (Mojang names): draws each entity with the renderer of its type (those here).
// It is a recording renderer: what each entity's models drew in the last frame is kept, in order.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers = new HashMap<>(Map.of(EntityType.EVOKER, new EvokerRenderer<>(),
        EntityType.VINDICATOR, new VindicatorRenderer(), EntityType.PILLAGER, new PillagerRenderer(),
        EntityType.ILLUSIONER, new IllusionerRenderer(), EntityType.LLAMA, new LlamaRenderer(), EntityType.TRADER_LLAMA, new LlamaRenderer(),
        EntityType.WANDERING_TRADER, new WanderingTraderRenderer()));
    private final VillagerRenderer villagerRenderer = new VillagerRenderer(this);
    private final Map<Entity, List<Drawn>> drawn = new LinkedHashMap<>();
    private final Map<Entity, List<ResourceLocation>> drawnTextures = new IdentityHashMap<>();

    /** A model drawn: its render type (with the texture) and its colour (ARGB). */
    public record Drawn(RenderType type, int color) {
    }

    /** Draws the entities of a frame. */
    @SuppressWarnings("unchecked")
    public void renderAll(Iterable<Entity> entities) {
        drawn.clear();
        drawnTextures.clear();
        for (Entity entity : entities) {
            List<Drawn> draws = new ArrayList<>();
            if (entity instanceof Villager villager) {
                villagerRenderer.render(villager, 0.0F, 1.0F, new PoseStack(), type -> color -> null, 0xF000F0);
                continue;
            }
            LivingEntityRenderer<LivingEntity, ?> renderer = (LivingEntityRenderer<LivingEntity, ?>) renderers.get(entity.getType());
            if (renderer != null) {
                renderer.render((LivingEntity) entity, 0.0F, 1.0F, new PoseStack(), type -> new VertexConsumer() {
                    @Override
                    public VertexConsumer setColor(int color) {
                        draws.add(new Drawn(type, color));
                        return this;
                    }
                }, 0xF000F0);
                drawn.put(entity, draws);
            }
        }
    }

    /** A model of the entity drawn with the texture: recorded. */
    void draw(Entity entity, ResourceLocation texture) {
        drawnTextures.computeIfAbsent(entity, key -> new ArrayList<>()).add(texture);
    }

    /** The textures the entity's models were drawn with in the last frame, in order. */
    public List<ResourceLocation> drawnTextures(Entity entity) {
        return drawnTextures.getOrDefault(entity, List.of());
    }

    /** What the entity's models drew in the last frame. */
    public List<Drawn> drawn(Entity entity) {
        return drawn.getOrDefault(entity, List.of());
    }
}
