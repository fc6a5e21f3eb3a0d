package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.solstice.TestClients;
import dev.solstice.config.SolsticeConfig;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plains: the game's water 3F76E4, fog C0D8FF, and sky 78A7FF (from its temperature 0.8). */
class WaterSkyFogTest {
    @TempDir
    Path world;

    @AfterEach
    void leave() {
        TestClients.client().disconnect();
        SolsticeConfig.load();
    }

    static int water(Minecraft client) {
        // The water colour of the biome at the origin.
        return client.level.getBiome(BlockPos.ZERO).value().getWaterColor();
    }

    /** The sky's colour in the last frame, at its top left corner (free of the HUD). */
    static int sky(Minecraft client) {
        return SeasonBannerTest.rgb(client, 0, 0);
    }

    @Test
    void waterSkyAndFogTakeTheSubSeasonsTint() {
        Minecraft client = TestClients.join(world);
        TestClients.type(client, "/solstice set late summer", "/tick step 1");
        // late summer: water x foliage tint (1.18, 1.28, 0.98); sky hue shift +15 degrees: x (1.12, 1.06, 0.88)
        assertEquals(0x4A97DF, water(client));
        // Sky 78A7FF x (1.12, 1.06, 0.88): 120 -> 134, 167 -> 177, 255 -> 224, giving 86B1E0.
        assertEquals(0x86B1E0, sky(client));
        float[] fog = RenderSystem.getShaderFogColor();
        // Fog is only bounded: green above the game's D8, blue below full.
        assertTrue(fog[1] > 0xD8 / 255.0F && fog[2] < 1.0F, fog[0] + " " + fog[1] + " " + fog[2]);
    }

    @Test
    void withWeatherChangesOffAllThreeAreTheGames() {
        Minecraft client = TestClients.client();
        SolsticeConfig.enableWeatherChanges = false;
        client.loadLevel(world, 42L, "Alex");
        TestClients.type(client, "/solstice set late summer", "/tick step 1");
        assertEquals(0x3F76E4, water(client));
        assertEquals(0x78A7FF, sky(client));
        // The game's fog exactly, with alpha 1.
        assertArrayEquals(new float[] {0xC0 / 255.0F, 0xD8 / 255.0F, 1.0F, 1.0F}, RenderSystem.getShaderFogColor());
    }
}
