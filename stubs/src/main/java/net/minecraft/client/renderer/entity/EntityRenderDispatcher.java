// Stand-in for Minecraft 1.21.1 (Mojang names): draws each entity with the renderer of its type (those here).
// It is a recording renderer: what each entity's models drew in the last frame is kept, in order.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers = new HashMap<>(Map.of(EntityType.EVOKER, new EvokerRenderer<>(),
        EntityType.VINDICATOR, new VindicatorRenderer(), EntityType.PILLAGER, new PillagerRenderer(),
        EntityType.ILLUSIONER, new IllusionerRenderer(), EntityType.LLAMA, new LlamaRenderer(), EntityType.TRADER_LLAMA, new LlamaRenderer()));
    private final Map<Entity, List<Drawn>> drawn = new LinkedHashMap<>();

    /** A model drawn: its render type (with the texture) and its colour (ARGB). */
    public record Drawn(RenderType type, int color) {
    }

    /** Draws the entities of a frame. */
    @SuppressWarnings("unchecked")
    public void renderAll(Iterable<Entity> entities) {
        drawn.clear();
        for (Entity entity : entities) {
            LivingEntityRenderer<LivingEntity, ?> renderer = (LivingEntityRenderer<LivingEntity, ?>) renderers.get(entity.getType());
            if (renderer != null) {
                List<Drawn> draws = new ArrayList<>();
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

    /** What the entity's models drew in the last frame. */
    public List<Drawn> drawn(Entity entity) {
        return drawn.getOrDefault(entity, List.of());
    }
}
