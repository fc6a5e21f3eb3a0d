/*
 * Builds seasonal recolors of the vanilla wandering trader texture and chooses trader and llama
 * textures for the current season. On the first trader texture request, ensureGenerated reads the
 * base image once. For every TraderSeasonStyle it runs recolorTexture, which shades each pixel
 * matched to a ColorRole toward that style's StylePalette, and registers the result as a dynamic
 * texture. Generated ids and the two flags are shared static state, touched only inside
 * synchronized methods. invalidate releases the textures and resets the flags so the next request
 * rebuilds them. Llama fur and carpet lookups return vanilla textures directly and never trigger
 * generation.
 */
package dev.solstice.client;

import com.mojang.blaze3d.platform.NativeImage;

import dev.solstice.SolsticeMod;
import dev.solstice.season.SeasonCycle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;

public final class SeasonalTraderAppearances {
    private static final ResourceLocation RELOAD_ID = ResourceLocation.fromNamespaceAndPath("solstice", "seasonal_trader_appearances");
    private static final ResourceLocation TRADER_BASE_TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/wandering_trader.png");
    /**
     * Maps each style to its generated texture id; filled only by registerTexture and emptied by
     * invalidate.
     */
    private static final Map<TraderSeasonStyle, ResourceLocation> TRADER_TEXTURES = new EnumMap<>(TraderSeasonStyle.class);
    /**
     * Every id registered with the texture manager, kept so invalidate can release them.
     */
    private static final List<ResourceLocation> REGISTERED_TEXTURES = new ArrayList<>();
    private static boolean initialized;
    /**
     * Once set, generation is not retried until invalidate clears it, so a missing base texture
     * logs one warning instead of one per frame.
     */
    private static boolean failed;

    private SeasonalTraderAppearances() {
    }

    public static void bootstrap() {
    }

    public static ResourceLocation traderTexture(SeasonalBiomeColors.ClimateHint climateHint) {
        // Returns null, rather than a vanilla fallback, when the textures cannot be built yet or
        // generation has failed.
        if (!ensureGenerated()) {
            return null;
        }
        return TRADER_TEXTURES.get(TraderSeasonStyle.current(climateHint));
    }

    public static ResourceLocation traderLlamaTexture(SeasonalBiomeColors.ClimateHint climateHint) {
        return TraderSeasonStyle.current(climateHint).carpet.texture();
    }

    public static ResourceLocation traderLlamaFurTexture(SeasonalBiomeColors.ClimateHint climateHint) {
        return TraderSeasonStyle.current(climateHint).fur.texture();
    }

    /**
     * Generates all styles at most once, on the first request that finds the client available; a
     * null client returns false without latching failure, so a later call can retry.
     */
    private static synchronized boolean ensureGenerated() {
        if (initialized) {
            return true;
        }
        if (failed) {
            return false;
        }
        Minecraft client = Minecraft.getInstance();
        if (client == null) {
            return false;
        }

        try {
            NativeImage traderBase = loadImage(client.getResourceManager(), TRADER_BASE_TEXTURE);
            try {
                for (TraderSeasonStyle style : TraderSeasonStyle.values()) {
                    registerTexture(client, style, recolorTexture(traderBase, style.palette));
                }
            } finally {
                // The base image is only a source for the copies, so it is closed even if
                // recoloring or registration throws.
                traderBase.close();
            }
            initialized = true;
            failed = false;
            return true;
        } catch (IOException exception) {
            // A failure can leave some styles already registered; they stay listed in
            // REGISTERED_TEXTURES for invalidate to release.
            failed = true;
            SolsticeMod.LOGGER.warn("Failed to generate seasonal trader textures", exception);
            return false;
        }
    }

    /**
     * Clearing both flags makes the next traderTexture call rebuild every style from the current
     * resources, including after an earlier failure.
     */
    public static synchronized void invalidate() {
        Minecraft client = Minecraft.getInstance();
        if (client != null) {
            TextureManager textureManager = client.getTextureManager();
            for (ResourceLocation id : REGISTERED_TEXTURES) {
                textureManager.release(id);
            }
        }
        REGISTERED_TEXTURES.clear();
        TRADER_TEXTURES.clear();
        initialized = false;
        failed = false;
    }

    private static NativeImage loadImage(ResourceManager resourceManager, ResourceLocation textureId) throws IOException {
        // getResourceOrThrow throws an IOException subclass for a missing resource, so that case
        // ends in ensureGenerated's catch; the stream is closed once reading finishes.
        try (InputStream stream = resourceManager.getResourceOrThrow(textureId).open()) {
            return NativeImage.read(stream);
        }
    }

    /**
     * Produces a new image of the same size and leaves the source open for the caller to close.
     * Pixels are read as ABGR and converted to ARGB for the color math, then back to ABGR for
     * writing.
     */
    private static NativeImage recolorTexture(NativeImage source, StylePalette palette) {
        NativeImage recolored = new NativeImage(source.getWidth(), source.getHeight(), true);
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                int argb = abgrToArgb(source.getPixelRGBA(x, y));
                recolored.setPixelRGBA(x, y, argbToAbgr(recolorPixel(argb, palette)));
            }
        }
        return recolored;
    }

    private static int recolorPixel(int argb, StylePalette palette) {
        // Any fully transparent pixel is written as 0, so its hidden RGB is dropped instead of
        // recolored.
        if ((argb >>> 24) == 0) {
            return 0;
        }

        ColorRole role = ColorRole.match(argb);
        if (role == null) {
            // Pixels that match no role keep their original color.
            return argb;
        }
        return shadeToTarget(argb, palette.colorFor(role), role);
    }

    /**
     * Keeps the source alpha and replaces the color with the target scaled by a factor from the
     * source luminance, so the texture's shading survives. For a PRIMARY pixel 0x375482, luminance
     * is about 0.316 and detail is 0.42 + 0.316 × 0.78 ≈ 0.667. The MID_SUMMER target 0xFFA500
     * then becomes 0xAA6E00.
     */
    private static int shadeToTarget(int sourceArgb, int targetRgb, ColorRole role) {
        int alpha = (sourceArgb >>> 24) & 0xFF;
        float red = ((sourceArgb >>> 16) & 0xFF) / 255.0F;
        float green = ((sourceArgb >>> 8) & 0xFF) / 255.0F;
        float blue = (sourceArgb & 0xFF) / 255.0F;
        float luminance = red * 0.299F + green * 0.587F + blue * 0.114F;
        // detailCeiling can exceed 1, which brightens bright pixels past the target; the channel
        // clamps below keep the result within 255.
        float detail = Mth.clamp(role.detailFloor + luminance * role.detailScale, 0.0F, role.detailCeiling);

        int targetRed = Mth.clamp(Math.round(((targetRgb >>> 16) & 0xFF) * detail), 0, 255);
        int targetGreen = Mth.clamp(Math.round(((targetRgb >>> 8) & 0xFF) * detail), 0, 255);
        int targetBlue = Mth.clamp(Math.round((targetRgb & 0xFF) * detail), 0, 255);
        return (alpha << 24) | (targetRed << 16) | (targetGreen << 8) | targetBlue;
    }

    private static void registerTexture(Minecraft client, TraderSeasonStyle style, NativeImage image) {
        // The path comes from the lowercased style name, for example
        // "generated/seasonal_trader/robe_early_spring".
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
                "solstice",
                "generated/seasonal_trader/robe_" + style.name().toLowerCase(Locale.ROOT)
        );
        // The image is handed to the DynamicTexture and is not closed here.
        DynamicTexture texture = new DynamicTexture(image);
        texture.upload();
        client.getTextureManager().register(id, texture);
        REGISTERED_TEXTURES.add(id);
        TRADER_TEXTURES.put(style, id);
    }

    private enum TraderSeasonStyle {
        /**
         * ARID uses -1 so it stays out of LOOKUP and is reached only through the arid climate
         * hint.
         */
        ARID(-1, 0xC89B5D, LlamaFur.CREAM, LlamaCarpet.BROWN),
        EARLY_SPRING(SeasonCycle.EARLY_SPRING, 0x98FF98, LlamaFur.WHITE, LlamaCarpet.PINK),
        MID_SPRING(SeasonCycle.MID_SPRING, 0x00FF7F, LlamaFur.WHITE, LlamaCarpet.MAGENTA),
        LATE_SPRING(SeasonCycle.LATE_SPRING, 0x32CD32, LlamaFur.CREAM, LlamaCarpet.LIME),
        EARLY_RAINY(SeasonCycle.EARLY_RAINY, 0x00FFFF, LlamaFur.CREAM, LlamaCarpet.LIGHT_BLUE),
        EARLY_SUMMER(SeasonCycle.EARLY_SUMMER, 0xFFF700, LlamaFur.CREAM, LlamaCarpet.YELLOW),
        MID_SUMMER(SeasonCycle.MID_SUMMER, 0xFFA500, LlamaFur.BROWN, LlamaCarpet.WHITE),
        LATE_SUMMER(SeasonCycle.LATE_SUMMER, 0xFFD700, LlamaFur.BROWN, LlamaCarpet.YELLOW),
        LATE_RAINY(SeasonCycle.LATE_RAINY, 0x1A1A1A, LlamaFur.GRAY, LlamaCarpet.BLUE),
        EARLY_AUTUMN(SeasonCycle.EARLY_AUTUMN, 0xCC5500, LlamaFur.BROWN, LlamaCarpet.ORANGE),
        MID_AUTUMN(SeasonCycle.MID_AUTUMN, 0x8B0000, LlamaFur.GRAY, LlamaCarpet.BROWN),
        LATE_AUTUMN(SeasonCycle.LATE_AUTUMN, 0x4B3621, LlamaFur.GRAY, LlamaCarpet.RED),
        EARLY_WINTER(SeasonCycle.EARLY_WINTER, 0xF0F8FF, LlamaFur.WHITE, LlamaCarpet.LIGHT_GRAY),
        MID_WINTER(SeasonCycle.MID_WINTER, 0xAFDBF5, LlamaFur.WHITE, LlamaCarpet.WHITE),
        LATE_WINTER(SeasonCycle.LATE_WINTER, 0x000080, LlamaFur.GRAY, LlamaCarpet.GRAY);

        /**
         * Keyed by season index; the static block fills it after all constants exist.
         */
        private static final Map<Integer, TraderSeasonStyle> LOOKUP = new HashMap<>();
        private final int seasonIndex;
        private final int dominantColor;
        private final LlamaFur fur;
        private final LlamaCarpet carpet;
        private final StylePalette palette;

        static {
            for (TraderSeasonStyle style : values()) {
                if (style.seasonIndex >= 0) {
                    LOOKUP.put(style.seasonIndex, style);
                }
            }
        }

        TraderSeasonStyle(int seasonIndex, int dominantColor, LlamaFur fur, LlamaCarpet carpet) {
            this.seasonIndex = seasonIndex;
            this.dominantColor = dominantColor;
            this.fur = fur;
            this.carpet = carpet;
            // This must stay the last assignment, because forStyle reads dominantColor, fur,
            // carpet and seasonIndex from this half-built constant.
            this.palette = StylePalette.forStyle(this);
        }

        private static TraderSeasonStyle current(SeasonalBiomeColors.ClimateHint climateHint) {
            return fromSeasonIndex(SeasonClientRenderState.currentSeasonIndex(), climateHint);
        }

        private static TraderSeasonStyle fromSeasonIndex(int seasonIndex, SeasonalBiomeColors.ClimateHint climateHint) {
            // An arid climate overrides the season entirely.
            if (climateHint == SeasonalBiomeColors.ClimateHint.ARID) {
                return ARID;
            }
            // Any normalized index without a style falls back to MID_SUMMER.
            return LOOKUP.getOrDefault(SeasonCycle.normalize(seasonIndex), MID_SUMMER);
        }
    }

    private enum ColorRole {
        /**
         * Each role lists reference colors from the base texture, a match radius, and detail
         * floor, scale and ceiling. For PRIMARY, luminance 0 gives detail 0.42, and luminance 1
         * gives 1.20, clamped to 1.18.
         */
        PRIMARY(new int[]{0x24324A, 0x24395E, 0x2C456C, 0x375482, 0x3F5172, 0x435F91}, 54, 0.42F, 0.78F, 1.18F),
        SECONDARY(new int[]{0x262F20, 0x283420, 0x313D29, 0x3D4F33}, 42, 0.46F, 0.70F, 1.12F),
        TRIM(new int[]{0xA45F1E, 0xCC8E29, 0xF2C039, 0xFFBE00}, 46, 0.58F, 0.72F, 1.18F),
        ACCENT(new int[]{0x620E00, 0x811200}, 32, 0.38F, 0.74F, 1.0F);

        private final int[] sourceColors;
        private final int maxDistance;
        private final float detailFloor;
        private final float detailScale;
        private final float detailCeiling;

        ColorRole(int[] sourceColors, int maxDistance, float detailFloor, float detailScale, float detailCeiling) {
            this.sourceColors = sourceColors;
            this.maxDistance = maxDistance;
            this.detailFloor = detailFloor;
            this.detailScale = detailScale;
            this.detailCeiling = detailCeiling;
        }

        /**
         * Picks the single nearest reference color across all roles, counting only colors within
         * their own role's maxDistance. Pixel 0x30404F is 31 from PRIMARY 0x24324A and 42 from
         * SECONDARY 0x313D29, so PRIMARY wins. On a tie, the earlier role is kept because the
         * comparison is strict.
         */
        private static ColorRole match(int argb) {
            ColorRole best = null;
            int bestDistance = Integer.MAX_VALUE;
            for (ColorRole role : values()) {
                for (int sourceColor : role.sourceColors) {
                    int distance = colorDistance(argb, sourceColor);
                    if (distance <= role.maxDistance && distance < bestDistance) {
                        best = role;
                        bestDistance = distance;
                    }
                }
            }
            return best;
        }
    }

    private enum LlamaFur {
        WHITE("white", 0xF3EFE8),
        CREAM("creamy", 0xE6D6B6),
        BROWN("brown", 0x876345),
        GRAY("gray", 0x9EA2A4);

        private final ResourceLocation texture;
        /**
         * Used only as a mixing color when building palettes.
         */
        private final int tone;

        LlamaFur(String textureName, int tone) {
            this.texture = ResourceLocation.withDefaultNamespace("textures/entity/llama/" + textureName + ".png");
            this.tone = tone;
        }

        private ResourceLocation texture() {
            return texture;
        }

        private int tone() {
            return tone;
        }
    }

    private enum LlamaCarpet {
        PINK("pink", 0xF38BAA),
        MAGENTA("magenta", 0xC74EBD),
        LIME("lime", 0x80C71F),
        LIGHT_BLUE("light_blue", 0x6699D8),
        YELLOW("yellow", 0xFED83D),
        WHITE("white", 0xF9FFFE),
        BLUE("blue", 0x3C44AA),
        ORANGE("orange", 0xF9801D),
        BROWN("brown", 0x835432),
        RED("red", 0xB02E26),
        LIGHT_GRAY("light_gray", 0x9D9D97),
        GRAY("gray", 0x474F52);

        private final ResourceLocation texture;
        /**
         * Used only as the ACCENT base color in forStyle.
         */
        private final int tone;

        LlamaCarpet(String textureName, int tone) {
            this.texture = ResourceLocation.withDefaultNamespace("textures/entity/llama/decor/" + textureName + ".png");
            this.tone = tone;
        }

        private ResourceLocation texture() {
            return texture;
        }

        private int tone() {
            return tone;
        }
    }

    private record StylePalette(int primary, int secondary, int trim, int accent) {
        /**
         * primary is computed first because secondary and accent both derive from it. trim ignores
         * the style's robe color and starts from a fixed gold mixed 34% toward the fur tone.
         */
        private static StylePalette forStyle(TraderSeasonStyle style) {
            int primary = liftForFabric(style.dominantColor);
            // The darkening factor is 0.7 when SeasonCycle.isLateRainy reports true for the index,
            // otherwise 0.58.
            int secondary = darken(mix(primary, style.fur.tone(), 0.24F), SeasonCycle.isLateRainy(style.seasonIndex) ? 0.7F : 0.58F);
            int trim = lighten(mix(0xD3B06A, style.fur.tone(), 0.34F), 1.02F);
            int accent = mix(style.carpet.tone(), primary, 0.18F);
            return new StylePalette(primary, secondary, trim, accent);
        }

        private int colorFor(ColorRole role) {
            return switch (role) {
                case PRIMARY -> primary;
                case SECONDARY -> secondary;
                case TRIM -> trim;
                case ACCENT -> accent;
            };
        }
    }

    /**
     * Manhattan distance over RGB only, so alpha is ignored; the largest possible value is 765.
     */
    private static int colorDistance(int argb, int rgb) {
        int red = ((argb >>> 16) & 0xFF) - ((rgb >>> 16) & 0xFF);
        int green = ((argb >>> 8) & 0xFF) - ((rgb >>> 8) & 0xFF);
        int blue = (argb & 0xFF) - (rgb & 0xFF);
        return Math.abs(red) + Math.abs(green) + Math.abs(blue);
    }

    /**
     * Robe colors with luminance below 0.22 are pulled 42% toward a slate blue so they stay
     * readable. For example, 0x1A1A1A (luminance about 0.10) becomes 0x2D3842.
     */
    private static int liftForFabric(int rgb) {
        float luminance = luminance(rgb);
        if (luminance >= 0.22F) {
            return rgb;
        }
        return mix(rgb, 0x47627A, 0.42F);
    }

    private static float luminance(int rgb) {
        float red = ((rgb >>> 16) & 0xFF) / 255.0F;
        float green = ((rgb >>> 8) & 0xFF) / 255.0F;
        float blue = (rgb & 0xFF) / 255.0F;
        return red * 0.299F + green * 0.587F + blue * 0.114F;
    }

    /**
     * The weight is clamped to 0..1, so 0 returns the base color and 1 returns the overlay.
     */
    private static int mix(int baseRgb, int overlayRgb, float overlayWeight) {
        float clamped = Mth.clamp(overlayWeight, 0.0F, 1.0F);
        float inverse = 1.0F - clamped;
        int red = Mth.clamp(Math.round(((baseRgb >>> 16) & 0xFF) * inverse + ((overlayRgb >>> 16) & 0xFF) * clamped), 0, 255);
        int green = Mth.clamp(Math.round(((baseRgb >>> 8) & 0xFF) * inverse + ((overlayRgb >>> 8) & 0xFF) * clamped), 0, 255);
        int blue = Mth.clamp(Math.round((baseRgb & 0xFF) * inverse + (overlayRgb & 0xFF) * clamped), 0, 255);
        return (red << 16) | (green << 8) | blue;
    }

    /**
     * The factor is clamped to 0..1, so this can only darken.
     */
    private static int darken(int rgb, float factor) {
        float clamped = Mth.clamp(factor, 0.0F, 1.0F);
        int red = Mth.clamp(Math.round(((rgb >>> 16) & 0xFF) * clamped), 0, 255);
        int green = Mth.clamp(Math.round(((rgb >>> 8) & 0xFF) * clamped), 0, 255);
        int blue = Mth.clamp(Math.round((rgb & 0xFF) * clamped), 0, 255);
        return (red << 16) | (green << 8) | blue;
    }

    private static int lighten(int rgb, float factor) {
        // The factor is floored at 1, so this never darkens; channels saturate at 255.
        float clamped = Math.max(factor, 1.0F);
        int red = Mth.clamp(Math.round(((rgb >>> 16) & 0xFF) * clamped), 0, 255);
        int green = Mth.clamp(Math.round(((rgb >>> 8) & 0xFF) * clamped), 0, 255);
        int blue = Mth.clamp(Math.round((rgb & 0xFF) * clamped), 0, 255);
        return (red << 16) | (green << 8) | blue;
    }

    // Swaps the red and blue channels; the same swap converts in both directions.
    private static int abgrToArgb(int color) {
        return (color & 0xFF00FF00) | ((color & 0x00FF0000) >>> 16) | ((color & 0x000000FF) << 16);
    }

    private static int argbToAbgr(int color) {
        return abgrToArgb(color);
    }

}
