// Stand-in for Minecraft 1.21.1 (Mojang names): draws each entity of the level with its renderer (here
// villagers, with the villager renderer). Models are not drawn: the textures each entity's models would be
// drawn with are recorded for the frame.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

public class EntityRenderDispatcher {
    private final VillagerRenderer villagerRenderer = new VillagerRenderer(this);
    private final Map<Entity, List<ResourceLocation>> drawn = new IdentityHashMap<>();

    /** Before the entities of a frame are drawn. */
    public void prepare(Level level, Camera camera, Entity crosshairPickEntity) {
        drawn.clear();
    }

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (entity instanceof Villager villager) {
            villagerRenderer.render(villager, rotationYaw, partialTicks, poseStack, buffer, packedLight);
        }
    }

    /** A model of the entity drawn with the texture: recorded. */
    void draw(Entity entity, ResourceLocation texture) {
        drawn.computeIfAbsent(entity, key -> new ArrayList<>()).add(texture);
    }

    /** The textures the entity's models were drawn with in the last frame, in order. */
    public List<ResourceLocation> drawnTextures(Entity entity) {
        return drawn.getOrDefault(entity, List.of());
    }
}
