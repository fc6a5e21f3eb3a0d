// Stand-in for Minecraft 1.21.1 (Mojang names): the layer that clothes a villager (or zombie villager) in its
// type's clothing, then its profession's and its level's badge (not for nitwits). The hat metadata of the
// textures and babies are not stood in; a model drawn goes to the renderer's record.
package net.minecraft.client.renderer.entity.layers;

import java.util.List;
import java.util.function.BiConsumer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerDataHolder;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;

/**
 * Unlike the game's layer, which is a RenderLayer that draws the villager's model once for each
 * texture, this class extends nothing and only passes the entity and each texture location to the
 * callback.
 */
public class VillagerProfessionLayer<T extends LivingEntity & VillagerDataHolder> {
    private static final List<String> LEVEL_LOCATIONS = List.of("stone", "iron", "gold", "emerald", "diamond");
    private final BiConsumer<Entity, ResourceLocation> renderer;
    private final String path;

    public VillagerProfessionLayer(BiConsumer<Entity, ResourceLocation> renderer, String path) {
        this.renderer = renderer;
        this.path = path;
    }

    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T livingEntity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!livingEntity.isInvisible()) {
            VillagerData villagerData = livingEntity.getVillagerData();
            VillagerType villagerType = villagerData.getType();
            VillagerProfession villagerProfession = villagerData.getProfession();
            renderer.accept(livingEntity, getResourceLocation("type", BuiltInRegistries.VILLAGER_TYPE.getKey(villagerType)));
            if (villagerProfession != VillagerProfession.NONE) {
                renderer.accept(livingEntity, getResourceLocation("profession", BuiltInRegistries.VILLAGER_PROFESSION.getKey(villagerProfession)));
                if (villagerProfession != VillagerProfession.NITWIT) {
                    String level = LEVEL_LOCATIONS.get(Mth.clamp(villagerData.getLevel(), 1, LEVEL_LOCATIONS.size()) - 1);
                    renderer.accept(livingEntity, getResourceLocation("profession_level", ResourceLocation.withDefaultNamespace(level)));
                }
            }
        }
    }

    private ResourceLocation getResourceLocation(String folder, ResourceLocation location) {
        return ResourceLocation.withDefaultNamespace("textures/entity/" + path + "/" + folder + "/" + location.getPath() + ".png");
    }
}
