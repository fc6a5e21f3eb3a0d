/*
 * Checks which clothing textures the renderer draws on a villager from the sub-season, the biome
 * under it and the weather-changes setting. Each test spawns a level-2 plains farmer inside a
 * small patch of a chosen biome. It then sets a sub-season and ticks once so a frame is drawn.
 * Finally it compares the texture paths the entity render dispatcher recorded for that villager.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.solstice.TestClients;
import dev.solstice.config.SolsticeConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VillagerClothingTest {
    @TempDir
    Path world;

    @AfterEach
    void leave() {
        TestClients.client().disconnect();
        // Reloading the config undoes the enableWeatherChanges change made by hand below.
        SolsticeConfig.load();
    }

    /** A plains farmer of level 2 in a 5 x 5 patch of the biome at (x, z). */
    static Villager farmerIn(Minecraft client, String biome, int x, int z) {
        ServerLevel level = client.getSingleplayerServer().overworld();
        // The patch covers x - 2 to x + 2 and z - 2 to z + 2, so (20, 20) fills 18 to 22 on both
        // axes.
        level.fillBiome(x - 2, z - 2, x + 2, z + 2, ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(biome)));
        Villager villager = new Villager(level);
        // The villager's own type is always plains, so any other type texture drawn must come from
        // the seasonal rules.
        villager.setVillagerData(new VillagerData(VillagerType.PLAINS, VillagerProfession.FARMER, 2));
        // Standing at the centre of the patch's middle block keeps the villager inside the filled
        // biome.
        villager.setPos(x + 0.5, 64, z + 0.5);
        level.addFreshEntity(villager);
        return villager;
    }

    /** The clothing drawn on the villager in the last frame: its type's, then its profession's. */
    static List<String> clothing(Minecraft client, Villager villager) {
        // Only the type and profession layers are kept, dropping the base body and the level
        // badge; the order is the draw order.
        return client.getEntityRenderDispatcher().drawnTextures(villager).stream().map(ResourceLocation::getPath)
            .filter(path -> path.contains("/type/") || path.contains("/profession/")).toList();
    }

    @Test
    void aVillagerInAColdWinterWearsSnowClothing() {
        Minecraft client = TestClients.join(world);
        Villager villager = farmerIn(client, "snowy_plains", 20, 20);
        TestClients.type(client, "/solstice set mid winter", "/tick step 1");
        // The full draw list is base body, then the snow type in place of plains, then the farmer
        // profession, then the level-2 badge.
        assertEquals(List.of("textures/entity/villager/villager.png", "textures/entity/villager/type/snow.png",
                "textures/entity/villager/profession/farmer.png", "textures/entity/villager/profession_level/iron.png"),
            client.getEntityRenderDispatcher().drawnTextures(villager).stream().map(ResourceLocation::getPath).toList());
    }

    @Test
    void aSavannaDressesAsATemperatePlaceWhileADesertStaysDesert() {
        Minecraft client = TestClients.join(world);
        Villager savanna = farmerIn(client, "savanna", 20, 20);
        // At (-20, -20) the desert patch spans -22 to -18, so it cannot overlap the savanna patch
        // at 18 to 22.
        Villager desert = farmerIn(client, "desert", -20, -20);
        TestClients.type(client, "/solstice set mid autumn", "/tick step 1");
        // In mid autumn a savanna villager wears taiga clothing, while a desert one keeps desert
        // clothing.
        assertEquals(List.of("textures/entity/villager/type/taiga.png", "textures/entity/villager/profession/farmer.png"), clothing(client, savanna));
        assertEquals(List.of("textures/entity/villager/type/desert.png", "textures/entity/villager/profession/farmer.png"), clothing(client, desert));
    }

    @Test
    void withWeatherChangesOffAVillagerWearsItsOwnType() {
        Minecraft client = TestClients.client();
        // The flag is set before loading, so the world runs without weather changes. The plains
        // farmer on snowy plains in mid winter then keeps its plains type.
        SolsticeConfig.enableWeatherChanges = false;
        client.loadLevel(world, 42L, "Alex");
        Villager villager = farmerIn(client, "snowy_plains", 20, 20);
        TestClients.type(client, "/solstice set mid winter", "/tick step 1");
        assertEquals(List.of("textures/entity/villager/type/plains.png", "textures/entity/villager/profession/farmer.png"), clothing(client, villager));
    }
}
