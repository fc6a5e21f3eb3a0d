/*
 * Loads a singleplayer world on the test client. It checks that the season and config payloads
 * from the integrated server set the client's render state and config state once a tick has run.
 * After each test the client disconnects, and the config is reloaded from its file to undo the
 * changes to static fields.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestClients;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.season.SeasonSurfaceRules;
import dev.solstice.world.WorldSeasonData;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientSyncTest {
    @TempDir
    Path world;

    @AfterEach
    void leave() {
        TestClients.client().disconnect();
        SolsticeConfig.load();
    }

    @Test
    void seasonAndConfigPayloadsSetTheClientStateOnItsTick() {
        Minecraft client = TestClients.client();
        // The server-side config is changed before the world loads. Right after loading, the
        // client still reports particles on, so its state changes only when the payloads are
        // handled on a tick.
        SolsticeConfig.enableParticles = false;
        SolsticeConfig.particleDensity = SolsticeConfig.ParticleDensity.HIGH;
        client.loadLevel(world, 42L, "Alex");
        assertTrue(SolsticeClientConfigState.enableParticles());

        // Late autumn is index 10 and its next sub-season 11; a single tick step delivers the
        // payloads.
        TestClients.type(client, "/solstice set late autumn", "/solstice progress 40", "/tick step 1");
        assertEquals(10, SeasonClientRenderState.currentSeasonIndex());
        assertEquals(11, SeasonClientRenderState.nextSeasonIndex());
        assertEquals(0.4F, SeasonClientRenderState.getSeasonProgress(), 0.001F);
        assertEquals(SeasonSurfaceRules.surfaceNoiseSeed(42L), SeasonClientRenderState.surfaceNoiseSeed());
        // The grace flag must match whatever the server's world data holds, not a fixed value.
        assertEquals(WorldSeasonData.get(client.getSingleplayerServer().overworld()).isOpeningSpringSurfaceGraceActive(),
            SeasonClientRenderState.suppressOpeningSpringSurface());
        assertFalse(SolsticeClientConfigState.enableParticles());
        // HIGH density arrives as a budget of 40 particles per tick.
        assertEquals(40, SolsticeClientConfigState.particleBudgetPerTick());
    }
}
