/*
 * Checks what disconnecting does to client-side mod state. A first world is put into early winter
 * with progress 30 until a mod wind sound plays, and particles are turned off in the config.
 * Disconnecting must stop every "solstice" sound except the season intro cues and reset the
 * client's season index and progress to zero. The client particle flag is expected to read false
 * afterwards. A second world is then loaded with another starting season, and its banner must name
 * the matching sub-season.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestClients;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.sound.SolsticeSoundEvents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LeavingWorldTest {
    @TempDir
    Path worlds;

    /**
     * SolsticeConfig.load() restores the static settings this test changes (enableParticles,
     * startingSeason), so they do not leak into other tests.
     */
    @AfterEach
    void leave() {
        TestClients.client().disconnect();
        SolsticeConfig.load();
    }

    @Test
    void leavingStopsTheModsSoundsAndTheNextWorldStartsClean() {
        Minecraft client = TestClients.join(worlds.resolve("first"));
        // Two ticks after the command are enough for the cold wind sound checked next to be
        // playing.
        TestClients.type(client, "/solstice set early winter", "/solstice progress 30", "/tick step 2");
        assertTrue(client.getSoundManager().playing().stream().anyMatch(sound -> sound.id().equals(SolsticeSoundEvents.EARLY_WINTER_COLD_WIND.getLocation())));
        SolsticeConfig.enableParticles = false;
        TestClients.type(client, "/tick step 120");

        client.disconnect();
        // Sounds outside the "solstice" namespace and season intro cues are not counted; every
        // other mod sound must have stopped.
        assertEquals(List.of(), client.getSoundManager().playing().stream().filter(sound -> sound.id().getNamespace().equals("solstice")
            && !sound.id().getPath().startsWith("season_intro")).toList());
        assertEquals(0, SeasonClientRenderState.currentSeasonIndex());
        assertEquals(0.0F, SeasonClientRenderState.getSeasonProgress());
        assertEquals(false, SolsticeClientConfigState.enableParticles());

        // Set before loadLevel so the second world is created with starting season 11, which the
        // banner shows as "EARLY WINTER".
        SolsticeConfig.startingSeason = 11;
        client.loadLevel(worlds.resolve("second"), 7L, "Alex");
        TestClients.type(client, "/tick step 2");
        assertEquals("EARLY WINTER", client.lastFrame().drawnText().get(0));
    }
}
