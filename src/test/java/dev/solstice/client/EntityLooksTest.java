/*
 * Checks the textures the client's entity renderer picks for illagers, wandering traders, llamas
 * and trader llamas once a sub-season has been set by command and one tick stepped. Each test
 * joins a fresh world on the shared test client and spawns entities through EntityLooks.spawn. It
 * then reads the drawn texture names back through EntityLooks.textures. The tests cover per-kind
 * illager textures, how generated textures behave across a resource reload, a custom-named carpet,
 * climate variants, surface overlay layers with their colours, and invisibility.
 */
package dev.solstice.client;

import static dev.solstice.client.EntityLooks.spawn;
import static dev.solstice.client.EntityLooks.textures;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.solstice.TestClients;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EntityLooksTest {
    /**
     * JUnit makes a new directory for each test, so every join creates and saves a new world
     * there.
     */
    @TempDir
    Path world;

    /**
     * Runs even when a test fails, so the next test never finds the shared client still connected
     * to this world.
     */
    @AfterEach
    void leave() {
        TestClients.client().disconnect();
    }

    @Test
    void illagersWearTheSeasonalTextureOfTheSubSeasonRebuiltAfterAResourceReload() {
        Minecraft client = TestClients.join(world);
        List<EntityType<?>> kinds = List.of(EntityType.EVOKER, EntityType.VINDICATOR, EntityType.PILLAGER, EntityType.ILLUSIONER);
        // Each kind gets its own third argument, 3 + its index (3 to 6), so the four illagers are
        // not spawned with the same value.
        List<Entity> illagers = kinds.stream().<Entity>map(kind -> spawn(client, kind, 3 + kinds.indexOf(kind), "plains")).toList();
        // One tick must pass after the command before the renderer shows the new sub-season; the
        // assertions read what that tick drew.
        TestClients.type(client, "/solstice set mid summer", "/tick step 1");
        for (int i = 0; i < kinds.size(); i++) {
            // The expected name comes from the registry path, so EVOKER gives
            // "solstice:generated/illagers/evoker_summer"; one name per entity means exactly one
            // texture layer.
            assertEquals(List.of("solstice:generated/illagers/" + kinds.get(i).getKey().getPath() + "_summer"), textures(client, illagers.get(i)));
        }

        ResourceLocation evokerSummer = ResourceLocation.parse("solstice:generated/illagers/evoker_summer");
        AbstractTexture built = client.getTextureManager().getTexture(evokerSummer);
        // The reload drops the generated texture, which the following null check confirms; one
        // more tick must build it again as a new object, not reuse the old one.
        client.reloadResourcePacks();
        assertNull(client.getTextureManager().getTexture(evokerSummer));
        TestClients.type(client, "/tick step 1");
        assertNotSame(built, client.getTextureManager().getTexture(evokerSummer));
        assertEquals(List.of(evokerSummer.toString()), textures(client, illagers.get(0)));
    }

    @Test
    void tradersAndTheirLlamasWearTheLookOfTheSubSeasonUnlessTheLlamasDecorIsCustom() {
        Minecraft client = TestClients.join(world);
        Llama trader = spawn(client, EntityType.TRADER_LLAMA, 3, "plains");
        Llama named = spawn(client, EntityType.TRADER_LLAMA, 4, "plains");
        // A custom-named red carpet on the second trader llama checks that carpet decor is kept
        // instead of replaced.
        ItemStack carpet = new ItemStack(Items.RED_CARPET);
        carpet.set(DataComponents.CUSTOM_NAME, Component.literal("Rosie"));
        named.setItemSlot(EquipmentSlot.BODY, carpet);
        Llama llama = spawn(client, EntityType.LLAMA, 5, "plains");
        WanderingTrader wanderer = spawn(client, EntityType.WANDERING_TRADER, 6, "plains");
        TestClients.type(client, "/solstice set mid spring", "/tick step 1");
        assertEquals(List.of("solstice:generated/seasonal_trader/robe_mid_spring"), textures(client, wanderer));
        // The unnamed trader llama shows white fur with magenta decor, while the named one keeps
        // its red carpet decor.
        assertEquals(List.of("minecraft:textures/entity/llama/white.png", "minecraft:textures/entity/llama/decor/magenta.png"),
            textures(client, trader));
        assertEquals(List.of("minecraft:textures/entity/llama/white.png", "minecraft:textures/entity/llama/decor/red.png"), textures(client, named));
        assertEquals(List.of("minecraft:textures/entity/llama/creamy.png"), textures(client, llama));
    }

    @Test
    void eachEntityTakesTheClimateHintOfItsPlaceAndTheSurfaceOverlayOfTheSubSeasonUnlessInvisible() {
        Minecraft client = TestClients.join(world);
        Evoker plains = spawn(client, EntityType.EVOKER, 3, "plains");
        Evoker desert = spawn(client, EntityType.EVOKER, 4, "desert");
        Evoker invisible = spawn(client, EntityType.EVOKER, 5, "plains");
        invisible.setInvisible(true);
        // Progress 25 within mid winter is part of the setup for the overlay name checked below.
        TestClients.type(client, "/solstice set mid winter", "/solstice progress 25", "/tick step 1");

        // The drawn layers of the plains evoker, in order: the base texture, then two layers that
        // share one overlay texture.
        List<EntityRenderDispatcher.Drawn> drawn = client.getEntityRenderDispatcher().drawn(plains);
        String overlay = drawn.get(1).type().texture().toString();
        assertEquals(List.of("solstice:generated/illagers/evoker_winter", overlay, overlay), textures(client, plains));
        // floorMod keeps the variant between 0 and 3 even for a negative hash, e.g. a hash of -5
        // gives 3, so the name ends in _3.
        assertEquals("solstice:generated/surface_overlays/winter_0_" + Math.floorMod(plains.getUUID().hashCode(), 4), overlay);
        // The base layer uses colour -1; the two overlay layers share the low three bytes of their
        // colour and differ only in the top byte.
        assertEquals(List.of(-1, 0xBFF4F8FF, 0x40F4F8FF), drawn.stream().map(EntityRenderDispatcher.Drawn::color).toList());
        assertEquals(List.of("solstice:generated/illagers/evoker_arid"), textures(client, desert));
        // An invisible entity draws no layers, so it gets neither the seasonal texture nor the
        // overlay.
        assertEquals(List.of(), textures(client, invisible));
    }
}
