/*
 * Spawns entities in chosen biomes on the test client's integrated server and sets the season by
 * command. It checks which textures and tint colours the renderer drew for each entity, and the
 * pixels of the seasonal textures generated from the white base images. The checks cover generated
 * illager and trader textures, the climate rules for trader llamas, and surface overlays fading in
 * from the next sub-season.
 */
package dev.solstice.client;

import static dev.solstice.client.EntityLooks.spawn;
import static dev.solstice.client.EntityLooks.textures;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.NativeImage;

import dev.solstice.TestClients;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The game's textures are served as opaque white placeholders of their real sizes. */
class EntityLooksRulesTest {
    @TempDir
    Path world;

    @AfterEach
    void leave() {
        TestClients.client().disconnect();
    }

    private static NativeImage pixels(Minecraft client, String id) {
        // Generated textures are registered as dynamic textures, so the cast gives their pixel
        // image; any other kind of texture would throw.
        return ((DynamicTexture) client.getTextureManager().getTexture(ResourceLocation.parse(id))).getPixels();
    }

    @Test
    void seasonalTexturesAreBuiltFromTheBaseTextureWithTheSeasonsAccessoriesPainted() {
        Minecraft client = TestClients.join(world);
        spawn(client, EntityType.EVOKER, 3, "plains");
        // One tick lets the winter texture be generated and drawn.
        TestClients.type(client, "/solstice set mid winter", "/tick step 1");
        NativeImage evoker = pixels(client, "solstice:generated/illagers/evoker_winter");
        // Pixels read back in ABGR order. The white (0,0) is untouched base texture, and (8,0) is
        // the hood mixed 88% over white. Red: 0x49 × 0.88 + 0xFF × 0.12 ≈ 0x5F, the lowest byte;
        // green gives 0x70 and blue 0x7C.
        assertEquals(List.of(64, 64, 0xFFFFFFFF, 0xFF7C705F), List.of(evoker.getWidth(), evoker.getHeight(), evoker.getPixelRGBA(0, 0), evoker.getPixelRGBA(8, 0)),
            "the winter hood (0x495C6A) over 88% of the white head top, in ABGR");

        // An arid climate gets the arid robe whatever the sub-season, while a temperate one gets
        // the current sub-season's robe, mid winter here.
        assertEquals("solstice:generated/seasonal_trader/robe_arid", SeasonalTraderAppearances.traderTexture(SeasonalBiomeColors.ClimateHint.ARID).toString());
        assertEquals("solstice:generated/seasonal_trader/robe_mid_winter", SeasonalTraderAppearances.traderTexture(SeasonalBiomeColors.ClimateHint.TEMPERATE).toString());
        assertEquals(64, pixels(client, "solstice:generated/seasonal_trader/robe_mid_winter").getHeight());
    }

    @Test
    void traderLlamasTakeTheAppearanceClimateAndOnlyATraderLlamasPlainDecorIsReplaced() {
        Minecraft client = TestClients.join(world);
        // The savanna trader llama and the savanna evoker sit side by side to show that the two
        // follow different climate rules.
        Llama savanna = spawn(client, EntityType.TRADER_LLAMA, 3, "savanna");
        Evoker savannaEvoker = spawn(client, EntityType.EVOKER, 4, "savanna");
        Llama desert = spawn(client, EntityType.TRADER_LLAMA, 5, "desert");
        Llama plainCarpet = spawn(client, EntityType.TRADER_LLAMA, 6, "plains");
        // A black carpet on a trader llama is replaced by the seasonal decor, while the plain
        // llama below keeps its black carpet and its own coat.
        plainCarpet.setItemSlot(EquipmentSlot.BODY, new ItemStack(Items.BLACK_CARPET));
        Llama llama = spawn(client, EntityType.LLAMA, 7, "plains");
        llama.setItemSlot(EquipmentSlot.BODY, new ItemStack(Items.BLACK_CARPET));
        TestClients.type(client, "/solstice set mid spring", "/tick step 1");

        // The expected look of a trader llama in a non-arid climate in mid spring.
        List<String> midSpring = List.of("minecraft:textures/entity/llama/white.png", "minecraft:textures/entity/llama/decor/magenta.png");
        assertEquals(midSpring, textures(client, savanna), "a savanna is not arid for a trader's llama");
        assertEquals(List.of("solstice:generated/illagers/evoker_arid"), textures(client, savannaEvoker));
        // A desert trader llama takes the arid look: a creamy coat and brown decor.
        assertEquals(List.of("minecraft:textures/entity/llama/creamy.png", "minecraft:textures/entity/llama/decor/brown.png"), textures(client, desert));
        assertEquals(midSpring, textures(client, plainCarpet));
        assertEquals(List.of("minecraft:textures/entity/llama/creamy.png", "minecraft:textures/entity/llama/decor/black.png"), textures(client, llama));
    }

    @Test
    void surfaceOverlaysFadeInWithTheNextSubSeasonAndFollowTheClimate() {
        Minecraft client = TestClients.join(world);
        Evoker arctic = spawn(client, EntityType.EVOKER, 3, "snowy_plains");
        Evoker tropical = spawn(client, EntityType.EVOKER, 4, "jungle");
        TestClients.type(client, "/solstice set late autumn", "/solstice progress 40", "/tick step 1");
        // Late autumn has no overlay of its own, so the next sub-season's snow is drawn. Snowy
        // plains count as arctic, giving density 1 ("winter_1_").
        assertEquals(List.of("solstice:generated/illagers/evoker_autumn", overlay("winter_1_", arctic)), textures(client, arctic));
        // The base texture is drawn with -1, opaque white. The snow's alpha is 0xFF × 0.4 = 102 =
        // 0x66, over the winter colour F4F8FF.
        assertEquals(List.of(-1, 0x66F4F8FF), colors(client, arctic), "the next sub-season's snow at 40%");
        // Jungle counts as tropical, which gets no snow in winter, so only the base texture is
        // drawn.
        assertEquals(List.of("solstice:generated/illagers/evoker_autumn"), textures(client, tropical), "no snow in a tropical winter");

        TestClients.type(client, "/solstice set early rainy", "/tick step 1");
        // In early rainy the overlay texture is drawn twice, once as the wet coat and once as its
        // sheen, at density 0 outside arctic climates.
        assertEquals(List.of("solstice:generated/illagers/evoker_rainy", overlay("rainy_0_", tropical), overlay("rainy_0_", tropical)), textures(client, tropical));
        // In its own sub-season the coat has full alpha, 0xFF. The sheen takes 40% of it,
        // round(255 × 0.4) = 102 = 0x66, over E6F2FF.
        assertEquals(List.of(-1, 0xFF7E93A6, 0x66E6F2FF), colors(client, tropical), "the wet coat, then its sheen");
    }

    private static String overlay(String kind, Evoker entity) {
        // The pattern is the UUID's hash floor-modded by 4, as the overlay selection computes it,
        // so the expected name follows whatever UUID the entity received.
        return "solstice:generated/surface_overlays/" + kind + Math.floorMod(entity.getUUID().hashCode(), 4);
    }

    private static List<Integer> colors(Minecraft client, Evoker entity) {
        return client.getEntityRenderDispatcher().drawn(entity).stream().map(EntityRenderDispatcher.Drawn::color).toList();
    }
}
