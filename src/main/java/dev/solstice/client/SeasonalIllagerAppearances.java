/*
 * Builds seasonal variants of the four vanilla illager skins on the client and hands out their
 * texture ids. Each base skin is loaded once, copied for every season family, and tinted by
 * blending palette colours onto fixed face rectangles before the copy is registered as a dynamic
 * texture. The public accessors trigger generation on the first lookup and then read the cached
 * ids from TEXTURES. invalidate releases every registered texture and resets both flags, so the
 * next lookup rebuilds everything. After a read failure, lookups return null until invalidate is
 * called.
 */
package dev.solstice.client;

import com.mojang.blaze3d.platform.NativeImage;

import dev.solstice.SolsticeMod;
import dev.solstice.season.SeasonCycle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;

public final class SeasonalIllagerAppearances {
    private static final ResourceLocation RELOAD_ID = ResourceLocation.fromNamespaceAndPath("solstice", "seasonal_illager_appearances");
    /**
     * Maps each kind to its per-family texture ids; filled by registerTexture and emptied, but
     * never removed, by invalidate.
     */
    private static final Map<IllagerKind, EnumMap<SeasonFamily, ResourceLocation>> TEXTURES = new EnumMap<>(IllagerKind.class);
    /**
     * Every id handed to the texture manager, kept so invalidate can release them; ids registered
     * before a failed run stay here until invalidate.
     */
    private static final List<ResourceLocation> REGISTERED_TEXTURES = new ArrayList<>();

    /**
     * Face rectangles as (x, y, width, height) in image pixels; painting offsets are measured from
     * a rectangle's top-left corner and are clipped only to the image, not to the rectangle.
     */
    private static final Rect HEAD_TOP = new Rect(8, 0, 8, 8);
    private static final Rect HEAD_FRONT = new Rect(8, 8, 8, 8);
    private static final Rect HEAD_LEFT = new Rect(0, 8, 8, 8);
    private static final Rect HEAD_RIGHT = new Rect(16, 8, 8, 8);
    private static final Rect HEAD_BACK = new Rect(24, 8, 8, 8);

    private static final Rect BODY_LEFT = new Rect(16, 20, 4, 12);
    private static final Rect BODY_FRONT = new Rect(20, 20, 8, 12);
    private static final Rect BODY_RIGHT = new Rect(28, 20, 4, 12);
    private static final Rect BODY_BACK = new Rect(32, 20, 8, 12);

    private static final Rect ARM_OUTER = new Rect(44, 20, 4, 12);
    private static final Rect ARM_INNER = new Rect(48, 20, 4, 12);
    private static final Rect ARM_BACK = new Rect(52, 20, 4, 12);
    private static final Rect ARM_TOP = new Rect(44, 16, 4, 4);

    private static final Rect LEG_FRONT = new Rect(4, 20, 4, 12);
    private static final Rect LEG_BACK = new Rect(12, 20, 4, 12);

    /**
     * Read and written only inside the synchronized methods; initialized means every kind/family
     * pair has an id, failed means a read error occurred since the last invalidate.
     */
    private static boolean initialized;
    private static boolean failed;

    static {
        // Pre-creating an inner map for every kind lets textureFor and registerTexture call
        // TEXTURES.get(kind) without a null check.
        for (IllagerKind kind : IllagerKind.values()) {
            TEXTURES.put(kind, new EnumMap<>(SeasonFamily.class));
        }
    }

    private SeasonalIllagerAppearances() {
    }

    public static void bootstrap() {
    }

    /**
     * Each accessor returns null while generation has not succeeded, so callers must be ready to
     * fall back to another texture.
     */
    public static ResourceLocation evokerTexture(SeasonalBiomeColors.ClimateHint climate) {
        return textureFor(IllagerKind.EVOKER, climate);
    }

    public static ResourceLocation vindicatorTexture(SeasonalBiomeColors.ClimateHint climate) {
        return textureFor(IllagerKind.VINDICATOR, climate);
    }

    public static ResourceLocation pillagerTexture(SeasonalBiomeColors.ClimateHint climate) {
        return textureFor(IllagerKind.PILLAGER, climate);
    }

    public static ResourceLocation illusionerTexture(SeasonalBiomeColors.ClimateHint climate) {
        return textureFor(IllagerKind.ILLUSIONER, climate);
    }

    /**
     * Generation runs first so the cached map is complete, then the family is chosen from the
     * current season index and the climate hint.
     */
    private static ResourceLocation textureFor(IllagerKind kind, SeasonalBiomeColors.ClimateHint climate) {
        if (!ensureGenerated()) {
            return null;
        }

        return TEXTURES.get(kind).get(SeasonFamily.current(climate));
    }

    /**
     * Being synchronized means only one thread can build the textures. A missing client returns
     * false without setting failed, so a later call tries again. An IOException marks the run as
     * failed and stops retries until invalidate.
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
            for (IllagerKind kind : IllagerKind.values()) {
                NativeImage base = loadImage(client.getResourceManager(), kind.textureId);
                // The base image is closed only after all families are built; buildTexture copies
                // its pixels into a fresh image, so the base is not needed afterwards.
                try {
                    for (SeasonFamily family : SeasonFamily.values()) {
                        registerTexture(client, kind, family, buildTexture(base, kind, family));
                    }
                } finally {
                    base.close();
                }
            }

            initialized = true;
            failed = false;
            return true;
        } catch (IOException exception) {
            failed = true;
            SolsticeMod.LOGGER.warn("Failed to generate seasonal illager textures", exception);
            return false;
        }
    }

    /**
     * Releasing happens before the lists are cleared, because the ids are needed for the release.
     * Resetting failed as well as initialized lets the next lookup regenerate even after an
     * earlier error.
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
        for (EnumMap<SeasonFamily, ResourceLocation> textures : TEXTURES.values()) {
            textures.clear();
        }

        initialized = false;
        failed = false;
    }

    /**
     * try-with-resources closes the stream whether or not decoding succeeds, and read errors
     * propagate to ensureGenerated's handler.
     */
    private static NativeImage loadImage(ResourceManager resourceManager, ResourceLocation textureId) throws IOException {
        try (InputStream stream = resourceManager.getResourceOrThrow(textureId).open()) {
            return NativeImage.read(stream);
        }
    }

    /**
     * Painting happens on a pixel-by-pixel copy, so the shared base stays untouched for the next
     * family. Universal accessories are drawn before kind-specific ones, so later fills blend over
     * pixels that earlier fills already tinted.
     */
    private static NativeImage buildTexture(NativeImage source, IllagerKind kind, SeasonFamily family) {
        NativeImage image = new NativeImage(source.getWidth(), source.getHeight(), true);

        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                image.setPixelRGBA(x, y, source.getPixelRGBA(x, y));
            }
        }

        AccessoryPalette palette = family.palette;
        paintUniversalAccessories(image, palette);
        switch (kind) {
            case EVOKER -> paintEvokerAccessories(image, palette);
            case VINDICATOR -> paintVindicatorAccessories(image, palette);
            case PILLAGER -> paintPillagerAccessories(image, palette);
            case ILLUSIONER -> paintIllusionerAccessories(image, palette);
        }

        return image;
    }

    private static void paintUniversalAccessories(NativeImage image, AccessoryPalette palette) {
        paintScarfBand(image, BODY_FRONT, 0, 2, palette.scarfOuter, 0.92F);
        paintScarfBand(image, BODY_BACK, 0, 2, palette.scarfOuter, 0.86F);
        paintScarfBand(image, BODY_LEFT, 0, 2, palette.scarfOuter, 0.84F);
        paintScarfBand(image, BODY_RIGHT, 0, 2, palette.scarfOuter, 0.84F);

        // These fills overlap: body-front columns 3-4 in rows 3-9 get scarfInner at 0.88 and then
        // trim at 0.76 on top, while row 10 gets only the trim.
        fill(image, BODY_FRONT, 2, 5, 3, 9, palette.scarfInner, 0.88F);
        fill(image, BODY_FRONT, 3, 4, 3, 10, palette.trim, 0.76F);
        fill(image, BODY_BACK, 3, 4, 3, 6, palette.trimDark, 0.52F);

        paintArmCuff(image, ARM_OUTER, palette.trim, palette.trimDark);
        paintArmCuff(image, ARM_INNER, palette.trim, palette.trimDark);
        paintArmCuff(image, ARM_BACK, palette.trim, palette.trimDark);
        fill(image, ARM_TOP, 0, 3, 0, 1, palette.scarfOuter, 0.72F);

        fill(image, LEG_FRONT, 0, 3, 9, 11, palette.trimDark, 0.52F);
        fill(image, LEG_BACK, 0, 3, 9, 11, palette.trimDark, 0.44F);
    }

    /**
     * A deep-framed hood is followed by a collar, two vertical trim lines at columns 1 and 6, and
     * two gems stacked at rows 3 and 8.
     */
    private static void paintEvokerAccessories(NativeImage image, AccessoryPalette palette) {
        paintHood(image, palette.hoodOuter, palette.hoodLining, palette.trim, true);

        fill(image, BODY_FRONT, 0, 7, 0, 1, palette.hoodOuter, 0.72F);
        fill(image, BODY_FRONT, 1, 6, 1, 2, palette.hoodLining, 0.76F);
        fill(image, BODY_BACK, 0, 7, 0, 2, palette.hoodOuter, 0.66F);

        fill(image, BODY_FRONT, 1, 1, 3, 10, palette.trim, 0.74F);
        fill(image, BODY_FRONT, 6, 6, 3, 10, palette.trim, 0.74F);

        paintGem(image, BODY_FRONT, 3, 5, palette.clasp, palette.trim);
        paintGem(image, BODY_FRONT, 3, 8, palette.clasp, palette.trimDark);
    }

    /**
     * The collar covers rows 0-3, so rows 0-2 are blended with scarfOuter a second time on top of
     * the universal scarf band.
     */
    private static void paintVindicatorAccessories(NativeImage image, AccessoryPalette palette) {
        paintHeadBand(image, palette.headWrap, palette.trim);

        fill(image, BODY_FRONT, 0, 7, 0, 3, palette.scarfOuter, 0.96F);
        fill(image, BODY_LEFT, 0, 3, 0, 3, palette.scarfOuter, 0.88F);
        fill(image, BODY_RIGHT, 0, 3, 0, 3, palette.scarfOuter, 0.88F);
        fill(image, BODY_BACK, 0, 7, 0, 3, palette.scarfOuter, 0.78F);

        fill(image, BODY_FRONT, 0, 1, 2, 10, palette.leather, 0.86F);
        fill(image, BODY_FRONT, 1, 2, 3, 11, palette.leather, 0.86F);
        fill(image, BODY_BACK, 5, 6, 3, 11, palette.leatherDark, 0.72F);
        fill(image, BODY_FRONT, 5, 7, 4, 5, palette.trim, 0.78F);
        fill(image, BODY_FRONT, 4, 6, 6, 7, palette.trimDark, 0.68F);
    }

    /**
     * The pillager gets a head wrap instead of a hood, plus a crossing leather strap made of two
     * offset diagonal-like column pairs and a clasp at body-front (3-4, 4-5).
     */
    private static void paintPillagerAccessories(NativeImage image, AccessoryPalette palette) {
        paintHeadWrap(image, palette.headWrap, palette.trim);

        fill(image, BODY_FRONT, 0, 7, 0, 2, palette.scarfOuter, 0.92F);
        fill(image, BODY_FRONT, 2, 5, 2, 6, palette.scarfInner, 0.82F);

        fill(image, BODY_FRONT, 0, 1, 3, 9, palette.leather, 0.84F);
        fill(image, BODY_FRONT, 1, 2, 4, 10, palette.leather, 0.84F);
        fill(image, BODY_BACK, 5, 6, 4, 10, palette.leatherDark, 0.76F);
        fill(image, BODY_FRONT, 3, 4, 4, 5, palette.clasp, 0.82F);
        fill(image, BODY_FRONT, 5, 7, 7, 8, palette.trimDark, 0.62F);
    }

    /**
     * A shallow hood is drawn here, as deepFrame is false, with arcane dot patterns on both the
     * front and the back of the body.
     */
    private static void paintIllusionerAccessories(NativeImage image, AccessoryPalette palette) {
        paintHood(image, palette.hoodOuter, palette.hoodLining, palette.trim, false);

        fill(image, BODY_FRONT, 0, 7, 0, 2, palette.hoodOuter, 0.88F);
        fill(image, BODY_FRONT, 1, 6, 1, 3, palette.hoodLining, 0.72F);
        fill(image, BODY_FRONT, 2, 5, 4, 9, palette.scarfInner, 0.78F);
        paintArcaneDots(image, BODY_FRONT, palette.trim, palette.clasp);
        paintArcaneDots(image, BODY_BACK, palette.trimDark, palette.clasp);
        fill(image, ARM_OUTER, 0, 3, 0, 2, palette.hoodOuter, 0.62F);
    }

    /**
     * The wrap covers the top three rows of the head top and the upper two rows of each side face,
     * then a trim line on front row 1, columns 1-6.
     */
    private static void paintHeadWrap(NativeImage image, int wrapColor, int trimColor) {
        fill(image, HEAD_TOP, 0, 7, 0, 2, wrapColor, 0.92F);
        fill(image, HEAD_FRONT, 0, 7, 0, 1, wrapColor, 0.92F);
        fill(image, HEAD_LEFT, 0, 7, 0, 1, wrapColor, 0.84F);
        fill(image, HEAD_RIGHT, 0, 7, 0, 1, wrapColor, 0.84F);
        fill(image, HEAD_BACK, 0, 7, 0, 1, wrapColor, 0.84F);
        fill(image, HEAD_FRONT, 1, 6, 1, 1, trimColor, 0.82F);
    }

    /**
     * The band is a single row (row 0) around the four head sides, with a short trim segment on
     * front row 1, columns 2-5.
     */
    private static void paintHeadBand(NativeImage image, int bandColor, int trimColor) {
        fill(image, HEAD_FRONT, 0, 7, 0, 0, bandColor, 0.88F);
        fill(image, HEAD_LEFT, 0, 7, 0, 0, bandColor, 0.78F);
        fill(image, HEAD_RIGHT, 0, 7, 0, 0, bandColor, 0.78F);
        fill(image, HEAD_BACK, 0, 7, 0, 0, bandColor, 0.78F);
        fill(image, HEAD_FRONT, 2, 5, 1, 1, trimColor, 0.74F);
    }

    /**
     * deepFrame makes the front frame one row deeper: the top edge covers rows 0-1 instead of 0,
     * and the side columns reach row 4 instead of 3. Front row 1, columns 2-5, gets the lining and
     * then the trim, so it ends as a blend of both.
     */
    private static void paintHood(NativeImage image, int outerColor, int liningColor, int trimColor, boolean deepFrame) {
        fill(image, HEAD_TOP, 0, 7, 0, 4, outerColor, 0.88F);
        fill(image, HEAD_LEFT, 0, 7, 0, 4, outerColor, 0.84F);
        fill(image, HEAD_RIGHT, 0, 7, 0, 4, outerColor, 0.84F);
        fill(image, HEAD_BACK, 0, 7, 0, 5, outerColor, 0.88F);
        fill(image, HEAD_FRONT, 0, 7, 0, deepFrame ? 1 : 0, outerColor, 0.84F);
        fill(image, HEAD_FRONT, 0, 1, 0, deepFrame ? 4 : 3, outerColor, 0.78F);
        fill(image, HEAD_FRONT, 6, 7, 0, deepFrame ? 4 : 3, outerColor, 0.78F);
        fill(image, HEAD_FRONT, 2, 5, 0, 1, liningColor, 0.68F);
        fill(image, HEAD_FRONT, 2, 5, 1, 1, trimColor, 0.74F);
    }

    /**
     * The band always spans the rectangle's full width, for example columns 0-3 on the 4-wide
     * BODY_LEFT.
     */
    private static void paintScarfBand(NativeImage image, Rect rect, int startRow, int endRow, int color, float weight) {
        fill(image, rect, 0, rect.width - 1, startRow, endRow, color, weight);
    }

    /**
     * The cuff covers rows 8-9 and the trim covers row 10, across the rectangle's width.
     */
    private static void paintArmCuff(NativeImage image, Rect rect, int cuffColor, int trimColor) {
        fill(image, rect, 0, rect.width - 1, 8, 9, cuffColor, 0.74F);
        fill(image, rect, 0, rect.width - 1, 10, 10, trimColor, 0.62F);
    }

    /**
     * Paints a 2x2 block at (x, y): the top row uses the trim colour and the bottom row uses the
     * core colour.
     */
    private static void paintGem(NativeImage image, Rect rect, int x, int y, int coreColor, int trimColor) {
        paintRelative(image, rect, x, y, trimColor, 0.82F);
        paintRelative(image, rect, x + 1, y, trimColor, 0.82F);
        paintRelative(image, rect, x, y + 1, coreColor, 0.88F);
        paintRelative(image, rect, x + 1, y + 1, coreColor, 0.88F);
    }

    /**
     * Draws six single pixels at fixed offsets, two of them centred at row 5 in the minor colour.
     */
    private static void paintArcaneDots(NativeImage image, Rect rect, int majorColor, int minorColor) {
        paintRelative(image, rect, 2, 4, majorColor, 0.78F);
        paintRelative(image, rect, 5, 4, majorColor, 0.78F);
        paintRelative(image, rect, 3, 5, minorColor, 0.82F);
        paintRelative(image, rect, 4, 5, minorColor, 0.82F);
        paintRelative(image, rect, 2, 7, majorColor, 0.72F);
        paintRelative(image, rect, 5, 7, majorColor, 0.72F);
    }

    /**
     * Both ranges are inclusive, so (0, 7) covers 8 columns; if a start is greater than its end,
     * nothing is painted.
     */
    private static void fill(NativeImage image, Rect rect, int startX, int endX, int startY, int endY, int rgb, float weight) {
        for (int y = startY; y <= endY; y++) {
            for (int x = startX; x <= endX; x++) {
                paintRelative(image, rect, x, y, rgb, weight);
            }
        }
    }

    private static void paintRelative(NativeImage image, Rect rect, int relativeX, int relativeY, int rgb, float weight) {
        overlayPixel(image, rect.x + relativeX, rect.y + relativeY, rgb, weight);
    }

    /**
     * Coordinates outside the image are ignored. Fully transparent pixels are left alone, so
     * accessories appear only where the base skin already has pixels. The original alpha is kept,
     * and only the RGB is blended.
     */
    private static void overlayPixel(NativeImage image, int x, int y, int rgb, float weight) {
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
            return;
        }

        // Converted so that mix can read red from bits 16-23; the result is swapped back before it
        // is stored.
        int argb = abgrToArgb(image.getPixelRGBA(x, y));
        int alpha = (argb >>> 24) & 0xFF;
        if (alpha == 0) {
            return;
        }

        int mixed = mix(argb & 0xFFFFFF, rgb, weight);
        image.setPixelRGBA(x, y, argbToAbgr((alpha << 24) | mixed));
    }

    /**
     * Each channel is linearly interpolated. For example, base red 200 and overlay red 100 at
     * weight 0.75 give 200*0.25 + 100*0.75 = 125. A weight outside 0-1 is clamped first.
     */
    private static int mix(int baseRgb, int overlayRgb, float overlayWeight) {
        float clamped = Mth.clamp(overlayWeight, 0.0F, 1.0F);
        float inverse = 1.0F - clamped;
        int red = Mth.clamp(Math.round(((baseRgb >>> 16) & 0xFF) * inverse + ((overlayRgb >>> 16) & 0xFF) * clamped), 0, 255);
        int green = Mth.clamp(Math.round(((baseRgb >>> 8) & 0xFF) * inverse + ((overlayRgb >>> 8) & 0xFF) * clamped), 0, 255);
        int blue = Mth.clamp(Math.round((baseRgb & 0xFF) * inverse + (overlayRgb & 0xFF) * clamped), 0, 255);
        return (red << 16) | (green << 8) | blue;
    }

    // Swaps the red and blue channels, so the same conversion works in both directions.
    private static int abgrToArgb(int color) {
        return (color & 0xFF00FF00)
                | ((color & 0x00FF0000) >>> 16)
                | ((color & 0x000000FF) << 16);
    }

    private static int argbToAbgr(int color) {
        return abgrToArgb(color);
    }

    /**
     * The id is built from the lowercased enum names, for example PILLAGER and AUTUMN give
     * solstice:generated/illagers/pillager_autumn. The texture is uploaded before registration,
     * and the id is recorded both for release and for lookup.
     */
    private static void registerTexture(Minecraft client, IllagerKind kind, SeasonFamily family, NativeImage image) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("solstice",
                "generated/illagers/" + kind.name().toLowerCase(Locale.ROOT) + "_" + family.name().toLowerCase(Locale.ROOT));
        DynamicTexture texture = new DynamicTexture(image);
        texture.upload();
        client.getTextureManager().register(id, texture);
        REGISTERED_TEXTURES.add(id);
        TEXTURES.get(kind).put(family, id);
    }

    /**
     * Each kind points at the vanilla skin that loadImage reads as the base for all of its
     * families.
     */
    private enum IllagerKind {
        EVOKER(ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/illager/evoker.png")),
        VINDICATOR(ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/illager/vindicator.png")),
        PILLAGER(ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/illager/pillager.png")),
        ILLUSIONER(ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/illager/illusioner.png"));

        private final ResourceLocation textureId;

        IllagerKind(ResourceLocation textureId) {
            this.textureId = textureId;
        }
    }

    /**
     * Each family carries one palette, whose ten colours follow the order of the AccessoryPalette
     * record components.
     */
    private enum SeasonFamily {
        SPRING(new AccessoryPalette(0x6B7D3B, 0xD7E2B2, 0x8D4C78, 0xB74F86, 0xE4C8A5, 0x88C65F, 0x4D7E36, 0x7B5941, 0x573C2A, 0xD9C77B)),
        RAINY(new AccessoryPalette(0x2E4B62, 0x7EAFC0, 0x3D6872, 0x356B7A, 0x9BCBD8, 0xB7DCE7, 0x587A86, 0x5C4E43, 0x40362F, 0xB8C9D3)),
        SUMMER(new AccessoryPalette(0x8A6A31, 0xE4D28C, 0xA77B2E, 0xD39A34, 0xF0DB9F, 0xE9C767, 0xA97B2C, 0x82603F, 0x59402B, 0xE6D48A)),
        AUTUMN(new AccessoryPalette(0x70452F, 0xC79663, 0x8A5530, 0xAD562F, 0xD8A26A, 0xD18A3D, 0x864C25, 0x71543D, 0x503A29, 0xD8B06A)),
        WINTER(new AccessoryPalette(0x495C6A, 0xCCD8DE, 0x617E92, 0x6E8EA4, 0xE0EAF0, 0xF2F6F8, 0x90A8B8, 0x5E666C, 0x43484D, 0xDCE5EA)),
        ARID(new AccessoryPalette(0x7B5A33, 0xE2D0AA, 0xA77B43, 0xC89A55, 0xF0DFB5, 0xE4C67A, 0xA3783D, 0x8A6847, 0x5E4631, 0xD9BE86));

        private final AccessoryPalette palette;

        SeasonFamily(AccessoryPalette palette) {
            this.palette = palette;
        }

        private static SeasonFamily current(SeasonalBiomeColors.ClimateHint climate) {
            return fromSeasonIndex(SeasonClientRenderState.currentSeasonIndex(), climate);
        }

        /**
         * An ARID climate overrides the season entirely. Otherwise the normalized index picks the
         * family, so 3 and 7 give RAINY, 5 gives SUMMER, and any value not listed, such as 11,
         * falls to WINTER.
         */
        private static SeasonFamily fromSeasonIndex(int seasonIndex, SeasonalBiomeColors.ClimateHint climate) {
            if (climate == SeasonalBiomeColors.ClimateHint.ARID) {
                return ARID;
            }

            return switch (SeasonCycle.normalize(seasonIndex)) {
                case 0, 1, 2 -> SPRING;
                case 3, 7 -> RAINY;
                case 4, 5, 6 -> SUMMER;
                case 8, 9, 10 -> AUTUMN;
                default -> WINTER;
            };
        }
    }

    /**
     * Colours are plain 0xRRGGBB values; mix reads only their low 24 bits, so there is no alpha
     * here.
     */
    private record AccessoryPalette(int hoodOuter, int hoodLining, int headWrap, int scarfOuter, int scarfInner, int trim, int trimDark, int leather, int leatherDark, int clasp) {
    }

    /**
     * Only x, y and width are read by the painting code; width sets the span for the full-width
     * band and cuff helpers.
     */
    private record Rect(int x, int y, int width, int height) {
    }
}
