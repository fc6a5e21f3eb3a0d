/*
 * Swaps the biome-type clothing that the villager profession layer draws so that it follows the
 * client's current season and the climate at the villager's position. It also stops that layer
 * from drawing at all for wandering traders. The head injection runs first on each render call.
 * When it does not cancel, each getVillagerData call inside render goes through the redirect,
 * which picks a type from the climate hint and the normalized season index. Both hooks only read
 * shared client state (the config flag and the season index) and write nothing back to the entity.
 */
package dev.solstice.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.solstice.client.SeasonClientRenderState;
import dev.solstice.client.SeasonalBiomeColors;
import dev.solstice.client.SolsticeClientConfigState;
import dev.solstice.season.SeasonCycle;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerDataHolder;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.entity.npc.WanderingTrader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(VillagerProfessionLayer.class)
abstract class VillagerEntityRendererMixin {

    @Redirect(
            method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/LivingEntity;FFFFFF)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/npc/VillagerDataHolder;getVillagerData()Lnet/minecraft/world/entity/npc/VillagerData;"
            )
    )
    private VillagerData solstice$useSeasonalVillagerClothing(VillagerDataHolder dataContainer) {
        // The real data is fetched first so it can be returned unchanged whenever the config flag
        // is off or the holder is not a Villager.
        VillagerData original = dataContainer.getVillagerData();
        if (!SolsticeClientConfigState.enableWeatherChanges()) {
            return original;
        }
        if (dataContainer instanceof Villager villagerEntity) {
            int seasonIndex = SeasonCycle.normalize(SeasonClientRenderState.currentSeasonIndex());
            SeasonalBiomeColors.ClimateHint climate = SeasonalBiomeColors.resolveAppearanceClimate(
                    villagerEntity.getCommandSenderWorld(),
                    villagerEntity.blockPosition()
            );
            VillagerType type = solstice$seasonalVillagerType(climate, seasonIndex);
            // Only the value handed to the layer carries the seasonal type; nothing here stores it
            // on the entity, so profession and level still come from the original data.
            return original.setType(type);
        }
        return original;
    }

    @Inject(
            method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/LivingEntity;FFFFFF)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void solstice$skipVanillaTraderClothing(
            PoseStack matrices,
            MultiBufferSource vertexConsumers,
            int light,
            LivingEntity entity,
            float limbAngle,
            float limbDistance,
            float tickDelta,
            float animationProgress,
            float headYaw,
            float headPitch,
            CallbackInfo ci
    ) {
        // Wandering traders get no vanilla profession clothing layer.
        if (entity instanceof WanderingTrader) {
            // Cancelling at HEAD skips the whole layer body, so the redirect never runs for
            // traders.
            ci.cancel();
        }
    }

    /**
     * Maps a climate hint and season index to a type, and ARID always gives DESERT. Any index not
     * listed falls to default: TEMPERATE with 9 gives TAIGA, TEMPERATE with 11 gives SNOW, ARCTIC
     * with 12 gives SNOW and ARCTIC with 0 gives TAIGA.
     */
    private static VillagerType solstice$seasonalVillagerType(SeasonalBiomeColors.ClimateHint climate, int seasonIndex) {
        return switch (climate) {
            case TROPICAL -> switch (seasonIndex) {
                case 3, 7 -> VillagerType.SWAMP;
                default -> VillagerType.JUNGLE;
            };
            case ARID -> VillagerType.DESERT;
            case ARCTIC -> switch (seasonIndex) {
                case 11, 12, 13 -> VillagerType.SNOW;
                default -> VillagerType.TAIGA;
            };
            case OCEAN -> switch (seasonIndex) {
                case 3, 7 -> VillagerType.SWAMP;
                default -> VillagerType.PLAINS;
            };
            case TEMPERATE -> switch (seasonIndex) {
                case 0 -> VillagerType.PLAINS;
                case 1, 2, 4, 5, 6 -> VillagerType.SAVANNA;
                case 3, 7 -> VillagerType.SWAMP;
                case 8, 9, 10 -> VillagerType.TAIGA;
                default -> VillagerType.SNOW;
            };
        };
    }
}
