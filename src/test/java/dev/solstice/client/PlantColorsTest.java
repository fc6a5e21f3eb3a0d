/*
 * Checks the tint the client gives grass, leaves and crops for the synced sub-season and the local
 * climate. joinInSeason joins a world and turns a small patch around DESERT into desert biome. It
 * then sets the sub-season and steps one tick so the client has the change. Colours are read from
 * the client's block and item colour handlers and compared by their red and green bytes with
 * margins, not as exact values.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestClients;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlantColorsTest {
    /**
     * PLAINS is a position in the world's default biome; DESERT lies inside the patch that
     * joinInSeason turns into desert.
     */
    static final BlockPos PLAINS = new BlockPos(0, 63, 0);
    static final BlockPos DESERT = new BlockPos(100, 63, 100);

    @TempDir
    Path world;

    @AfterEach
    void leave() {
        TestClients.client().disconnect();
    }

    static Minecraft joinInSeason(Path world, String season) {
        Minecraft client = TestClients.join(world);
        // The bounds 97 to 103 bracket DESERT's x and z of 100, so the biome change covers it
        // while PLAINS stays untouched.
        client.getSingleplayerServer().overworld().fillBiome(97, 97, 103, 103,
            ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("desert")));
        TestClients.type(client, "/solstice set " + season, "/tick step 1");
        return client;
    }

    static int color(Minecraft client, BlockState state, BlockPos pos) {
        // Tint index 0 at the given position in the client level; a block with no colour handler
        // gives -1.
        return client.getBlockColors().getColor(state, client.level, pos, 0);
    }

    static int red(int rgb) {
        // Takes bits 16 to 23 of a 0xRRGGBB int, e.g. 0x7EDC77 gives 0x7E.
        return rgb >> 16 & 0xFF;
    }

    static int green(int rgb) {
        // Takes bits 8 to 15, e.g. 0x7EDC77 gives 0xDC.
        return rgb >> 8 & 0xFF;
    }

    @Test
    void grassTakesTheColourOfTheSyncedSubSeasonAndOfTheClimateWhereItGrows() {
        Minecraft client = joinInSeason(world, "mid summer");
        int summer = color(client, Blocks.GRASS_BLOCK.defaultBlockState(), PLAINS);
        int arid = color(client, Blocks.GRASS_BLOCK.defaultBlockState(), DESERT);
        TestClients.type(client, "/solstice set late autumn", "/tick step 1");
        int autumn = color(client, Blocks.GRASS_BLOCK.defaultBlockState(), PLAINS);
        // The margin of 32 on a 0 to 255 byte keeps small rounding shifts from passing: summer
        // grass must be clearly greener than red.
        assertTrue(green(summer) > red(summer) + 32, Integer.toHexString(summer));
        assertTrue(red(autumn) > green(autumn), Integer.toHexString(autumn));
        // Grass in the desert patch must be clearly redder than plains grass in the same
        // sub-season.
        assertTrue(red(arid) > red(summer) + 32, Integer.toHexString(arid));
    }

    @Test
    void leavesTurnByTheirFamilyInPlaceAndInTheInventoryAndOtherBlocksAreNotTinted() {
        Minecraft client = joinInSeason(world, "mid spring");
        int oak = color(client, Blocks.OAK_LEAVES.defaultBlockState(), PLAINS);
        int cherry = color(client, Blocks.CHERRY_LEAVES.defaultBlockState(), PLAINS);
        // The item colour has no position, yet in spring it must still lean green like the placed
        // oak leaves.
        int item = client.getItemColors().getColor(new ItemStack(Items.OAK_LEAVES), 0);
        assertTrue(green(oak) > red(oak) && red(cherry) > green(cherry) && green(item) > red(item),
            Integer.toHexString(oak) + " " + Integer.toHexString(cherry) + " " + Integer.toHexString(item));
        // -1 means stone gets no tint.
        assertEquals(-1, color(client, Blocks.STONE.defaultBlockState(), PLAINS));
        TestClients.type(client, "/solstice set late autumn", "/tick step 1");
        oak = color(client, Blocks.OAK_LEAVES.defaultBlockState(), PLAINS);
        item = client.getItemColors().getColor(new ItemStack(Items.OAK_LEAVES), 0);
        assertTrue(red(oak) > green(oak) && red(item) > green(item), Integer.toHexString(oak) + " " + Integer.toHexString(item));
    }

    @Test
    void cropsYellowAsTheyRipen() {
        Minecraft client = joinInSeason(world, "mid summer");
        int young = color(client, Blocks.WHEAT.defaultBlockState(), PLAINS);
        // Age 7 is the wheat crop's highest age, the ripe stage compared with the default young
        // state.
        int ripe = color(client, Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7), PLAINS);
        assertTrue(red(ripe) > red(young) + 32, Integer.toHexString(young) + " " + Integer.toHexString(ripe));
    }
}
