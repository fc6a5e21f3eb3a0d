package dev.solstice.client;

import com.mojang.blaze3d.platform.NativeImage;

import dev.solstice.season.SeasonCycle;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Seasonal surface overlays drawn over living entities: a wet coat in the rainy sub-seasons, snow in winter
 * (none in arid climates, no snow in tropical ones), faded from one sub-season into the next.
 * Their textures are blank placeholders, registered on first use.
 */
public final class SeasonalEntitySurfaceOverlays {
    private static final int PATTERNS = 4;
    private static final Set<ResourceLocation> PLACEHOLDERS = new HashSet<>();

    public enum OverlaySeason {
        NONE,
        RAINY,
        WINTER
    }

    private SeasonalEntitySurfaceOverlays() {
    }

    /** The overlay of the current sub-season, else the one the next sub-season fades in; denser in arctic climates. */
    public static SeasonalEntityOverlayData selectFor(LivingEntity entity, SeasonalBiomeColors.ClimateHint climate) {
        OverlaySeason season = seasonOf(SeasonClientRenderState.currentSeasonIndex());
        if (season == OverlaySeason.NONE) {
            season = seasonOf(SeasonClientRenderState.nextSeasonIndex());
        }
        if (season == OverlaySeason.NONE || climate == SeasonalBiomeColors.ClimateHint.ARID
                || (season == OverlaySeason.WINTER && climate == SeasonalBiomeColors.ClimateHint.TROPICAL)) {
            return SeasonalEntityOverlayData.NONE;
        }
        int density = climate == SeasonalBiomeColors.ClimateHint.ARCTIC ? 1 : 0;
        return new SeasonalEntityOverlayData(season, density, Math.floorMod(entity.getUUID().hashCode(), PATTERNS), 0xFF);
    }

    /** How far the next sub-season's overlay has faded in. */
    public static float nextSeasonBlend(int currentSeasonIndex, float progress) {
        return Mth.clamp(progress, 0.0F, 1.0F);
    }

    /** The overlay texture for the sub-season, or null when that sub-season does not show the entity's overlay. */
    public static ResourceLocation textureFor(int seasonIndex, SeasonalEntityOverlayData data) {
        if (!data.isVisible() || seasonOf(seasonIndex) != data.season()) {
            return null;
        }
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("solstice", "generated/surface_overlays/"
                + data.season().name().toLowerCase(Locale.ROOT) + "_" + data.densityIndex() + "_" + data.patternIndex());
        if (PLACEHOLDERS.add(id)) {
            DynamicTexture texture = new DynamicTexture(new NativeImage(64, 64, true));
            texture.upload();
            Minecraft.getInstance().getTextureManager().register(id, texture);
        }
        return id;
    }

    /** The overlay's colour (ARGB), its alpha scaled by the weight. */
    public static int tintColor(SeasonalEntityOverlayData data, float weight) {
        return alpha(data, weight) << 24 | (data.season() == OverlaySeason.WINTER ? 0xF4F8FF : 0x7E93A6);
    }

    /** A light sheen over the wet coat of a rainy sub-season; fully transparent otherwise. */
    public static int wetSheenTintColor(int seasonIndex, SeasonalEntityOverlayData data, float weight) {
        return seasonOf(seasonIndex) != OverlaySeason.RAINY ? 0 : Math.round(alpha(data, weight) * 0.4F) << 24 | 0xE6F2FF;
    }

    private static int alpha(SeasonalEntityOverlayData data, float weight) {
        return Math.round(data.alpha() * Mth.clamp(weight, 0.0F, 1.0F));
    }

    private static OverlaySeason seasonOf(int seasonIndex) {
        return SeasonCycle.isRainy(seasonIndex) ? OverlaySeason.RAINY
                : SeasonCycle.isWinter(seasonIndex) ? OverlaySeason.WINTER : OverlaySeason.NONE;
    }
}
